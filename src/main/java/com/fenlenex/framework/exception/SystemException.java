/*
 * Checked exception built from a message alone.
 */
package com.fenlenex.framework.exception;

public class SystemException extends Exception {
    public SystemException(String message) {
        super(message);
    }
}
