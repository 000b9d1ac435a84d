/*
 * An order found by device MAC and pay code, with its amount and numeric state.
 */
package com.fenlenex.framework.domain.order;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PayMsgInfo {
    private String deviceMac;
    private String payCode;
    private BigDecimal amount;
    private Integer state;
}
