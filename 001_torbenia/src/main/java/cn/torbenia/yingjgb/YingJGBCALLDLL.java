/*
 * Wraps a native signing and hashing device library through JNA, and keeps all device state in
 * static fields shared by every caller. openDevice picks a library location from the OS, the JVM
 * bitness and a model flag, then opens the device and stores the returned handle. The signing,
 * verification, hash, MAC and certificate wrappers pass that handle to the matching native
 * function. Most wrappers decode a nonzero status into YJException in the same way; SetCfgPathName
 * uses only the Flag 0 tables. The nested interface loads the library from libaryPath the first
 * time it is touched, so openDevice has to run before any other call.
 */
package cn.torbenia.yingjgb;

import cn.torbenia.errorcodes.ErrorCodes;
import cn.torbenia.errorcodes.SJJ1313ErrorCodes;
import cn.torbenia.errorcodes.SJJ1507ErrorCodes;
import cn.torbenia.errorcodes.YJErrorCodes;
import cn.torbenia.exceptions.YJException;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * All members are static, so one process holds at most one open device. Concurrent callers share
 * the handle, the model flag and the output buffers below.
 */
public class YingJGBCALLDLL {

	/**
	 * Byte size of the signature buffer that GenerateSignatureWithDevicePrivateKey fills.
	 */
	public final static int SIGN_LENGTH = 64;
	/**
	 * Byte size of the counter buffer written during signing and read back during verification.
	 */
	public final static  int SIGN_COUNTER = 4;
	/**
	 * Byte size of the certificate serial buffer, which flows between signing and verification the
	 * same way as the counter.
	 */
	public final static  int SIGN_CERSN = 6;
	/**
	 * Holds the last status from OpenDevice or CloseDevice; -1 until the first call, and 0 after a
	 * successful one.
	 */
	public static  int deviceState = -1;
	/**
	 * Native device handle. It is set by openDevice and cleared by a successful closeDevice, and
	 * every device wrapper refuses to run while it is null.
	 */
	public static Pointer deviceHandle = null ;

	/**
	 * Shared output buffer for sign(int, byte[]); each call overwrites it, which is why that
	 * method returns a clone.
	 */
	public static byte[] signature = new byte[SIGN_LENGTH];
	/**
	 * Written by the native signing call and passed unchanged into verifySign(int, byte[],
	 * byte[]), so a byte-array verification uses the counter from the most recent byte-array
	 * signing.
	 */
	public static byte[] signCounter = new byte[SIGN_COUNTER];
	/**
	 * Certificate serial buffer; it is written during signing and reused during verification just
	 * like signCounter.
	 */
	public static byte[] signCerSN = new byte[SIGN_CERSN];
	public static String OSNAME = null;
	public static String JDKBIT = null;
	/**
	 * Read only once, by the static initializer of YingJGB.INSTANCE, so changing it after the
	 * library has loaded has no effect.
	 */
	public static String libaryPath = null;
	public static String fileSeparator = null;
	/**
	 * Location of the code source, URL-decoded; the no-argument openDevice overwrites it with the
	 * working directory.
	 */
	public static String path = null;
	/**
	 * Model selector set by openDevice: 0 decodes statuses with the SJJ1507 tables, 1 with the
	 * SJJ1313 tables, and calcHash uses it to choose the allowed hash algorithms.
	 */
	private static int Flag = 0;
	/**
	 * Digit table shared by byteToHexString and toByte; the index of a character is its nibble
	 * value.
	 */
	private static final String hexStr =  "0123456789ABCDEF";
	/***
	 * <p>Description: 连接设备</p>
	 * 
	 * @throws YJException 
	 * @throws IOException 
	 * @throws SecurityException 
	 * @throws NoSuchFieldException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws InterruptedException 
	 */

	public static void openDevice(int flag) throws YJException, IOException, IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, InterruptedException{
		// Only 0 and 1 are accepted; anything else is rejected before any field is touched.
		if(flag != 0 && flag != 1){
			throw new YJException("the value of flag is <%d> Invalid",flag);
		}
		OSNAME = System.getProperty("os.name").toLowerCase();  
		JDKBIT = System.getProperty("sun.arch.data.model");
		fileSeparator = System.getProperty("file.separator");
		// The code source location comes back in URL form, so it is decoded, for example turning
		// "%20" into a space.
		path = YingJGBCALLDLL.class.getProtectionDomain().getCodeSource().getLocation().getFile();
		path =  URLDecoder.decode(path,"UTF-8");
		// Stored before the native calls so that every later status decoding, including this
		// method's own, uses the chosen model's tables.
		Flag = flag;
		if(flag == 0){
			if(OSNAME.indexOf("windows")!=-1){
				// Drops the leading slash of the URL form, for example "/C:/app/x.jar" becomes
				// "C:/app/x.jar".
				path = path.substring(1);
				if(JDKBIT.equals("64")){
					// A 64-bit JVM selects the SysWOW64 directory and a 32-bit JVM selects
					// System32; the name has no extension.
					libaryPath = "C:"+fileSeparator+"Windows"+fileSeparator+"SysWOW64"+fileSeparator+"libTassYJGBCmd_SJJ1507";
				}else{
					libaryPath =  "C:"+fileSeparator+"Windows"+fileSeparator+"System32"+fileSeparator+"libTassYJGBCmd_SJJ1507";
				}
			}else if(OSNAME.indexOf("linux")!=-1){
				if(JDKBIT.equals("64")){
					// A bare name without a directory, so JNA resolves it through its search paths
					// and adds the platform's prefix and suffix.
					libaryPath =   "TassYJGBCmd_SJJ1507";
					// This is the first touch of YingJGB.INSTANCE on this branch, so the library
					// loads here with the name just assigned. A nonzero return is turned into an
					// exception so the device is never opened without its configuration file.
					int result = SetCfgPathName(fileSeparator+"usr"+fileSeparator+"lib64"+fileSeparator+"tacipher.ini");
					if(result != 0){
						throw new YJException("SetCfgPathName is failed .");
					}
				}else{
					libaryPath =   "TassYJGBCmd_SJJ1507";
					// The 32-bit variant differs only in reading the configuration from /usr/lib
					// instead of /usr/lib64.
					int result = SetCfgPathName(fileSeparator+"usr"+fileSeparator+"lib"+fileSeparator+"tacipher.ini");
					if(result != 0){
						throw new YJException("SetCfgPathName is failed .");
					}
				}
			}
		}
		// Flag 1 uses the same Windows directories with the other library name; on Linux it sets
		// no configuration file.
		if(flag == 1){
			if(OSNAME.indexOf("windows")!=-1){
				path = path.substring(1);
				if(JDKBIT.equals("64")){
					libaryPath = "C:"+fileSeparator+"Windows"+fileSeparator+"SysWOW64"+fileSeparator+"libTassYJGBCmd_SJJ1313";
				}else{
					libaryPath =  "C:"+fileSeparator+"Windows"+fileSeparator+"System32"+fileSeparator+"libTassYJGBCmd_SJJ1313";
				}
			}else if(OSNAME.indexOf("linux")!=-1){
				if(JDKBIT.equals("64")){
					libaryPath =   "TassYJGBCmd_SJJ1313";
				}else{
					libaryPath =   "TassYJGBCmd_SJJ1313";
				}
			}
		}
		// JNA fills this reference with the native device pointer; it starts as NULL.
		PointerByReference ppVoid = new PointerByReference(Pointer.NULL);
		// If the library has not loaded yet, this access to INSTANCE loads it from the libaryPath
		// chosen above.
		deviceState = YingJGB.INSTANCE.OpenDevice(ppVoid);
		if(deviceState != 0){
			// Status decoding: the int becomes 8 hex digits. For example 0x01020304 gives
			// "01020304", which splits into the vendor byte "01", the middle code "0203" and the
			// last byte "04".
			String totalErrorCode = byteToHexString(int2bytes(deviceState));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			// Puts the middle two bytes back in place with zeroed ends: "0203" becomes "00020300",
			// which is 0x00020300 once parsed.
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				// Keeps the outer bytes and zeroes the middle: "01" and "04" become "01000004",
				// which parses to 16777220.
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				// A zero middle code means only the model table applies, and one match is enough
				// to throw.
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					// With a nonzero middle code, an exception is raised only when both the YJ
					// table and the model table know their part.
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}

		// Reached on success and also when a nonzero status matches no table entry; either way the
		// pointer the native side wrote becomes the shared handle.
		deviceHandle = ppVoid.getValue();
	}


	/**
	 * Variant for libraries shipped beside the application: it always selects model 1 and resolves
	 * the library relative to the working directory.
	 */
	public static void openDevice() throws YJException {
		// Fixed to model 1 here, so statuses are decoded with the SJJ1313 tables from now on.
		Flag = 1;
		OSNAME = System.getProperty("os.name").toLowerCase();  
		JDKBIT = System.getProperty("sun.arch.data.model");
		fileSeparator = System.getProperty("file.separator");
	    // Unlike the flag overload, this one takes the working directory rather than the code
	    // source location.
	    path = System.getProperty("user.dir");
		if(OSNAME.indexOf("windows")!=-1){
				if(JDKBIT.equals("64")){
					// A relative path under a win64 or win32 folder, chosen by JVM bitness.
					libaryPath =   "win64"+ fileSeparator +"libTassYJGBCmd_SJJ1313"; 
				}else{
					libaryPath =   "win32"+ fileSeparator +"libTassYJGBCmd_SJJ1313"; 
				}			
		}else if(OSNAME.indexOf("linux")!=-1){
			if(JDKBIT.equals("64")){
				// Linux uses the same win64 or win32 folder names, with the library name without
				// its "lib" prefix.
				libaryPath = "win64"+ fileSeparator +"TassYJGBCmd_SJJ1313";  
			}else{
				libaryPath =   "win32"+ fileSeparator +"TassYJGBCmd_SJJ1313";  
			}
		}
		PointerByReference ppVoid = new PointerByReference(Pointer.NULL);
		// Same opening step and decoding as openDevice(int); only the way the library path is
		// chosen differs.
		deviceState = YingJGB.INSTANCE.OpenDevice(ppVoid);
		if(deviceState != 0){
			String totalErrorCode = byteToHexString(int2bytes(deviceState));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}

		// The handle is stored exactly as in the flag overload.
		deviceHandle = ppVoid.getValue();

	}

	/**
	 * <p>Description:关闭设备</p> 
	 * @throws YJException
	 */
	public static void closeDevice() throws YJException{	
		// Requires a prior successful openDevice. Status decoding follows the same rules and the
		// same Flag as openDevice. A closed device's handle is cleared, so later calls are refused.
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		// deviceState also receives the close status, so after a failed close it holds the
		// device's error code.
		deviceState = YingJGB.INSTANCE.CloseDevice(deviceHandle);

		if(deviceState != 0){
			String totalErrorCode = byteToHexString(int2bytes(deviceState));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// Reached only when decoding did not throw, so after a recognised failure the handle stays
		// set and the close can be tried again.
		deviceHandle = null;
	}
	/**
	 * <p>Description: 签名</p>
	 * @param dataType
	 * @param inData
	 * @throws YJException 
	 */
	public static byte[] sign(int dataType,byte[] inData) throws YJException{
		// dataType must be 0 or 1 and inData must be non-null; an empty array is passed through.
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(dataType != 0 && dataType != 1){
			throw new YJException("The value of dataType is <%d> Invalid",dataType);
		}
		if(inData==null){
			throw new YJException("The value of inData is NULL");
		}
		// The native side writes into the three static buffers, which must keep their sizes of 4,
		// 6 and 64 bytes.
		int result = 	YingJGB.INSTANCE.GenerateSignatureWithDevicePrivateKey(deviceHandle, dataType, inData, inData.length,signCounter,signCerSN, signature);
		if(result != 0){
			// Decoded the same way as in openDevice, using the tables chosen by Flag.
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// A copy of the static signature buffer, so a kept signature survives the next call.
		return signature.clone();
	}
	/**
	 * String variant: the text must be non-null and non-empty, and the signature comes back as
	 * text rather than raw bytes.
	 */
	public static String sign(int dataType,String inData) throws YJException{
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(dataType != 0 && dataType != 1){
			throw new YJException("The value of dataType is <%d> Invalid",dataType);
		}
		if(inData==null||inData.equals("")){
			throw new YJException("The value of inData is <%s> Invalid",inData);
		}

		// One byte longer than the encoded text, so the native side sees a zero-terminated string.
		// getBytes uses the platform default charset here and in the length calculation below.
		byte[] data = new byte[inData.getBytes().length+1];
		System.arraycopy(inData.getBytes(), 0, data, 0, inData.getBytes().length);
		// The output buffer is the input byte length plus 148 plus one. For "abc" that is 3 + 148
		// + 1 = 152 bytes; the last one is the terminating zero, which is not returned.
		byte[] sign = new byte[inData.getBytes().length+148+1];
		int result =     
				YingJGB.INSTANCE.GenerateSignatureWithDevicePrivateKey_String(deviceHandle, dataType, data, sign);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		return new String(sign,0,sign.length-1);

	}

	/**
	 * <p>Description: 验签</p>
	 * @param dataType
	 * @param inData
	 * @param signature
	 * @throws YJException 
	 */

	public static boolean verifySign(int dataType,byte[] inData,byte[] signature) throws YJException{
		// Unlike sign(int, byte[]), this method returns true or throws, and never returns false.
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(dataType != 0 && dataType != 1){
			throw new YJException("The value of dataType is <%d> Invalid",dataType);
		}
		if(inData==null){
			throw new YJException("The value of inData is NULL");
		}
		if(signature == null){
			throw new YJException("the value of signature is NULL");
		}

		// The signature parameter hides the static field, so the caller's bytes are verified,
		// together with the static counter and serial left by the last byte-array signing.
		int result = 
				YingJGB.INSTANCE.VerifySignatureWithTrustedCert(deviceHandle, dataType, inData, inData.length,signCounter, signCerSN,signature);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// Any nonzero status ends in an exception: table matches throw above, and everything else
		// throws here with the raw hex code.
		if(result != 0){
			throw new YJException("The ErrorCodes is <%s> Invalid", byteToHexString(int2bytes(result)));
		}
		return true;
	}
	/**
	 * Text variant; the native side finds the signature on its own, and only the data is passed
	 * in.
	 */
	public static boolean verifySign(int dataType,String inData) throws YJException{
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(dataType != 0 && dataType != 1){
			throw new YJException("The value of dataType is <%d> Invalid",dataType);
		}
		if(inData==null||inData.equals("")){
			throw new YJException("The value of inData is <%s> Invalid",inData);
		}

		// Zero-terminated copy of the text, built the same way as in sign(int, String).
		byte[] data = new byte[inData.getBytes().length+1];
		System.arraycopy(inData.getBytes(), 0, data, 0, inData.getBytes().length);

		int result =
				YingJGB.INSTANCE.VerifySignatureWithTrustedCert_String(deviceHandle, dataType, data);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// Guarantees that an unrecognised failure status still throws instead of returning true.
		if(result != 0){
			throw new YJException("The ErrorCodes is <%s> Invalid", byteToHexString(int2bytes(result)));
		}
		return true;
	}



	/**
	 * <p>Description: 计算HASH</p>
	 * @param hashAlg
	 * @param inData
	 * @throws YJException 
	 */

	public static byte[] calcHash(int hashAlg,byte[] inData) throws YJException{
		// A null input is hashed as zero bytes instead of being rejected, and this happens before
		// the handle check.
		if(inData==null){
			inData = new byte[0];
		}
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		// Model 0 accepts the single-bit values 1, 2, 4, 8, 16, 32 and 64.
		if(Flag == 0 && (hashAlg != 1 && hashAlg !=2  && hashAlg != 4 && hashAlg != 8 && hashAlg !=  16 && hashAlg != 32 && hashAlg != 64 )){
			throw new YJException("The value of hashAlg is <%d> Invalid",hashAlg);
		}
		// Model 1 accepts only 1, 2 and 4; any other value is rejected before the device is
		// called.
		if(Flag == 1 && (hashAlg != 1 && hashAlg !=2  && hashAlg != 4  )){
			throw new YJException("The value of hashAlg is <%d> Invalid",hashAlg);
		}
		// 256-byte scratch buffer; the native side reports through intP how much of it it filled.
		byte[] hash = new byte[256];
		IntByReference intP = new IntByReference(0);
		// intP starts at 0 and is an output only; it is not given the buffer capacity.
		int result  = YingJGB.INSTANCE.CalcHash(deviceHandle, hashAlg, inData,inData.length, hash, intP);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// The result is trimmed to the reported length, for example 32 bytes copied out of the
		// 256-byte buffer.
		int hashLength = intP.getValue();
		byte[] finalHash = new byte[hashLength];
		System.arraycopy(hash, 0, finalHash, 0, hashLength);

		return finalHash;

	}

	/**
	 * <p>Description: 中间件Base64编码</p>
	 * @param data
	 * @throws YJException 
	 */

	public static String Base64Encode(byte[] data) throws YJException{
		// Needs no open device, because the native encoder takes no handle; it still needs the
		// library to be loaded.
		if(data==null){
			throw new YJException("The value of data is null");
		}
		// Output capacity is four times the input, for example 12 bytes for a 3-byte input; Base64
		// needs only 4 bytes per 3, rounded up.
		byte[] eData = new byte[data.length*4];
		IntByReference intP = new IntByReference(0);
		// The native encoder returns a byte. int2bytes widens it to int, so a status of 5 decodes
		// as "00000005".
		byte result =  YingJGB.INSTANCE.base64_encode(data, data.length, eData, intP);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// Only the length the encoder reported is kept, so unused capacity never reaches the
		// returned String.
		byte[] resultData = new byte[intP.getValue()];
		System.arraycopy(eData, 0, resultData, 0, intP.getValue());

		return new String(resultData);
	}

	/**
	 * <p>Description: 中间件Base64解码</p>
	 * @param edata
	 * @throws YJException 
	 */

	public static byte[] Base64Decode(String edata) throws YJException {
		// Null or empty text is rejected before the native call.
		if(edata==null||edata.equals("")){
			throw new YJException("The value of edata is <%s> Invalid.",edata);
		}
		// The decoded data is never longer than its Base64 text, so the text's byte length is
		// enough capacity.
		byte[] dData = new byte[edata.getBytes().length];
		// Unlike the encoder, the length reference starts at the buffer capacity.
		IntByReference intP = new IntByReference(dData.length);
		// Passes the character count; for Base64 text this equals the byte count, since Base64
		// uses only ASCII characters.
		byte result =   YingJGB.INSTANCE.base64_decode(edata, edata.length(), dData, intP);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// Trims to the decoded length: "QUJD" leaves 3 of the 4 buffer bytes.
		int dDataLen = intP.getValue();
		byte[] decodeData = new byte[dDataLen];
		System.arraycopy(dData, 0, decodeData, 0, dDataLen);
		return decodeData;

	}
	/**
	 * <p>Description: 中间件Hex转Ascii</p>
	 * @param hexdata
	 * @throws YJException 
	 */

	public static String Hex2Ascii(byte[] hexdata) throws YJException{
		// No device handle is needed; this is a pure conversion in the library.
		if(hexdata==null){
			throw new YJException("the value of hexdata is null");
		}
		// Two characters per input byte plus a terminator, so 3 input bytes need 7 bytes.
		byte[] resultData = new byte[hexdata.length*2+1];
		int result =    YingJGB.INSTANCE.Hex2Ascii(hexdata, hexdata.length, resultData);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}

		// Drops the terminator: a 7-byte buffer gives a 6-character string.
		return new String(resultData,0,resultData.length-1);
	}

	/**
	 * <p>Description: 中间件Ascii转Hex</p>
	 * @param inData
	 * @throws YJException 
	 */

	public static byte[] Ascii2Hex(String inData) throws YJException{
		// Null or empty input is rejected; the text is expected to hold two hex characters per
		// byte.
		if(inData==null||inData.equals("")){
			throw new YJException("The value of inData is <%s> Invalid.",inData);
		}
		// Half the character count: "0A1B" gets a 2-byte buffer, and an odd count such as 5 rounds
		// down to 2.
		byte[] hexdata = new byte[inData.length()/2];
		IntByReference intP = new IntByReference(0);
		// Passes the character count, which matches the byte count for ASCII hex text.
		int result = YingJGB.INSTANCE.Ascii2Hex(inData, inData.length(), hexdata, intP);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码

			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}

		}
		// The length reported by the native side decides how many bytes are copied out.
		int hexdataLen = intP.getValue();
		byte[] resultData = new byte[hexdataLen];
		System.arraycopy(hexdata, 0, resultData, 0, hexdataLen);
		return resultData;
	}

	/**
	 * dataType must be 0 or 1 and inData non-null. The signature buffer is 100 bytes, and
	 * pnSignatureLength starts at that capacity and comes back as the signature text's length.
	 */
	public static String platformCalculateSignature(int dataType,byte[] inData) throws YJException {
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(dataType != 0 && dataType != 1){
			throw new YJException("The value of dataType is <%d> Invalid",dataType);
		}
		if(inData==null){
			throw new YJException("The value of inData is NULL");
		}
		byte[]  pcSignature = new byte[100];
		IntByReference pnSignatureLength = new IntByReference(pcSignature.length);
		// The length reference is both input and output: it enters as 100 and returns the number
		// of bytes written.
		int result = YingJGB.INSTANCE.Platform_CalculateSignature(deviceHandle, dataType, inData, inData.length, pcSignature, pnSignatureLength);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}
			
		}
		// Only the written part of the buffer becomes the returned text, decoded with the platform
		// default charset.
		return new String(pcSignature,0,pnSignatureLength.getValue());
	}



	/**
	 * Verifies a signature in text form, such as one returned by platformCalculateSignature,
	 * against the raw data.
	 */
	public static boolean platformVerifySignature(int dataType,byte[] inData,String signature) throws YJException{
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(dataType != 0 && dataType != 1){
			throw new YJException("The value of dataType is <%d> Invalid",dataType);
		}
		if(inData==null){
			throw new YJException("The value of inData is NULL");
		}
		// The signature text must be non-null and non-empty; inData may be empty.
		if(signature==null||signature.equals("")){
			throw new YJException("The value of signature is <%s> Invalid",signature);
		}
		// The String is handed to JNA, which passes it as a zero-terminated native string.
		int result = 	YingJGB.INSTANCE.Platform_VerifySignature(deviceHandle, dataType, inData, inData.length, signature);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}
			
		}
		// As in verifySign, an unrecognised nonzero status also throws, so true always means the
		// device accepted the signature.
		if(result != 0){
			throw new YJException("The ErrorCodes is <%s> Invalid", byteToHexString(int2bytes(result)));
		}
		return true;
	}

	/**
	 * nKeyIdx must lie in -1..2048. pucData must be non-empty, and its byte count is passed as
	 * its length. The byte arrays are passed as given, without null checks.
	 */
	public static boolean platformCalculateMAC(int nKeyIdx,String pucData,
			byte[] pucUTC,byte[] pucRand,byte[] pucSN,byte[] pucMAC) throws YJException{

		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(nKeyIdx <-1 || nKeyIdx > 2048){
			throw new YJException("The value of nKeyIdx is <%d> Invalid",nKeyIdx);
		}
		// -1 stands for the default key index, 2, and is mapped before the native call.
		if(nKeyIdx == -1){
			nKeyIdx = 2;
		}
		if(pucData==null ||pucData.equals("")){
			throw new YJException("The value of pucData is <%s> Invalid",pucData);
		}

		// Passes the byte length of the text rather than its character count; these differ only
		// for non-ASCII text.
		int result = 	YingJGB.INSTANCE.Platform_CalculateMAC(deviceHandle, nKeyIdx, pucData, pucData.getBytes().length, pucUTC, pucRand, pucSN, pucMAC);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}
			
		}
		// True whenever no exception was thrown; the computed MAC ends up in the caller's pucMAC
		// array.
		return true;
	}
	/**
	 * Verification counterpart of platformCalculateMAC, with the same key index range and the same
	 * -1 default.
	 */
	public static boolean platformVerifyMAC(int nKeyIdx,String pucData,
			byte[] pucUTC,byte[] pucRand,byte[] pucSN,byte[] pucMAC) throws YJException{

		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(nKeyIdx <-1 || nKeyIdx > 2048){
			throw new YJException("The value of nKeyIdx is <%d> Invalid",nKeyIdx);
		}

		if(nKeyIdx == -1){
			nKeyIdx = 2;
		}

		// Unlike the calculate variant, all four byte arrays are checked for null before the
		// native call.
		if(pucUTC == null){
			throw new YJException("The value of pucUTC is NULL");
		}
		if(pucRand == null){
			throw new YJException("The value of pucRand is NULL");
		}
		if(pucSN == null){
			throw new YJException("The value of pucSN is NULL");
		}
		if(pucMAC == null){
			throw new YJException("The value of pucMAC is NULL");
		}
		
		// The data length is again the byte count of the text.
		int result = 	YingJGB.INSTANCE.Platform_VerifyMAC(deviceHandle, nKeyIdx, pucData, pucData.getBytes().length, pucUTC, pucRand, pucSN, pucMAC);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}
			
		}
		// Turns any remaining nonzero status into an exception, so a mismatch never returns true.
		if(result != 0){
			throw new YJException("The ErrorCodes is <%s> Invalid", byteToHexString(int2bytes(result)));
		}
		return true;
	}
	/**
	 * Description:导入用户信任证书列表SN串
	 * @param pucCertSnChain
	 * @throws YJException
	 */
	public static boolean platformImportTrustedCertSnChain(byte[]  pucCertSnChain) throws YJException{
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(pucCertSnChain == null){
			throw new YJException("The value of pucCertSnChain is NULL");
		}
		// The whole array length is passed, so the array has to hold exactly the serial chain and
		// nothing more.
		int result = 	YingJGB.INSTANCE.Platform_ImportTrustedCertSnChain(deviceHandle, pucCertSnChain, pucCertSnChain.length);
		
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}
			
		}
		// Returns true once no exception has been raised.
		return true;
	}
	
	/**
	 * <p>Description: 导入用户信任证书</p>
	 * @param pucCert
	 * @throws YJException
	 */
	public static boolean platformImportTrustedCert(byte[]  pucCert) throws YJException{
		if(deviceHandle == null) {
			throw new YJException("The DeviceHandle is NULL");
		}
		if(pucCert == null){
			throw new YJException("The value of pucCertSnChain is NULL");
		}
		// No length is passed for the certificate bytes, so the native side has to work out their
		// extent on its own.
		int result = YingJGB.INSTANCE.Platform_ImportTrustedCert(deviceHandle, pucCert);
		
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			if(Flag == 0){
				String sjj1507Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(error1507 != null){
						throw new YJException(error1507,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
					if(errorYJ!=null && error1507 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
					}
				}
			}
			if(Flag == 1){
				String sjj1313Code = errorCode1+"0000"+errorCode2;
				if( yjCode.equals("00000000")){
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(error1313 != null){
						throw new YJException(error1313,"Failed");
					}
				}else {
					ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
					ErrorCodes error1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1313Code)));
					if(errorYJ!=null && error1313 != null){
						throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1313);
					}
				}
			}
			
		}
		return true;
	}

	/**
	 * <p>Description: 设置配置文件名称</p>
	 * @param chacfgPathFileName
	 * @throws YJException 
	 */
	public static int SetCfgPathName(String chacfgPathFileName) throws YJException{
		// Null or empty names are rejected before the library is touched.
		if(chacfgPathFileName==null||chacfgPathFileName.equals("")){
			throw new YJException("The value of chacfgPathFileName is <%s> Invalid",chacfgPathFileName);
		}
		// When called from openDevice, this is the call that first loads the library.
		int result = YingJGB.INSTANCE.SetCfgPathName(chacfgPathFileName);
		if(result != 0){
			String totalErrorCode = byteToHexString(int2bytes(result));
			String errorCode1 = totalErrorCode.substring(0,2);     //厂商代码段
			String errorCode2 = totalErrorCode.substring(6);       //卡设备代码段
			String errorCode3 = totalErrorCode.substring(2, 6);    // 设备报文错误代码
			String yjCode = "00"+errorCode3+"00";         //判断是否为YJErrorCode 错误码
			// Always decoded with the SJJ1507 tables, whatever Flag holds, since only the model 0
			// path of openDevice calls it.
			String sjj1507Code = errorCode1+"0000"+errorCode2;
			if( yjCode.equals("00000000")){
				ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
				if(error1507 != null){
					throw new YJException(error1507,"Failed");
				}
			}else {
				ErrorCodes errorYJ = YJErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(yjCode)));
				ErrorCodes error1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(bytes2int(hexStringToByte(sjj1507Code)));
				if(errorYJ!=null && error1507 != null){
					throw new YJException("The ErrorCodes is <%s> " ,totalErrorCode,errorYJ,error1507);
				}
			}
		}
		// The status is returned rather than thrown when it matches no table entry, so openDevice
		// still sees a nonzero value and fails.
		return result;
	}
	/**
	 * JNA binds each method below to the native function of the same name, mapping byte[] to a
	 * buffer, String to a zero-terminated string and IntByReference to an int pointer.
	 */
	public static interface YingJGB extends Library { 
		/**
		 * Initialized the first time any member of YingJGB is used, with the libaryPath value at
		 * that moment; later changes to libaryPath are never seen.
		 */
		public final static YingJGB INSTANCE =
				Native.loadLibrary(libaryPath, YingJGB.class);

		/**
		 * Writes the new device pointer into ppVoid and returns 0 on success.
		 */
		int OpenDevice(PointerByReference ppVoid) ;

		int CloseDevice(Pointer devicePointer);

		int GenerateSignatureWithDevicePrivateKey( Pointer devicePointer, int dataType, byte[] inData,
				int inDataLength,byte[] signCounter,byte[] signCerSN, byte[] signature) ;

		int GenerateSignatureWithDevicePrivateKey_String(Pointer devicePointer, int dType, byte[] indata,
				byte[] signature) ;

		int VerifySignatureWithTrustedCert( Pointer devicePointer, int dataType, byte[] indata,
				int inDataLength,byte[] signCounter,byte[] signCerSN, byte[] signature);

		int VerifySignatureWithTrustedCert_String( Pointer devicePointer, int dataType, byte[] indata) ;

		int CalcHash( Pointer devicePointer, int hashAlgorithm, byte[] indata,
				int inDataLength, byte[] hash, IntByReference hashLength) ;

		int Hex2Ascii(byte[] hexData,int hexDataLength,byte[] resultData);
		
		int Ascii2Hex(String inData,int inDataLength,byte[] hexData,IntByReference hexDataLength);
		
		/**
		 * The two Base64 functions return a byte status instead of an int.
		 */
		byte base64_encode(byte[] Data, int nDataLen,byte[] EncData, IntByReference EncData_len);

		byte base64_decode(String encdata, int encdata_len, byte[] Data, IntByReference Data_len);
		
		int ImportTrustedCert(Pointer devicePointer,String  pcFileName,int fileLength);
		
		/**
		 * pnSignatureLength carries the capacity in and the written length out.
		 */
		int Platform_CalculateSignature(Pointer devicePointer,int dataType,byte[] inData,int inDataLength,byte[] pcSignature,IntByReference pnSignatureLength);
		
		int Platform_VerifySignature(Pointer devicePointer,int dataType,byte[] inData,int inDataLength,String pcSingature);
		int SetCfgPathName(String chacfgPathFileName);
		
		int Platform_CalculateMAC(Pointer devicePointer, int nKeyIdx, String pucData,
				 int pucDataLength, byte[] pucUTC, byte[] pucRand, byte[] pucSN,byte[] pucMAC);
		
		int Platform_VerifyMAC(Pointer devicePointer, int nKeyIdx, String pucData,
				 int pucDataLength, byte[] pucUTC, byte[] pucRand, byte[] pucSN,byte[] pucMAC);
		
		int Platform_ImportTrustedCertSnChain(Pointer devicePointer,byte[] pucCertSnChain,int certSnChainLength);
		
		int Platform_ImportTrustedCert(Pointer devicePointer,byte[] pucCert);
		
	} 
	
	/**
	 * Big-endian split: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}, so the hex text keeps the
	 * status's digit order.
	 */
	public static byte[] int2bytes(int i) {     
        byte[] res = new byte[4];       
        res[0] = (byte) ((i >> 24) & 0xFF);       
        res[1] = (byte) ((i >> 16) & 0xFF);       
        res[2] = (byte) ((i >> 8) & 0xFF);         
        res[3] = (byte) (i & 0xFF);        
        return res;     
    }   
	/**
	 * Two uppercase digits per byte; the masks treat each byte as 0..255, so (byte)0xAB gives
	 * "AB". Null input returns null.
	 */
	public static  String byteToHexString(byte[] b){
		if(b == null){
			return null;
		}
		StringBuffer sb = new StringBuffer(b.length*2);
		for(int i = 0 ; i<b.length; i++){
			sb.append(hexStr.charAt((b[i] & 0xF0) >> 4));
			sb.append(hexStr.charAt((b[i] & 0x0F) >> 0));
		}
		return  sb.toString();
	}
	/**
	 * Inverse of byteToHexString for even-length text; the input is uppercased first, so "0a" and
	 * "0A" both give 10.
	 */
	public static byte[] hexStringToByte(String hex) {
		if(hex == null){
			return null;
		}
		// An odd-length string loses its last character: "ABC" becomes the single byte 0xAB.
		int len = (hex.length() / 2);
		hex = hex.toUpperCase();
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			// The high nibble is shifted left by four and combined with the low nibble: "4F" gives
			// 4 << 4 | 15 = 0x4F.
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}
	/**
	 * Looks up a character's nibble value as its position in hexStr.
	 */
	private static byte toByte(int charvalue) {
		byte b = (byte) hexStr.indexOf((charvalue));
		return b ;
	}
	/**
	 * Reads the first four bytes big-endian, so the array needs at least four bytes; a null array
	 * gives 0.
	 */
	public static int bytes2int(byte[] b) {          
        if(b==null){
        	return 0;
        }
        int mask = 0xff;       
        int temp = 0;       
        int res = 0;        
        // Each step shifts the result left one byte and adds the next unsigned byte: {0x01, 0x00,
        // 0x00, 0x04} gives 0x01000004.
        for (int i = 0; i < 4; i++) {       
            res <<= 8;      
            temp = b[i] & mask;       
            res |= temp;        
        }       
        return res;     
    }  	
}
