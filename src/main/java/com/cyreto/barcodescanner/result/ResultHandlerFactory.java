/*
 * Turns a raw scan result into a ResultHandler. The ZXing ResultParser parses the raw result, and
 * the parsed type picks a product, ISBN or plain-text handler. Each handler is built from the same
 * activity, parsed result and raw result.
 */
package com.cyreto.barcodescanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.cyreto.barcodescanner.BarcodeScanner;

/**
 * Manufactures {@link ResultHandler}s based on the format of the previous scan.
 */
public final class ResultHandlerFactory {

  private ResultHandlerFactory() {
  }

  public static ResultHandler makeResultHandler(BarcodeScanner activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ResultHandler handler;
    // Only PRODUCT and ISBN get their own handlers; every other parsed type falls to the text
    // handler.
    switch (result.getType()) {
      case PRODUCT:
        handler = new ProductResultHandler(activity, result, rawResult);
        break;
      case ISBN:
        handler = new ISBNResultHandler(activity, result, rawResult);
        break;

      default:
        handler = new TextResultHandler(activity, result, rawResult);
        break;
    }
    return handler;
  }

  private static ParsedResult parseResult(Result rawResult) {
	return ResultParser.parseResult(rawResult);
  }

}
