/*
 * Checks the three error-code tables and one guard in the device wrapper. A code missing from a
 * table comes back as an object that carries the looked-up code, while each table's shared
 * OtherError constant stays at -1. One numeric code maps to a different constant in each table,
 * and a device call made before any open throws.
 */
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
	public void unknownCodesEachKeepTheirOwnCode() {
		ErrorCodes yj = YJErrorCodes.ErrorCodes.getInstance(0x7700);
		ErrorCodes sjj1313 = SJJ1313ErrorCodes.ErrorCodes.getInstance(0x7701);
		ErrorCodes sjj1507 = SJJ1507ErrorCodes.ErrorCodes.getInstance(0x7702);
		// A second unknown code goes to each table, so the asserts below show that the first
		// objects were not overwritten by the later lookup.
		YJErrorCodes.ErrorCodes.getInstance(0x7800);
		SJJ1313ErrorCodes.ErrorCodes.getInstance(0x7801);
		SJJ1507ErrorCodes.ErrorCodes.getInstance(0x7802);
		assertEquals(" Error [00007700] ,其他错误", yj.toString());
		assertEquals(0x7701, sjj1313.getCode());
		assertEquals(0x7702, sjj1507.getCode());
		// After six unknown lookups the shared constants must still hold -1.
		assertEquals(-1, YJErrorCodes.ErrorCodes.OtherError.getCode());
		assertEquals(-1, SJJ1313ErrorCodes.ErrorCodes.OtherError.getCode());
		assertEquals(-1, SJJ1507ErrorCodes.ErrorCodes.OtherError.getCode());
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
		// No openDevice call comes before this, so sign must throw the handle message and never
		// reach the native library.
		YJException e = assertThrows(YJException.class, () -> YingJGBCALLDLL.sign(0, new byte[] { 1 }));
		assertEquals("The DeviceHandle is NULL", e.getMessage());
	}
}
