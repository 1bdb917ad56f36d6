/*
 * Declares a single callback that receives an int position.
 */
package com.ixnovel.tiantianlianche.interfaces;

public interface BalanceCallBack {
	
	public void doReplace(int position);
}
