/*
 * Plain stand-in for Umeng social's SocializeException (sign-in and sharing services, not rebuilt here).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String msg) {
		super(msg);
	}
}
