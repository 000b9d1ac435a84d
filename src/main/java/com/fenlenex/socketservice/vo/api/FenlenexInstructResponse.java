/*
 * The reply to one instruction as read back by nid and MAC.
 */
package com.fenlenex.socketservice.vo.api;

import lombok.Data;

@Data
public class FenlenexInstructResponse {
    private String deviceMac;
    private String nid;
    private String content;
}
