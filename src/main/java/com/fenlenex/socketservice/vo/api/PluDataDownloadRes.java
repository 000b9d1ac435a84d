/*
 * The nid assigned to one MAC's queued download task.
 */
package com.fenlenex.socketservice.vo.api;

import lombok.Data;

@Data
public class PluDataDownloadRes {
    private String mac;
    private String nid;
}
