package cn.torbenia.errorcodes;

/**
 * A code that no table holds, as getInstance returns it: OtherError's description with the code
 * that was looked up, in an object of its own, so the shared OtherError constant keeps its code.
 */
final class OtherErrorCode implements ErrorCodes {
	private final int errorCode;
	private final String describe;

	OtherErrorCode(int errorCode, String describe) {
		this.errorCode = errorCode;
		this.describe = describe;
	}

	@Override
	public String toString() {
		// Same form as the tables, e.g. " Error [00007700] ,其他错误".
		return " Error [" + String.format("%08x", errorCode) + "] ," + describe;
	}

	@Override
	public int getCode() {
		return errorCode;
	}

	@Override
	public String getDescribe() {
		return describe;
	}
}
