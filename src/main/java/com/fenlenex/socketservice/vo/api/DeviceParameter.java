/*
 * A named device parameter with a numeric id and a string value that is updated by id.
 */
package com.fenlenex.socketservice.vo.api;

import lombok.Data;

@Data
public class DeviceParameter {
    private Integer id;
    private String name;
    private String value;
}
