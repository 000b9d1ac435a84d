/*
 * Lombok generates accessors for this pairing of a device MAC and bound state.
 */
package com.fenlenex.framework.domain;

import lombok.Data;

@Data
public class Balance {
    private String deviceMac;
    private Integer boundState;
}
