/*
 * Device record that the stub keeps by MAC; Lombok generates its accessors.
 */
package com.fenlenex.framework.domain;

import lombok.Data;

@Data
public class Device {
    private String deviceMac;
    private String encoding;
    private Integer boundState;
    private Integer state;
    private String ip;
    private Integer userId;
}
