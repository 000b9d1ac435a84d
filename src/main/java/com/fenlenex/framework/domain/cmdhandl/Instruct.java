/*
 * An instruction for one device, matched to its reply by nid.
 */
package com.fenlenex.framework.domain.cmdhandl;

import lombok.Data;

@Data
public class Instruct {
    private String deviceMac;
    private String nid;
    private String content;
}
