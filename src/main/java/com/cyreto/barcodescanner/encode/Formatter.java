package com.cyreto.barcodescanner.encode;

/**
 * An interface for formatting user responses to scans before handing to the encoder.
 */
interface Formatter {
  /**
   * Implementations take the user's raw response and return the text the encoder receives.
   */
  public String format(String input);

}
