/*
 * Hands back the ISBN of a scan; the cast in getDisplayContents needs the ParsedResult given to
 * the constructor to be an ISBNParsedResult.
 */
package com.cyreto.barcodescanner.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * A book's ISBN.
 */
final class ISBNResultHandler extends ResultHandler {

  ISBNResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public CharSequence getDisplayContents() {
    return ((ISBNParsedResult) getResult()).getISBN();
  }
}
