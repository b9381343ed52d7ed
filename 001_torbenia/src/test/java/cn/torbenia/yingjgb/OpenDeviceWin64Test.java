/*
 * Opens the device through the no-argument openDevice, which loads the SJJ1313 library. It checks
 * that a handle is set, then closes the device and expects the state to read 0.
 */
package cn.torbenia.yingjgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * openDevice(), the SJJ1313 library under win64/, and closeDevice().
 */
public class OpenDeviceWin64Test {

	@Test
	public void openDeviceThenCloseDevice() throws Exception {
		YingJGBCALLDLL.openDevice();
		assertNotNull(YingJGBCALLDLL.deviceHandle);
		YingJGBCALLDLL.closeDevice();
		assertEquals(0, YingJGBCALLDLL.deviceState);
	}
}
