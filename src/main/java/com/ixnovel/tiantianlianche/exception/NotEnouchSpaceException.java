/*
 * Checked exception for a lack of space; getMessage returns the text given to the constructor,
 * kept in its own field.
 */
package com.ixnovel.tiantianlianche.exception;

/**
 * 空间不足异常 Exception.
 */
public class NotEnouchSpaceException extends Exception {
    private String msg = null;

    public NotEnouchSpaceException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
