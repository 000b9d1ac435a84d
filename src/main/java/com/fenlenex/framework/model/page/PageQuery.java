/*
 * Requested page number and size for a paged lookup.
 */
package com.fenlenex.framework.model.page;

import lombok.Data;

/**
 * pageNum counts from 1.
 */
@Data
public class PageQuery {
    private int pageNum;
    private int pageSize;
}
