package com.cyreto.barcodescanner.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Base of the handlers that turn a decoded barcode into the text handed back to the caller.
 */
public abstract class ResultHandler {

  private final Activity activity;
  private final ParsedResult result;
  private final Result rawResult;

  ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    this.activity = activity;
    this.result = result;
    this.rawResult = rawResult;
  }

  public Activity getActivity() {
    return activity;
  }

  ParsedResult getResult() {
    return result;
  }

  Result getRawResult() {
    return rawResult;
  }

  /**
   * The text that the scan stands for.
   */
  public abstract CharSequence getDisplayContents();
}
