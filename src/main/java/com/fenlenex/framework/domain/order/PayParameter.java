/*
 * Identifies one order by device MAC and pay code.
 */
package com.fenlenex.framework.domain.order;

import lombok.Data;

@Data
public class PayParameter {
    private String deviceMac;
    private String payCode;
}
