/*
 * One business id's config text; saving a list replaces each id's entry.
 */
package com.fenlenex.socketservice.vo.api;

import lombok.Data;

@Data
public class DeviceConfigInfo {
    private Integer businessId;
    private String config;
}
