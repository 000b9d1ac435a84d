/*
 * One content payload that is queued as a download task for each listed MAC.
 */
package com.fenlenex.socketservice.vo.api;

import java.util.List;

import lombok.Data;

@Data
public class PluDataDownloadReq {
    private List<String> macs;
    private String content;
}
