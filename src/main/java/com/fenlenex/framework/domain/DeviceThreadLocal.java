/*
 * Device view that also carries the cached key; the stub's getDeviceInfo builds it from a Device.
 */
package com.fenlenex.framework.domain;

import lombok.Data;

@Data
public class DeviceThreadLocal {
    private String deviceMac;
    private String encoding;
    private String key;
    private String ip;
    private Integer state;
}
