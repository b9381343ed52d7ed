/*
 * Opens device 0 once for the whole class with the SJJ1507 library, then drives signing, verifying
 * and hashing on it, along with the platform signature and MAC calls and the trusted serial-chain
 * and certificate imports. All tests share that static open state. One test narrows the trusted
 * chain and restores it in a finally block, so tests that run after it depend on that restore. A
 * failed check surfaces as a YJException that carries a numeric code instead of a false result.
 */
package cn.torbenia.yingjgb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cn.torbenia.exceptions.YJException;

/**
 * openDevice(0), the SJJ1507 library, and the device jobs on it.
 */
public class OpenDeviceSJJ1507Test {

	/** The stand-in device's own certificate serial number. */
	private static final byte[] DEVICE_SN = { 0x53, 0x4A, 0x4A, 0x00, 0x00, 0x01 };

	@BeforeAll
	public static void open() throws Exception {
		YingJGBCALLDLL.openDevice(0);
	}

	@Test
	public void openDeviceZeroOpensTheDevice() {
		assertEquals(0, YingJGBCALLDLL.deviceState);
		assertNotNull(YingJGBCALLDLL.deviceHandle);
	}

	@Test
	public void signedBytesVerifyAndChangedBytesFail() throws Exception {
		byte[] data = "payment 100".getBytes();
		byte[] signature = YingJGBCALLDLL.sign(0, data);
		assertTrue(YingJGBCALLDLL.verifySign(0, data, signature));

		// Flipping the lowest bit of the first byte changes the signed data, so verifySign throws
		// 0x1000 rather than returning false.
		data[0] ^= 1;
		YJException e = assertThrows(YJException.class, () -> YingJGBCALLDLL.verifySign(0, data, signature));
		assertEquals(0x1000, e.getErrorCode());
		assertTrue(e.getMessage().contains("验签运算失败"), e.getMessage());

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
	public void calcHashGivesSm3AndSha512() throws Exception {
		// The expected value is the 32-byte digest of "abc" for algorithm 1, written as 64
		// upper-case hex digits.
		assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
				YingJGBCALLDLL.byteToHexString(YingJGBCALLDLL.calcHash(1, "abc".getBytes())));
		// Algorithm 8 yields 64 bytes on this library, while the SJJ1313 library refuses it before
		// any native call.
		assertEquals(64, YingJGBCALLDLL.calcHash(8, "abc".getBytes()).length);
	}

	@Test
	public void platformSignatureVerifiesOnlyItsData() throws Exception {
		String signature = YingJGBCALLDLL.platformCalculateSignature(0, "abc".getBytes());
		assertEquals(88, signature.length());
		assertTrue(YingJGBCALLDLL.platformVerifySignature(0, "abc".getBytes(), signature));
		YJException e = assertThrows(YJException.class,
				() -> YingJGBCALLDLL.platformVerifySignature(0, "abd".getBytes(), signature));
		assertEquals(0x1000, e.getErrorCode());
	}

	@Test
	public void platformMacVerifiesOnlyItsText() throws Exception {
		// The call fills sn, as the next assert shows; all four arrays then go unchanged into
		// platformVerifyMAC, so it works over the same inputs.
		byte[] utc = new byte[4], rand = new byte[8], sn = new byte[6], mac = new byte[16];
		assertTrue(YingJGBCALLDLL.platformCalculateMAC(-1, "金额100", utc, rand, sn, mac));
		assertArrayEquals(DEVICE_SN, sn);
		assertTrue(YingJGBCALLDLL.platformVerifyMAC(-1, "金额100", utc, rand, sn, mac));
		// Changing only the text makes the MAC check throw 0x1000.
		YJException e = assertThrows(YJException.class,
				() -> YingJGBCALLDLL.platformVerifyMAC(-1, "金额999", utc, rand, sn, mac));
		assertEquals(0x1000, e.getErrorCode());
	}

	@Test
	public void trustedSnChainDecidesVerification() throws Exception {
		byte[] data = "abc".getBytes();
		// The signature is cloned so that the array checked after the restore is the one produced
		// here.
		byte[] signature = YingJGBCALLDLL.sign(0, data).clone();
		try {
			// With a chain of one six-byte serial that is not the device's, a valid signature
			// fails to verify with 0xF100.
			YingJGBCALLDLL.platformImportTrustedCertSnChain(new byte[] { 1, 2, 3, 4, 5, 6 });
			YJException e = assertThrows(YJException.class, () -> YingJGBCALLDLL.verifySign(0, data, signature));
			assertEquals(0xF100, e.getErrorCode());

			// A five-byte chain, shorter than one six-byte serial, is refused with 0xEF00.
			e = assertThrows(YJException.class, () -> YingJGBCALLDLL.platformImportTrustedCertSnChain(new byte[5]));
			assertEquals(0xEF00, e.getErrorCode());
		} finally {
			// Restores a twelve-byte chain of two serials, whose second serial is the same bytes
			// as DEVICE_SN, so the signature verifies again and later tests do not inherit the
			// narrowed chain.
			YingJGBCALLDLL.platformImportTrustedCertSnChain(new byte[] { 1, 2, 3, 4, 5, 6, 0x53, 0x4A, 0x4A, 0x00, 0x00, 0x01 });
		}
		assertTrue(YingJGBCALLDLL.verifySign(0, data, signature));
	}

	@Test
	public void trustedCertIsTakenAndOtherBytesAreNot() throws Exception {
		byte[] cert;
		// If the classpath resource is missing, in is null and readAllBytes fails.
		try (InputStream in = getClass().getResourceAsStream("/trusted.der")) {
			cert = in.readAllBytes();
		}
		assertTrue(YingJGBCALLDLL.platformImportTrustedCert(cert));
		// Bytes that are not a certificate throw 0xED00 instead of returning false.
		YJException e = assertThrows(YJException.class,
				() -> YingJGBCALLDLL.platformImportTrustedCert("not a certificate".getBytes()));
		assertEquals(0xED00, e.getErrorCode());
	}
}
