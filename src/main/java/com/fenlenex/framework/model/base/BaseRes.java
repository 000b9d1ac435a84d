/*
 * Generic reply made of a numeric code, a message and any data object.
 */
package com.fenlenex.framework.model.base;

import lombok.Data;

@Data
public class BaseRes {
    private Integer code;
    private String msg;
    private Object data;
}
