package cn.torbenia.errorcodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import cn.torbenia.exceptions.YJException;
import cn.torbenia.yingjgb.YingJGBCALLDLL;

/**
 * The error tables, and a device call made before any open. No device is opened in this JVM.
 */
public class ErrorCodesTest {

	@Test
	public void unknownCodeGivesOtherErrorCarryingIt() {
		ErrorCodes error = YJErrorCodes.ErrorCodes.getInstance(0x7700);
		assertEquals(YJErrorCodes.ErrorCodes.OtherError, error);
		assertEquals(0x7700, error.getCode());
	}

	@Test
	public void sameCodeMeansDifferentThingsPerDevice() {
		assertEquals(SJJ1313ErrorCodes.ErrorCodes.NoExistKey, SJJ1313ErrorCodes.ErrorCodes.getInstance(0x01000007));
		assertEquals(SJJ1507ErrorCodes.ErrorCodes.PrivateKeyAccessInvalid, SJJ1507ErrorCodes.ErrorCodes.getInstance(0x01000007));
		assertNotEquals(SJJ1313ErrorCodes.ErrorCodes.getInstance(0x01000007).getDescribe(),
				SJJ1507ErrorCodes.ErrorCodes.getInstance(0x01000007).getDescribe());
	}

	@Test
	public void deviceCallBeforeOpenIsRefused() {
		YJException e = assertThrows(YJException.class, () -> YingJGBCALLDLL.sign(0, new byte[] { 1 }));
		assertEquals("The DeviceHandle is NULL", e.getMessage());
	}
}
