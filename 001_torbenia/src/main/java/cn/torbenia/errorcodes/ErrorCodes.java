/*
 * Contract for error codes: a numeric code, its description, and display text.
 */
package cn.torbenia.errorcodes;

public interface ErrorCodes {
	/**
	 * 返回错误码信息字符串
	 */
	public abstract String toString();

	/**
	 * 返回错误码
	 */
	public abstract int getCode();

	/**
	 * 返回错误码描述
	 */
	public abstract String getDescribe();

}
