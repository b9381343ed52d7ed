/*
 * Exception for device failures that stores the int code of an ErrorCodes value next to its
 * message. Constructors given an ErrorCodes append its toString to the text and store getCode. The
 * others leave the code at 0 or copy it from a wrapped YJException.
 */
package cn.torbenia.exceptions;

import cn.torbenia.errorcodes.ErrorCodes;

public class YJException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 unless a constructor sets it, and 0 is also YJERR_OK's code, so a zero result does
	 * not show whether any code was given.
	 */
	private int errorCode = 0;
	
	public YJException(String message){
		super(message);
	}
	public YJException(ErrorCodes errCode,String message){
		super(message + errCode.toString());
		this.errorCode = errCode.getCode();		
	}
	public YJException(ErrorCodes errCode,String format,Object... args){
		super(String.format(format, args) + errCode.toString());
		this.errorCode = errCode.getCode();		
	}  
	public YJException(String format, String args, ErrorCodes errCode,ErrorCodes errCodex){
		// Both codes appear in the message, but only errCode is stored; errCodex exists only as
		// text.
		super(String.format(format, args) + ":" + "YJError is "+errCode.toString() + ";" + "Device Error is "+errCodex.toString() + ".");
		this.errorCode = errCode.getCode();		
	}
	public YJException(String format,Object... args){
		super(String.format(format, args));
	}
	public YJException(Throwable cause,String format,Object... args){
		super(String.format(format, args),cause);
	}
	public YJException(String message,Throwable cause){
		super(message,cause);
		// Any cause that is not a YJException leaves the code at 0.
		if(cause instanceof YJException)
			this.errorCode = ((YJException)cause).getErrorCode();
	}
	public YJException(Throwable cause,ErrorCodes errCode,String message){
		super(message,cause);
		this.errorCode = errCode.getCode();		
	}
	public YJException(String message,YJException e){
		super(message,e);
		this.errorCode = e.getErrorCode();
	}
	public int getErrorCode() {
		return this.errorCode;
	}
}
