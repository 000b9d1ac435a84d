/*
 * Holds the nids handed out when instructions are queued, one per instruction.
 */
package com.fenlenex.framework.domain.cmdhandl;

import java.util.List;

import lombok.Data;

@Data
public class InstructResponse {
    private List<String> nids;
}
