package com.fenlenex.framework.model.redis;

import java.math.BigDecimal;

import lombok.Data;

/**
 * An order put into the cache.
 */
@Data
public class RedisParam {
    private String deviceMac;
    private String payCode;
    private BigDecimal amount;
}
