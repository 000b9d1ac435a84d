/*
 * One page of results with its number, size and total item count.
 */
package com.fenlenex.framework.model.page;

import java.util.List;

import lombok.Data;

@Data
public class Page<T> {
    private int pageNum;
    private int pageSize;
    private long total;
    private List<T> list;
}
