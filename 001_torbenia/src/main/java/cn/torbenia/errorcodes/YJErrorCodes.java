/*
 * Maps numeric device error codes to fixed Chinese descriptions through an enum that implements
 * the shared ErrorCodes interface. Each constant keeps a description and a code, read back through
 * getCode and getDescribe. getInstance turns a raw int back into a constant, and toString renders
 * both for use in messages.
 */
package cn.torbenia.errorcodes;

public class YJErrorCodes {
	public enum ErrorCodes implements cn.torbenia.errorcodes.ErrorCodes{
		/**
		 * Every listed code keeps its low byte zero and puts the failure kind in the byte above
		 * it, from 0x0100 upward.
		 */
		YJERR_OK("操作成功", 0x0000),
		YJERR_OPENDEVICE("打开设备失败", 0x0100),
		YJERR_CLOSEDEVICE("关闭设备失败", 0x0200),
		YJERR_OPENSESSION("打开会话失败", 0x0300),
		YJERR_CLOSESESSION("关闭会话失败", 0x0400),
		YJERR_CREATEFILE("创建文件失败", 0x0500),
		YJERR_DELETEFILE("删除文件失败", 0x0600),
		YJERR_READFILE("读取文件失败", 0x0700),
		YJERR_WRITEFILE("写入文件失败", 0x0800),
		YJERR_HASHINIT("HASH运算初始化操作失败", 0x0900),
		YJERR_HASHUPDATE("HASH运算过程操作失败", 0x0A00),
		YJERR_HASHFINAL("HASH运算结束操作失败", 0x0B00),
		YJERR_EXPPUBKEY("导出公钥失败", 0x0C00),
		YJERR_ACCESSPRIKEY("获取私钥权限失败", 0x0D00),
		YJERR_RELEASESPRIKEY("释放私钥权限失败", 0x0E00),
		YJERR_SIGNATURE("签名运算失败", 0x0F00),
		YJERR_VERIFY("验签运算失败", 0x1000),
		YJERR_FILEOPEN("打开本机文件失败", 0xE100),
		YJERR_FILEREAD("读取本机文件失败", 0xE200),
		YJERR_COUNTERMUTEXFAILED("签名计数器同步异常", 0xE300),
		YJERR_COUNTER("签名计数器操作失败", 0xE400),
		YJERR_INDEXMUTEXFAILED("证书索引文件同步异常", 0xE500),
		YJERR_INDEX("证书索引文件操作失败", 0xE600),
		YJERR_MEMSMALL("提供的缓冲区空间过小", 0xE700),
		YJERR_CERTINDEX("证书索引超限", 0xE800),
		YJERR_NOCERT("证书不存在（或无证书）", 0xE900),
		YJERR_CERTCOUNTMAX("证书数量超限", 0xEA00),
		YJERR_STRLEN("字符串长度错误（可能要求为偶数）", 0xEB00),
		YJERR_PARAM_VALUE(" 参数值错误", 0xED00),
		YJERR_PARAM_NULL("参数为空", 0xEE00),
		YJERR_PARAM_SIZE("参数长度错误", 0xEF00),
		YJERR_MALLOC("分配空间失败", 0xF000),
		YJERR_NOTINCERTSRNCHAIN("证书号未在可信证书号列表中", 0xF100),
		YJERR_FILEFMT("内部文件格式错误", 0xF200),
		YJERR_READPROVINCE("省平台证书不存在", 0xF300),
		
		/**
		 * The -1 sentinel means getInstance(-1) returns this constant itself rather than a new
		 * object.
		 */
		OtherError("其他错误",	-1);
		/**错误码*/
		private int errorCode;
		/**错误描述*/
		private String describe;
		/**
		 * The arguments come in the order description then code, which is the reverse of the order
		 * in the constant declarations' meaning as read by getInstance.
		 */
		private ErrorCodes(String describe,int errorCode) {
			this.describe = describe;
			this.errorCode = errorCode;
		}
		
		/**
		 * Linear scan over values(); a code with no match returns a new object with OtherError's
		 * description carrying that code, so OtherError itself keeps -1.
		 */
		public static cn.torbenia.errorcodes.ErrorCodes getInstance(int errorcode){
			for(ErrorCodes er : ErrorCodes.values()){
				// The first match wins, and the codes here are distinct, so at most one constant
				// can match.
				if(er.errorCode == errorcode)
					return er;
			}
			return new OtherErrorCode(errorcode, ErrorCodes.OtherError.describe);
		}
		
		public String toString() {
			// %08x pads to eight lowercase hex digits, so 0x0F00 gives " Error [00000f00] ,"
			// followed by the description, and -1 gives ffffffff.
			return " Error [" + String.format("%08x", this.errorCode) + "] ," + describe;
		}
		@Override
		public int getCode() {
			return this.errorCode;
		}
		@Override
		public String getDescribe() {
			return this.describe;
		}
	}
}
