package com.cyreto.barcodescanner;

/**
 * Encapsulates the source of the Intent that was received.
 */
enum IntentSource {

  /**
   * These constants carry no fields; only their identity and order tell them apart.
   */
  NATIVE_APP_INTENT,

  PRODUCT_SEARCH_LINK,

  ZXING_LINK,

  NONE

}
