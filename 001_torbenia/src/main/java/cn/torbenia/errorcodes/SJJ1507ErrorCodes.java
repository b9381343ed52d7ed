/*
 * Lists the status codes of a second device family as enum constants, each pairing a Chinese
 * description with an int code. Every code except OK and OtherError is ErrorBase plus an offset,
 * with no separate 0xf0000000 range as in the SJJ1313 table. getInstance maps a raw int back to a
 * constant, and toString formats the code and text for logs.
 */
package cn.torbenia.errorcodes;

/**
 * Only a holder for the nested enum, whose simple name matches the interface it implements, hence
 * the fully qualified implements clause.
 */
public class SJJ1507ErrorCodes {

	public enum ErrorCodes implements cn.torbenia.errorcodes.ErrorCodes {
		OK("操作成功", 0x00000000),
		/**
		 * Must stay before every constant whose argument calls ErrorBase.getCode(), because
		 * constants are created in declaration order and an earlier use would see null and fail
		 * class initialisation.
		 */
		ErrorBase("错误码基础值", 0x01000000),
		UnKnown("未知错误", ErrorBase.getCode() + 0x00000001),
		NoSupportApiCall("不支持的接口调用", ErrorBase.getCode() + 0x00000002),
		WithDeviceCommitFailed("与设备通信失败", ErrorBase.getCode() + 0x00000003),
		OperationModuleNoResponse("运算模块无响应", ErrorBase.getCode() + 0x00000004),
		OpenDeviceFailed("打开设备失败", ErrorBase.getCode() + 0x00000005),
		CreateSessionFailedOrServiceRefused("创建会话失败", ErrorBase.getCode() + 0x00000006),
		PrivateKeyAccessInvalid("无私钥使用权限", ErrorBase.getCode() + 0x00000007),
		UnsupportedKey("不存在的密钥调用", ErrorBase.getCode() + 0x00000008),
		UnsupportedAlgorithm("不支持的算法模式调用", ErrorBase.getCode() + 0x00000009),
		/**
		 * Shares its description text with UnsupportedAlgorithm, so toString output for the two
		 * differs only in the code.
		 */
		UnsupportedAlgorithmPattern("不支持的算法模式调用", ErrorBase.getCode() + 0x0000000A),
		PublicKeyOperationFailed("公钥运算失败", ErrorBase.getCode() + 0x0000000B),
		PrivateKeyOperationFailed("私钥运算失败", ErrorBase.getCode() + 0x0000000C),
		SignOperaFailed("签名运算失败", ErrorBase.getCode() + 0x0000000D),
		VerifySignOperaFailed("验证签名失败", ErrorBase.getCode() + 0x0000000E),
		SymmetrickeyOperFailed("对称算法运算失败", ErrorBase.getCode() + 0x0000000F),
		MultipleArithmeticSteps("多部运算步骤错误", ErrorBase.getCode() + 0x00000010),
		FileLengthInvalid("文件长度超出限制", ErrorBase.getCode() + 0x00000011),
		FileNotFound("指定的文件不存在", ErrorBase.getCode() + 0x00000012),
		FileStartPostionError("文件起始位置错误", ErrorBase.getCode() + 0x00000013),
		/**
		 * Offset 0x14 has no constant, so getInstance(0x01000014) takes the unknown path.
		 */
		KeyTypeError("密钥类型错误", ErrorBase.getCode() + 0x00000015),
		CipherError("密文错误", ErrorBase.getCode() + 0x00000016),
		CreateRandomError("随机数产生错误", ErrorBase.getCode() + 0x00000017),
		PrivateKeyUseAccessFailed("私钥使用权限获取失败", ErrorBase.getCode() + 0x00000018),
		MacOperaFailed("MAC运算失败", ErrorBase.getCode() + 0x00000019),
		FileHasExists("指定的文件已经存在", ErrorBase.getCode() + 0x0000001A),
		FileWriteError("文件写错误", ErrorBase.getCode() + 0x0000001B),
		StorageSpaceFull("存储空间已满", ErrorBase.getCode() + 0x0000001C),
		InputDataError("输入参数错误", ErrorBase.getCode() + 0x0000001D),
		OutPutDataError("输出参数错误", ErrorBase.getCode() + 0x0000001E),
		SessionClose("函数执行过程中会话已经关闭", ErrorBase.getCode() + 0x0000001F),
		OpenSessionTooMany("打开的会话太多", ErrorBase.getCode() + 0x00000020),
		DeviceHandleInvalid("指定会话句柄无效", ErrorBase.getCode() + 0x00000021),
		GetRsaAssessFailed("获取私钥使用权限失败", ErrorBase.getCode() + 0x00000022),
		GetRsaAssessRepeat("获取私钥使用权限重复", ErrorBase.getCode() + 0x00000023),
		RsaUseNoAccess("私钥使用权限未获取", ErrorBase.getCode() + 0x00000024),
		InputDataLengthError("输入参数长度只是错误", ErrorBase.getCode() + 0x00000025),
		KeyIndexError("指定密钥号非法", ErrorBase.getCode() + 0x00000026),
		InvalidMechanism("机制无效", ErrorBase.getCode() + 0x00000027),
		NoInitialization("未调用初始化", ErrorBase.getCode() + 0x00000028),
		InitializationHasCall("初始化已调用", ErrorBase.getCode() + 0x00000029),
		/**
		 * Offset 0x2A has no constant here, and neither does 0x2E after KeyStorageSpaceFull's
		 * neighbours; both fall through to the unknown path in getInstance.
		 */
		DeviceHandleError("设备异常", ErrorBase.getCode() + 0x0000002B),
		KeyStorageSpaceFull("密钥存储空间已满", ErrorBase.getCode() + 0x0000002C),
		USBWriteFailed("产生密钥失败", ErrorBase.getCode() + 0x0000002D),
		USBReadFailed("密钥不存在", ErrorBase.getCode() + 0x0000002F),
		USBTaskTimeOut("内存分配失败", ErrorBase.getCode() + 0x00000030),
		ClinentLinkNumError("数据不允许", ErrorBase.getCode() + 0x00000031),
		USBDeviceError("ECC密钥长度错误", ErrorBase.getCode() + 0x00000032),
		SocketConnectError("会话初始化失败", ErrorBase.getCode() + 0x00000033),
		SocketSelectSendError("产生随机数失败", ErrorBase.getCode() + 0x00000034),
		SocketSelectRecieveError("非对称密钥指数长度错误", ErrorBase.getCode() + 0x00000035),
		Socketsend("RSA padding错误", ErrorBase.getCode() + 0x00000036),
		Socketrecv("RSA unpadding错误", ErrorBase.getCode() + 0x00000037),
		SocketInvalid("会话密钥句柄无效", ErrorBase.getCode() + 0x00000038),
		SocketHasClosed("读取配置文件失败", ErrorBase.getCode() + 0x00000039),
		/**
		 * Offsets are hex, so they jump from 0x39 to 0x40, leaving 0x3A through 0x3F without
		 * constants; likewise 0x4A through 0x4F are absent before GenerateNegotiationKeyFailed.
		 */
		SocketSendTimeOut("连接密码机心跳测试失败", ErrorBase.getCode() + 0x00000040),
		DataTransferError("数据传输错误", ErrorBase.getCode() + 0x00000041),
		GetDeviceInfoError("获取设备信息失败", ErrorBase.getCode() + 0x00000042),
		GenRandomError("随机数生成失败", ErrorBase.getCode() + 0x00000043),
		IndexOutOfBouns("索引超出范围", ErrorBase.getCode() + 0x00000044),
		InputHandleInvalid("输入句柄无效", ErrorBase.getCode() + 0x00000045),
		GetInnerPrivateKeyAccessError("获取内部私钥权限失败", ErrorBase.getCode() + 0x00000046),
		ImportPubKeyError("导出公钥失败", ErrorBase.getCode() + 0x00000047),
		CreateSessionKeyError("生成会话密钥失败", ErrorBase.getCode() + 0x00000048),
		DigitalEnvelopeConversionFailed("数字信封转换失败", ErrorBase.getCode() + 0x00000049),
		GenerateNegotiationKeyFailed("生成协商密钥失败", ErrorBase.getCode() + 0x00000050),
		ImportRsaKeyFailed("导入RSA密钥对失败", ErrorBase.getCode() + 0x00000051),
		ImportEccKeyFailed("导入ECC密钥对失败", ErrorBase.getCode() + 0x00000052),
		EccPubEncryptFailed("ECC公钥加密失败", ErrorBase.getCode() + 0x00000053),
		IvDataError("IV数据错误", ErrorBase.getCode() + 0x00000054),
		HashOperationsInitializefailed("杂凑运算初始化失败", ErrorBase.getCode() + 0x00000055),
		HashOperationsFailed("杂凑运算失败", ErrorBase.getCode() + 0x00000056),
		CreateFileFailed("创建文件失败", ErrorBase.getCode() + 0x00000057),
		DeleteFileFailed("删除文件失败", ErrorBase.getCode() + 0x00000058),
		/**
		 * 0xffffffff is -1 as an int; getInstance(-1) returns this constant directly, while
		 * unmatched codes get a new object built from its description.
		 */
		OtherError("其他错误", 0xffffffff);

		/**
		 * Signed int; toString prints it as eight hex digits whatever the sign.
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
			// Codes are unique, so scan order does not change the result; e.g. 0x01000058 returns
			// DeleteFileFailed near the end of the scan.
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
			// Example: CipherError (offset 0x16) prints " Error [01000016] ,密文错误"; the leading
			// space and the space before the comma are part of the format.
			return (new StringBuilder().append(" Error [")
					.append(String.format("%08x", this.errorCode)).append("] ,")
					.append(this.describe)).toString();
		}

		@Override
		public int getCode() {
			// Raw value, which passed back to getInstance yields this same constant because no two
			// constants share a code.
			return errorCode;
		}

		@Override
		public String getDescribe() {
			return describe;
		}

	}
}
