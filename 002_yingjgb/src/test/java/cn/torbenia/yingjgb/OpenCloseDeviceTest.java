/*
 * Makes one open-then-close cycle through the no-argument openDevice. It checks that a handle
 * exists after opening and that deviceState reads 0 once closeDevice returns.
 */
package cn.torbenia.yingjgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * openDevice() and closeDevice(), in a JVM of their own.
 */
public class OpenCloseDeviceTest {

	@Test
	public void openDeviceThenCloseDevice() throws Exception {
		YingJGBCALLDLL.openDevice();
		assertNotNull(YingJGBCALLDLL.deviceHandle);
		YingJGBCALLDLL.closeDevice();
		assertEquals(0, YingJGBCALLDLL.deviceState);
	}
}
