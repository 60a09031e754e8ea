/*
 * Holds the camera only between onResume and onPause, opening it, starting the preview and closing
 * it again. Each frame goes from onPreviewFrame to decode, and a hit goes on to handleDecode.
 * handleDecode asks ResultHandlerFactory for a handler and puts the handler's display contents
 * into the result Intent. All frames share the one MultiFormatReader, which decode resets after
 * every attempt.
 */
package com.cyreto.barcodescanner;

import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyreto.barcodescanner.result.ResultHandler;
import com.cyreto.barcodescanner.result.ResultHandlerFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a barcode with the camera. Each preview frame is decoded until one holds a code; the
 * activity then finishes with RESULT_OK and the code's text as the result Intent's data. Back
 * cancels.
 */
public class BarcodeScanner extends Activity implements Camera.PreviewCallback {

  private static final String TAG = BarcodeScanner.class.getSimpleName();

  private Camera camera;
  private final MultiFormatReader reader = new MultiFormatReader();

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    TextView hint = new TextView(this);
    hint.setText("Place a barcode inside the camera view");
    hint.setPadding(16, 16, 16, 16);
    setContentView(hint);
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      camera = Camera.open();
      // startPreview needs a target. A texture that no view shows lets frames flow while the
      // screen shows only the hint text.
      camera.setPreviewTexture(new SurfaceTexture(0));
      camera.setPreviewCallback(this);
      camera.startPreview();
    } catch (IOException e) {
      Log.e(TAG, "Camera preview failed", e);
    } catch (RuntimeException e) {
      Log.e(TAG, "Camera could not be opened", e);
    }
  }

  @Override
  protected void onPause() {
    if (camera != null) {
      // The callback is cleared first so no frame reaches this activity while the camera shuts
      // down. Setting camera to null makes a second onPause skip this block.
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
    super.onPause();
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // The size is read for every frame. Under the default NV21 preview format, the first
    // width*height bytes are the luminance plane that decode reads.
    Camera.Size size = camera.getParameters().getPreviewSize();
    Result rawResult = decode(data, size.width, size.height);
    if (rawResult != null) {
      handleDecode(rawResult);
    }
  }

  private Result decode(byte[] data, int width, int height) {
    // The crop is the whole frame (left 0, top 0, full width and height) and is not mirrored. For
    // a 640x480 preview, only the first 307200 bytes are read.
    PlanarYUVLuminanceSource source =
        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    try {
      // NotFoundException means this frame holds no code. The null return tells onPreviewFrame to
      // wait for the next frame.
      return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (NotFoundException e) {
      return null;
    } finally {
      reader.reset();
    }
  }

  private void handleDecode(Result rawResult) {
    ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
    Intent intent = new Intent();
    // The text is wrapped as a URI only to ride in the Intent's data. The caller gets it back with
    // getData().toString().
    intent.setData(Uri.parse(resultHandler.getDisplayContents().toString()));
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
