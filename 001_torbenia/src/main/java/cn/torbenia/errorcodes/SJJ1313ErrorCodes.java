/*
 * Defines the fixed set of status codes for one device family as enum constants, each pairing a
 * Chinese description with an int code. Most codes are ErrorBase plus a small offset, while
 * connection and USB failures sit in the 0xf0000000 range and OtherError uses 0xffffffff.
 * getInstance turns a raw int back into one of these constants, and toString renders the code and
 * text for logs.
 */
package cn.torbenia.errorcodes;

/**
 * Only a holder: the enum nested inside shares its simple name with the interface, which is why
 * the implements clause spells out the package.
 */
public class SJJ1313ErrorCodes {

	public enum ErrorCodes implements cn.torbenia.errorcodes.ErrorCodes {
		/**
		 * ErrorBase has to be declared ahead of every constant that calls ErrorBase.getCode(),
		 * because constants are built in declaration order and a later position would leave it
		 * null there, failing class initialisation. Codes written as 0xf000xxxx or 0xffffffff
		 * overflow into negative ints, e.g. OtherError is -1.
		 */
		OK("操作成功", 0x00000000), ErrorBase("错误码基础值", 0x01000000), UnKnown("未知错误",
				ErrorBase.getCode() + 0x00000001), CONFIGERR_NOTFOUND(
				"配置文件未找到或错误", ErrorBase.getCode() + 0x00000002), ReturnErrorDataFormat(
				"返回数据格式错误", ErrorBase.getCode() + 0x00000003), ReturnErrorDataStatus(
				"返回数据状态字错误", ErrorBase.getCode() + 0x00000004), OpenDeviceFailed(
				"打开设备失败(连不到服务)", ErrorBase.getCode() + 0x00000005), CreateSessionFailedOrServiceRefused(
				"创建会话失败(连不到服务或服务拒绝)", ErrorBase.getCode() + 0x00000006), NoExistKey(
				"不存在的密钥调用", ErrorBase.getCode() + 0x00000007), UnsupportedAlgorithm(
				"不支持的算法调用", ErrorBase.getCode() + 0x00000008), UnsupportedAlgorithmPattern(
				"不支持的算法模式调用", ErrorBase.getCode() + 0x00000009), DataCheckFailed(
				"返回数据校验失败", ErrorBase.getCode() + 0x0000000A), SM2EncryptDataFailed(
				"SM2加密数据错误", ErrorBase.getCode() + 0x0000000E), FileLengthInvalid(
				"文件长度超出限制", ErrorBase.getCode() + 0x00000017), FileNotFound(
				"指定的文件不存在", ErrorBase.getCode() + 0x00000018), FileStartPostionError(
				"文件起始位置错误", ErrorBase.getCode() + 0x00000019), KeyTypeError(
				"密钥类型错误", ErrorBase.getCode() + 0x0000001E), KeyError("密钥错误",
				ErrorBase.getCode() + 0x0000001F), SessionClose(
				"函数执行过程中会话已经关闭", ErrorBase.getCode() + 0x00000020), OpenSessionTooMany(
				"打开的会话太多", ErrorBase.getCode() + 0x00000021), SessionHandleInvalid(
				"指定的会话句柄无效", ErrorBase.getCode() + 0x00000022), PrivateKeyAccessInvalid(
				"私钥使用权限未获取", ErrorBase.getCode() + 0x00000025), FRMERR_PARAMETER_LENGTH(
				"输入参数长度错误", ErrorBase.getCode() + 0x00000026), KeyIndexInvalid(
				"指定的密钥号非法", ErrorBase.getCode() + 0x00000027), InvalidMechanism(
				"机制无效", ErrorBase.getCode() + 0x00000028), NoInitialization(
				"未调用初始化", ErrorBase.getCode() + 0x00000029), InitializationHasCall(
				"初始化已调用", ErrorBase.getCode() + 0x0000002A), DeviceHandleInvalid(
				"设备句柄无效", ErrorBase.getCode() + 0x0000002B), ReturnDataLengthInvalid(
				"输出长度不正确", ErrorBase.getCode() + 0x0000002C), OutPutStorgeInvalid(
				"输出存储区无效", ErrorBase.getCode() + 0x0000002D), KeyStorageSpaceFull(
				"密钥存储空间已满", ErrorBase.getCode() + 0x0000002E), CreateSessionFailed(
				"创建会话失败", ErrorBase.getCode() + 0x00000031), AsymmetrickeyLengthError(
				"非对称密钥的指数长度错误", ErrorBase.getCode() + 0x00000032), RsaPaddingError(
				"RSApadding错误", ErrorBase.getCode() + 0x00000033), RSAunpaddingError(
				"RSAunpadding错误", ErrorBase.getCode() + 0x00000034), SessionKeyHandleInvalid(
				"会话密钥句柄无效", ErrorBase.getCode() + 0x00000035), ParamErrorORNoIdentified(
				"接口参数错误或不能识别", ErrorBase.getCode() + 0x00000037), ErrorMessage(
				"报文不能被解析(错误报文)", 0xf0000001), OpenUSBFailed("打开USB设备失败(密码器掉线或故障)",
				0xf0000002), USBWriteFailed("USB设备写失败", 0xf0000003), USBReadFailed(
				"USB设备读失败", 0xf0000004), USBTaskTimeOut("USB任务超时", 0xf0000040), ClinentLinkNumError(
				"客户端连接数量超出上限", 0xf0000005), USBDeviceError("USB设备故障", 0xf0000006), SocketConnectError(
				"Socket连接服务错误", 0xf0000007), SocketSelectSendError(
				"socket select调用错误,在发送时", 0xf0000008), SocketSelectRecieveError(
				"socket select调用错误,在接收时", 0xf0000009), Socketsend(
				"socket send错误", 0xf000000a), Socketrecv("socket recv错误",
				0xf000000b), SocketInvalid("socket无效", 0xf000000c), SocketHasClosed(
				"socket被对方关闭", 0xf000000d), SocketSendTimeOut("socket发送超时",
				0xf000000e), SocketRecieveTimeOut("接收超时", 0xf000000f), ReadConfigurationFailed(
				"读取配置文件失败", ErrorBase.getCode() + 0x00000039), OtherError(
				"其他错误", 0xffffffff);

		/**
		 * Stored as a signed int; values above 0x7fffffff are negative here, but toString still
		 * prints their eight hex digits.
		 */
		private int errorCode;
		private String describe;

		ErrorCodes(String describe, int errorCode) {
			this.describe = describe;
			this.errorCode = errorCode;
		}

		/**
		 * Maps a raw code to its constant by a linear scan over values() and returns the first
		 * match. A code with no matching constant comes back as a new object with OtherError's
		 * description carrying the given value, never as null; OtherError itself is not changed.
		 */
		public static cn.torbenia.errorcodes.ErrorCodes getInstance(int errorcode) {
			// Codes are unique across the constants, so the first match is the only match; e.g.
			// 0x01000037 returns ParamErrorORNoIdentified, and -1 returns OtherError itself rather
			// than taking the unknown path.
			for (ErrorCodes er : ErrorCodes.values()) {
				if (er.errorCode == errorcode) {
					return er;
				}
			}
			// 未知错误码: OtherError 的描述加上该错误码, 不改 OtherError 本身
			return new OtherErrorCode(errorcode, ErrorCodes.OtherError.describe);
		}

		@Override
		public String toString() {
			// Example: ParamErrorORNoIdentified gives " Error [01000037] ,接口参数错误或不能识别" with the
			// leading space; %08x pads to eight digits and prints negative codes in two's
			// complement, so OtherError shows ffffffff.
			return (new StringBuilder().append(" Error [")
					.append(String.format("%08x", errorCode)).append("] ,")
					.append(this.describe)).toString();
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
}
