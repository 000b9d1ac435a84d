/*
 * A store id with free-text content; the stub keeps one per store id.
 */
package com.fenlenex.framework.model.pay;

import lombok.Data;

@Data
public class MarketPayInfo {
    private Integer storeId;
    private String content;
}
