/*
 * Declares a callback for advancing to the next step and for storing and reading a phone number.
 */
package com.ixnovel.tiantianlianche.interfaces;

public interface ApplyCallBack {
	
	 void doNext();
	
	 void setPhoneNumber(String phoneNumber);
	 
	 String getPhoneNumber();
	 
}
