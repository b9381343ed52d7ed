/*
 * Opens the device once for the class through the no-argument openDevice. The tests then cover
 * signing and verifying both bytes and text, hashing, and the Base64 and hex conversions, all
 * sharing that one static open state.
 */
package cn.torbenia.yingjgb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.MessageDigest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The device jobs on an opened device.
 */
public class YingJGBCALLDLLTest {

	@BeforeAll
	public static void open() throws Exception {
		YingJGBCALLDLL.openDevice();
	}

	@Test
	public void signedBytesVerify() throws Exception {
		byte[] data = "payment 100".getBytes();
		byte[] signature = YingJGBCALLDLL.sign(0, data);
		assertTrue(YingJGBCALLDLL.verifySign(0, data, signature));

		// The next signature leaves the one already returned as it was.
		byte[] kept = signature.clone();
		// The assert below fails if sign writes into the array it returned earlier.
		YingJGBCALLDLL.sign(0, data);
		assertArrayEquals(kept, signature);
	}

	@Test
	public void signedTextVerifies() throws Exception {
		assertTrue(YingJGBCALLDLL.verifySign(1, YingJGBCALLDLL.sign(1, "order=42&amount=7000")));
	}

	@Test
	public void calcHashGivesSha256AndRefusesSm3() throws Exception {
		byte[] data = "abc".getBytes();
		// Algorithm 4 must match the JDK's SHA-256 digest byte for byte.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), YingJGBCALLDLL.calcHash(4, data));
		// Algorithm 1 must throw on this library; any exception type passes.
		assertThrows(Exception.class, () -> YingJGBCALLDLL.calcHash(1, data));
	}

	@Test
	public void base64AndHexGiveBackWhatWentIn() throws Exception {
		byte[] data = { 0, 1, (byte) 0xFE, 'a' };
		assertArrayEquals(data, YingJGBCALLDLL.Base64Decode(YingJGBCALLDLL.Base64Encode(data)));
		// Each byte becomes two upper-case digits, so four bytes give eight characters.
		assertEquals("0001FE61", YingJGBCALLDLL.Hex2Ascii(data));
		assertArrayEquals(data, YingJGBCALLDLL.Ascii2Hex("0001FE61"));
		// The text holds characters outside the Base64 alphabet, such as '!', so decoding must
		// throw.
		assertThrows(Exception.class, () -> YingJGBCALLDLL.Base64Decode("not base64!"));
	}
}
