/*
 * Checked exception for low SD card space; getMessage returns the constructor's text, held in a
 * private field.
 */
package com.ixnovel.tiantianlianche.exception;

public class SDNotEnouchSpaceException extends Exception {
    private String msg = null;

    public SDNotEnouchSpaceException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
