/*
 * Plain holder of four public FTP-related strings, read and written directly.
 */
package com.cyreto.goodsorderinventory;

public class FTPDetails {
    public String folder;
    public String pwd;
    public String user;
    public String path;
}
