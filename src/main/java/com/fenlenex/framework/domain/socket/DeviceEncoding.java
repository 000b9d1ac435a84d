/*
 * Pairs a device MAC with its encoding, one pair for each known MAC in a lookup.
 */
package com.fenlenex.framework.domain.socket;

import lombok.Data;

@Data
public class DeviceEncoding {
    private String deviceMac;
    private String encoding;
}
