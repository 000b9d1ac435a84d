/*
 * Result of an order call: SUCCESS or FAIL, with an error code and message on failure.
 */
package com.fenlenex.framework.domain.order;

import com.fenlenex.framework.orderem.DeviceHandleStateEnum;

import lombok.Data;

@Data
public class DevicePay {
    private DeviceHandleStateEnum handleState;
    private String errCode;
    private String errMsg;
}
