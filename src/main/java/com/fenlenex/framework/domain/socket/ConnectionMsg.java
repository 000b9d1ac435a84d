/*
 * A device's reported IP and connection state, applied to its record by MAC.
 */
package com.fenlenex.framework.domain.socket;

import lombok.Data;

@Data
public class ConnectionMsg {
    private String deviceMac;
    private String ip;
    private Integer state;
}
