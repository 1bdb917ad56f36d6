/*
 * Checked exception raised when the SD card cannot be used; getMessage returns only the text
 * passed to the constructor.
 */
package com.ixnovel.tiantianlianche.exception;

/**
 * SD卡不可用异常 Exception.
 */
public class SDUnavailableException extends Exception {
    private String msg = null;

    public SDUnavailableException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }

}
