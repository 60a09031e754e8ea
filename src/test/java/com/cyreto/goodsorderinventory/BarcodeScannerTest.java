/*
 * Drives barcode scanning end to end. One test follows the add screen's scan request into
 * BarcodeScanner, feeds its camera a ZXing-drawn preview frame, and checks that the decoded digits
 * return as result data and fill the SKU field. The other test checks that the back key cancels a
 * scan.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.cyreto.barcodescanner.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

	@Test
	public void scannedCodeFillsTheSku() throws Exception {
		Jobs.registered();
		Activity add = Jobs.next(AppStart.launch(), R.id.title_right);
		Jobs.click(add, R.id.scan_code);
		ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(BarcodeScanner.class.getName(), request.intent.getComponent().getClassName());

		// The scanner is built from the same intent the add screen sent, so it gets the same
		// extras as a real launch.
		BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, request.intent).setup().get();
		// The camera comes from the scanner's private field named camera so that its shadow can be
		// driven, and renaming that field breaks this test.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		// The frame is sized to the preview size the scanner's camera reports, so its length
		// matches what the preview callback is given.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame("4006381333931", size.width, size.height));

		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("4006381333931", result.getDataString());
		// Hands the scanner's result back to the add screen as the system would; the add screen
		// must then copy the data string into the SKU field.
		shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("4006381333931", ((EditText) add.findViewById(R.id.sku_num)).getText().toString());
	}

	@Test
	public void backCancelsTheScan() {
		BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class).setup().get();
		scanner.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
	}

	/** A camera preview frame (its luminance plane) that shows an EAN-13 code. */
	private static byte[] frame(String code, int width, int height) throws Exception {
		// Asks for bars four fifths as wide and half as tall as the frame, so a 640x480 preview
		// asks for 512x240.
		BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, width * 4 / 5, height / 2);
		// A full luminance plane of width*height bytes plus half as many again for chroma: 640x480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] yuv = new byte[width * height * 3 / 2];
		// The white fill gives a light background, so only the bar pixels set below are dark; the
		// chroma bytes keep the same fill.
		java.util.Arrays.fill(yuv, (byte) 0xFF);
		// Centres the bars, and with integer division any odd spare pixel goes to the right or
		// bottom.
		int left = (width - bars.getWidth()) / 2, top = (height - bars.getHeight()) / 2;
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					// Writes only into the luminance plane, row by row, with a stride equal to the
					// frame width.
					yuv[(top + y) * width + left + x] = 0;
				}
			}
		}
		return yuv;
	}
}
