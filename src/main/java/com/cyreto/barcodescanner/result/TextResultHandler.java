/*
 * Hands back the raw decoded text untouched and ignores the parsed form, so it works with any kind
 * of ParsedResult.
 */
package com.cyreto.barcodescanner.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Any other code: the text that was read.
 */
final class TextResultHandler extends ResultHandler {

  TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public CharSequence getDisplayContents() {
    return getRawResult().getText();
  }
}
