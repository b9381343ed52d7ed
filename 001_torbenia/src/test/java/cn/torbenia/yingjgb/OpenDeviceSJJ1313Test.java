/*
 * Opens device 1 once for the whole class with the SJJ1313 library. The tests then check the open
 * state, that calcHash refuses algorithm 8 with a message, and that the Base64 and hex conversions
 * give back their input.
 */
package cn.torbenia.yingjgb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cn.torbenia.exceptions.YJException;

/**
 * openDevice(1), the SJJ1313 library, its hash rule and the conversions.
 */
public class OpenDeviceSJJ1313Test {

	@BeforeAll
	public static void open() throws Exception {
		// Every test in the class relies on this one open, because deviceState and deviceHandle
		// are static fields shared by all of them.
		YingJGBCALLDLL.openDevice(1);
	}

	@Test
	public void openDeviceOneOpensTheDevice() {
		assertEquals(0, YingJGBCALLDLL.deviceState);
		assertNotNull(YingJGBCALLDLL.deviceHandle);
	}

	@Test
	public void sha512IsRefusedBeforeTheNativeCall() {
		// The SJJ1507 tests accept algorithm 8 on device 0, so this refusal depends on which
		// library openDevice loaded.
		YJException e = assertThrows(YJException.class, () -> YingJGBCALLDLL.calcHash(8, "abc".getBytes()));
		assertEquals("The value of hashAlg is <8> Invalid", e.getMessage());
	}

	@Test
	public void base64GivesBackWhatWentIn() throws Exception {
		byte[] data = { 0, 1, (byte) 0xFE, 'a', 'b' };
		String text = YingJGBCALLDLL.Base64Encode(data);
		// Five bytes take two three-byte groups, giving eight characters, and the last group holds
		// two bytes, so it ends in one '='.
		assertEquals("AAH+YWI=", text);
		assertArrayEquals(data, YingJGBCALLDLL.Base64Decode(text));
	}

	@Test
	public void hexGivesBackWhatWentInAndOddLengthFails() throws Exception {
		byte[] data = { 0x1F, (byte) 0xA0, 0x00 };
		// Each byte becomes two upper-case digits, and Ascii2Hex on the next line also accepts
		// lower case.
		assertEquals("1FA000", YingJGBCALLDLL.Hex2Ascii(data));
		assertArrayEquals(data, YingJGBCALLDLL.Ascii2Hex("1fa000"));
		// Three digits cannot make whole bytes, so parsing throws with code 0xEB00.
		YJException e = assertThrows(YJException.class, () -> YingJGBCALLDLL.Ascii2Hex("ABC"));
		assertEquals(0xEB00, e.getErrorCode());
	}
}
