/*
 * A test device's MAC, version and tag, which the stub keeps by MAC.
 */
package com.fenlenex.framework.domain.delivery;

import lombok.Data;

@Data
public class ServerAO {
    private String mac;
    private String version;
    private String tag;
}
