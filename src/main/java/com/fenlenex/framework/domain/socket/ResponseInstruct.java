/*
 * A device's reply to the instruction whose nid it carries.
 */
package com.fenlenex.framework.domain.socket;

import lombok.Data;

@Data
public class ResponseInstruct {
    private String deviceMac;
    private String nid;
    private String content;
}
