/*
 * Declares four void callbacks; only isShow takes an argument, a boolean flag.
 */
package com.ixnovel.tiantianlianche.lilun.interfaces;

public interface PagerCallback {
    public void isRight();
    public void isWrong();
    public void doNext();
    public void isShow(boolean isShow);
}
