/*
 * Hands back the normalized product id, which may differ from the raw text that was read; the
 * ParsedResult given to the constructor must be a ProductParsedResult for the cast.
 */
package com.cyreto.barcodescanner.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;

/**
 * A product code (UPC or EAN): its normalized product id.
 */
final class ProductResultHandler extends ResultHandler {

  ProductResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public CharSequence getDisplayContents() {
    return ((ProductParsedResult) getResult()).getNormalizedProductID();
  }
}
