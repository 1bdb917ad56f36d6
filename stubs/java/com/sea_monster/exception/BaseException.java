/*
 * Replacement (real work) for the sea_monster HTTP library's error type: what a failed request
 * hands to ApiCallback.onFailure. Written from the app's callers (http/NetApi, chat BaseApiActivity).
 */
package com.sea_monster.exception;

public class BaseException extends Exception {
    /** HTTP status of the answer, or 0 when no answer came (I/O or parse failure). */
    private final int mCode;

    public BaseException(int code, String message) {
        super(message);
        mCode = code;
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
        mCode = 0;
    }

    public int getCode() {
        return mCode;
    }
}
