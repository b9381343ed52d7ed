package cn.torbenia.yingjgb;

/**
 * The way in: open the device, sign a text and verify it, hash, Base64-encode and close.
 * Run it as the README says, against the stand-in in stubs/.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		YingJGBCALLDLL.openDevice();

		String signed = YingJGBCALLDLL.sign(0, "hello device");
		System.out.println("signed text: " + signed);
		System.out.println("verified: " + YingJGBCALLDLL.verifySign(0, signed));

		byte[] hash = YingJGBCALLDLL.calcHash(4, "hello device".getBytes());
		System.out.println("SHA-256: " + YingJGBCALLDLL.byteToHexString(hash));
		System.out.println("Base64: " + YingJGBCALLDLL.Base64Encode(hash));

		YingJGBCALLDLL.closeDevice();
	}
}
