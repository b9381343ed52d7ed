/*
 * Wraps a native signing library through JNA. The static block picks the library path from the OS
 * name and JVM bitness, and the nested interface loads that library the first time it is used.
 * Each static method checks its arguments, calls one native function and turns a nonzero return
 * code into an exception whose message shows the code as eight hex digits, built with int2bytes
 * and byteToHexString. openDevice stores a native handle in a shared static field that the
 * signing, verifying and hashing calls pass along, so it has to run first; closeDevice clears it.
 * The byte-array sign and verify also share static counter, serial-number and signature buffers
 * from one call to the next.
 */
package cn.torbenia.yingjgb;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class YingJGBCALLDLL {
	//签名结构的长度
	public static final int SIGN_LENGTH = 64;
	//签名计数器的长度
	public static final int SIGN_COUNTER = 4;
	//签名证书序列号的长度
	public static final int SIGN_CERSN = 6;
	//设备状态与设备句柄
	public static int deviceState = -1;
	/**
	 * Stays null until openDevice succeeds and again after closeDevice, and every native call below
	 * passes it, so openDevice must run first.
	 */
	public static Pointer deviceHandle = null;
	public static byte[] signature = new byte[SIGN_LENGTH];
	/**
	 * The Java code never writes signCounter and signCerSN itself: they are passed to both the
	 * byte-array sign and verify natives, so verifySign sends whatever the last native call left
	 * in them.
	 */
	public static byte[] signCounter = new byte[SIGN_COUNTER];
	public static byte[] signCerSN = new byte[SIGN_CERSN];
	public final static int MAX_INDEX = 10;
	public final static int MIN_INDEX = 1;
	public static String OSNAME = null;
	public static String JDKBIT = null;
	public static String libaryPath = null;
	public static String fileSeparator = null;
	public static String path = null;
	
	static {
		// 获取操作系统
		OSNAME = System.getProperty("os.name").toLowerCase();
		JDKBIT = System.getProperty("sun.arch.data.model");
		fileSeparator = System.getProperty("file.separator");
		path = System.getProperty("user.dir");
		// Windows gets an absolute path whose folder depends on the JVM bitness; Linux gets a bare
		// name for JNA's own library search; on any other OS libaryPath stays null.
		if (OSNAME.indexOf("windows") != -1) {
			if (JDKBIT.equals("64")) {
				libaryPath = "C:" + fileSeparator + "Windows" + fileSeparator + "windows_x64" + fileSeparator
						+ "libTassYJGBCmd_SJJ1313";
			} else {
				libaryPath = "C:" + fileSeparator + "Windows" + fileSeparator + "windows_x32" + fileSeparator
						+ "libTassYJGBCmd_SJJ1313";
			}
		} else if (OSNAME.indexOf("linux") != -1) {
			libaryPath = "TassYJGBCmd_SJJ1313";
		}
	}
	/**
	 * 引入被调用的库
	 *
	 */
	public interface YingJGB extends Library {
		/**
		 * Reading libaryPath here makes the outer class's static block run first, so the path is
		 * set before the library loads.
		 */
		public YingJGB INSTANCE = Native.loadLibrary(libaryPath, YingJGB.class);
		int OpenDevice(PointerByReference deviceHandleRef);
		
		int CloseDevice(Pointer deviceHandle);
		
		int GenerateSignatureWithDevicePrivateKey(Pointer deviceHandle, int dataType, byte[] inData, int inLength, byte[] signCounter, byte[] signCerSN, byte[] signature);
	
		int GenerateSignatureWithDevicePrivateKey_String(Pointer deviceHandle, int dataType, byte[] inData, byte[] signature);
	
		int VerifySignatureWithTrustedCert(Pointer deviceHandle, int dataType, byte[] inData, int inLength, byte[] signCounter, byte[] signCerSN, byte[] signature);
	
		int VerifySignatureWithTrustedCert_String(Pointer deviceHandle, int dataType, byte[] signature);
		
		int CalcHash(Pointer deviceHandle, int hashAlg, byte[] inData, int inLength, byte[] hash,  IntByReference hashLength);
	
		//HEX2ASCII
		int Hex2Ascii(byte[] hexData, int hexLength, byte[] result);
		
		//ASCII转换成HEX 
		int Ascii2Hex(String inData, int inLength, byte[] hexData, IntByReference hexLength);
		
		int base64_encode(byte[] data, int dataLength, byte[] eData, IntByReference eDataLength);
		
		int base64_decode(String edata, int edataLength, byte[] dData, IntByReference dDataLength);
		
	}

	public static void openDevice() throws Exception {
		// Starts as NULL; OpenDevice writes the new handle into this reference.
		PointerByReference ppVoid = new PointerByReference(Pointer.NULL);
		deviceState = YingJGB.INSTANCE.OpenDevice(ppVoid);
		if (deviceState != 0) {
			// For example, a return code of 10 becomes the bytes {0,0,0,10} and is shown as
			// "0000000A".
			throw new Exception("open device is failed,the error code is " + byteToHexString(int2bytes(deviceState)));
		} else {
			System.out.println("打开设备成功");
		}
		// Read only after the success check, so a failed open throws and leaves any earlier handle
		// in place.
		deviceHandle = ppVoid.getValue();
	}

	public static void closeDevice() throws Exception {
		deviceState = YingJGB.INSTANCE.CloseDevice(deviceHandle);
		if (deviceState != 0) {
			throw new Exception("close device is failed,the error code is " + byteToHexString(int2bytes(deviceState)));
		} else {
			System.out.println("关闭设备成功");
		}
		deviceHandle = null;

	}

	public static byte[] sign(int dataType, byte[] inData) throws Exception {
		// Only 0 and 1 pass; the non-short-circuit & gives the same result here because both
		// operands are plain booleans.
		if ((dataType != 0) & (dataType != 1)) {
			throw new Exception("the value of dataType must be 0 and 1");
		}
		if (inData == null) {
			// A null input is sent as an empty array with length 0 instead of failing on
			// inData.length.
			inData = new byte[0];
		}
		int result = YingJGB.INSTANCE.GenerateSignatureWithDevicePrivateKey(deviceHandle, dataType, inData,
				inData.length, signCounter, signCerSN, signature);
		if (result != 0) {
			throw new Exception("sign data is failed,the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(result)));
		} else {
			System.out.println("签名成功");
			// A copy of the shared static buffer, so the next sign call leaves the array already
			// returned as it was.
			return signature.clone();
		}
	}

	public static String sign(int dataType, String inData) throws Exception {
		if ((dataType != 0) & (dataType != 1)) {
			throw new Exception("the value of dataType must be 0 and 1");
		}
		if (inData == null || inData == "") {
			inData = new String();
		}
		// The extra last byte stays 0, so the native gets a NUL-terminated C string: "abc" becomes
		// {'a','b','c',0}.
		byte[] data = new byte[inData.getBytes().length + 1];
		System.arraycopy(inData.getBytes(), 0, data, 0, inData.getBytes().length);
		// 输出缓冲区：原文长度加上签名附加部分及结尾的0
		byte[] signature = new byte[inData.getBytes().length + 148 + 1];
		int result = YingJGB.INSTANCE.GenerateSignatureWithDevicePrivateKey_String(deviceHandle, dataType, data,
				signature);
		if (result != 0) {
			throw new Exception(
					"sign data is failed ,the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(result)));
		} else {
			System.out.println("签名成功");
			System.out.println("签名的长度" + signature.length);
			// 去掉结尾的0
			return new String(signature, 0, signature.length - 1);
		}
	}

	public static boolean verifySign(int dataType, byte[] inData, byte[] signature) throws Exception {
		//传入的inData要与签名的时候一样才能验签成功
		if ((dataType != 0) & (dataType != 1)) {
			throw new Exception("the value of dataType must be 0 and 1");
		}
		if (inData == null) {
			inData = new byte[0];
		}
		// Unlike inData, a null signature is refused before the native call.
		if (signature == null) {
			throw new Exception("the value of signature is Invalid");
		}
		// The counter and serial number sent here are the static buffers, not values supplied by
		// the caller.
		int result = YingJGB.INSTANCE.VerifySignatureWithTrustedCert(deviceHandle, dataType, inData, inData.length,
				signCounter, signCerSN, signature);
		if (result != 0) {
			throw new Exception("verify the signature is failed,the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(result)));
		} else {
			System.out.println("验签成功");
			return true;
		}
	}

	public static boolean verifySign(int dataType, String inData) throws Exception {
		if ((dataType != 0) & (dataType != 1)) {
			throw new Exception("the value of dataType must be 0 and 1");
		}
		// Unlike sign(String), an empty string is refused here.
		if (inData == null || inData.equals("")) {
			throw new Exception("the value of signature is Invalid");
		}
		// The whole string goes in as one NUL-terminated buffer, with no separate length argument.
		byte[] data = new byte[inData.getBytes().length + 1];
		System.arraycopy(inData.getBytes(), 0, data, 0, inData.getBytes().length);
		int result = YingJGB.INSTANCE.VerifySignatureWithTrustedCert_String(deviceHandle, dataType, data);
		if (result != 0) {

			throw new Exception(
					"verify the signature is failed ,the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(result)));
		} else {
			System.out.println("验证签名成功");
			return true;
		}
	}

	public static byte[] calcHash(int hashAlg, byte[] inData) throws Exception {
		// Only the value 1 is refused; every other algorithm number is passed to the native
		// unchanged.
		if (hashAlg == 1) {
			throw new Exception("the value of hashAlg is Invalid");
		}
		if (inData == null) {
			inData = new byte[0];
		}
		// A fixed 256-byte buffer; the native reports the real hash length through lInfo, and only
		// that prefix is copied out, so a reported 32 gives a 32-byte array.
		byte[] hash = new byte[256];
		IntByReference lInfo = new IntByReference(0);
		int result = YingJGB.INSTANCE.CalcHash(deviceHandle, hashAlg, inData, inData.length, hash, lInfo);
		if (result != 0) {
			throw new Exception(
					"calculate hash is failed ,the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(result)));
		} else {
			 int hashLength = lInfo.getValue();
	            byte[] finalHash = new byte[hashLength];
	            System.arraycopy(hash, 0, finalHash, 0, hashLength);
	            System.out.println("计算Hash成功");
	            return finalHash;
		}
	}
	public static String Base64Encode(byte[] data) throws Exception {
		if(data == null) {
			throw new Exception("the value of data is null");
		}
        // Four output bytes per input byte leaves room for Base64's roughly 4/3 growth: 3 input
        // bytes get a 12-byte buffer, while standard Base64 of 3 bytes is 4 characters.
        byte[] eData = new byte[data.length * 4];
        IntByReference intP = new IntByReference(0);
        YingJGB.INSTANCE.base64_encode(data, data.length, eData, intP);
        // The result is trimmed to the length the native reported in intP.
        byte[] result = new byte[intP.getValue()];
        System.arraycopy(eData, 0, result, 0, intP.getValue());
        return new String(result);
    }
	public static byte[] Base64Decode(String edata) throws Exception {
		if(edata == null || edata.equals("")) {
			throw new Exception("the value of edata is null");
		}
		// Sized by character count, which is enough because decoded Base64 is shorter than its
		// encoded text.
		byte[] dData = new byte[edata.length()];
        IntByReference intP = new IntByReference(0);
        int i = YingJGB.INSTANCE.base64_decode(edata,
                edata.length(), dData, intP);
        if (i != 0) {
            throw new Exception("decode the data is failed, the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(i)));
        }
        // Only the reported number of decoded bytes is kept out of the larger buffer.
        int dDataLen = intP.getValue();
        byte[] decodeData = new byte[dDataLen];
        System.arraycopy(dData, 0, decodeData, 0,
                dDataLen);
        return decodeData;
    }
	/**
	 * HEX转ASCII
	 * @param hexdata（传入byte[]数据）
	 * @return 转换成功之后的ASCII数据
	 * @throws Exception 转换失败时抛异常
	 */
	public static String Hex2Ascii(byte[] hexdata) throws Exception {
		if(hexdata == null) {
			throw new Exception("the value of hexdata is null");
		}
		// Two characters per byte plus a terminator: {0x1A,0x2B} gets a 5-byte buffer, and the
		// final byte is dropped on return, leaving 4 characters.
		byte[] result = new byte[hexdata.length * 2 + 1];
		int i = YingJGB.INSTANCE.Hex2Ascii(hexdata, hexdata.length, result);
		if (i != 0) {
			throw new Exception(
					"change the data is failed, the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(i)));
		} else {
			return new String(result, 0, result.length-1);
		}
	}
	/**
	 * ASCII转HEX
	 * @param inData(String类型的数据)
	 * @return 转换成功之后的数据
	 * @throws Exception 转换失败抛异常
	 */
	public static byte[] Ascii2Hex(String inData) throws Exception {
		if(inData == null) {
			throw new Exception("the value of inData is null");
		}
		// Two characters per byte, so 6 characters give a 3-byte buffer and an odd count rounds
		// down (5 gives 2).
		byte[] hexdata = new byte[inData.length()/2];
		IntByReference hexdataLen = new IntByReference(0);
		int i =YingJGB.INSTANCE.Ascii2Hex(inData, inData.length(), hexdata, hexdataLen);
		if (i != 0) {
			throw new Exception("change the data is failed, the error code is " + YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.int2bytes(i)));
		} else {
			// The native reports how many bytes it produced, and the result is cut to that count.
			int hexdataLenE = hexdataLen.getValue();
			byte[] result = new byte[hexdataLenE];
			System.arraycopy(hexdata, 0, result, 0, hexdataLenE);
			return result;
		}
	}
	/**
	 * Big-endian split of an int into four bytes: -1 becomes FF FF FF FF, and 0x12345678 becomes
	 * 12 34 56 78.
	 */
	public static byte[] int2bytes(int i){
        byte[] res = new byte[4];
        res[0] = (byte) ((i >> 24) & 0xFF);
        res[1] = (byte) ((i >> 16) & 0xFF);
        res[2] = (byte) ((i >> 8) & 0xFF);
        res[3] = (byte) (i & 0xFF);
        return res;
    }
	private static final String hexStr =  "0123456789ABCDEF";

	/**
	 * Returns null for null. Each byte becomes two uppercase hex digits, high nibble first, so
	 * 0xAB gives "AB"; the masks keep a negative byte from sign-extending into a wrong index.
	 */
	public static String byteToHexString(byte[] b) {
		if(b==null){
			return null;
		}
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i ++) {
            // look up high nibble char
            sb.append(hexStr.charAt((b[i] & 0xf0) >> 4));
            // look up low nibble char
            sb.append(hexStr.charAt((b[i] & 0x0f) >> 0));
        }
        return sb.toString();
	}
}
