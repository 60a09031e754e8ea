/*
 * Holds one currency record as seven string fields, each with a plain setter and getter. Every
 * field starts null and is stored exactly as given, so numeric and flag values stay text until a
 * caller converts them.
 */
package com.cyreto.goodsorderinventory;

public class Currency {
    private String CurrencyID = null;
    private String CurrencyCode = null;
    private String CurrencySymbol = null;
    /**
     * A flag kept as text; nothing here checks its value, so callers decide what counts as true.
     */
    private String IsDefault = null;
    private String DateModified = null;
    /**
     * Stored as a String like the rest, so a caller must parse it before using it as a number.
     */
    private String ExchangeRate = null;
    private String IsActive = null;

    public void setCurrencyID(String value) {
        CurrencyID = value;
    }

    public String getCurrencyID() {
        return CurrencyID;
    }

    public void setCurrencyCode(String value) {
        CurrencyCode = value;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencySymbol(String value) {
        CurrencySymbol = value;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setIsDefault(String value) {
        IsDefault = value;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setDateModified(String value) {
        DateModified = value;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setExchangeRate(String value) {
        ExchangeRate = value;
    }

    public String getExchangeRate() {
        return ExchangeRate;
    }

    public void setIsActive(String value) {
        IsActive = value;
    }

    public String getIsActive() {
        return IsActive;
    }
}
