/*
 * Outcome flag that DevicePay carries for order calls.
 */
package com.fenlenex.framework.orderem;

public enum DeviceHandleStateEnum {
    SUCCESS, FAIL
}
