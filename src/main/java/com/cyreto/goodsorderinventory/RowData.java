/*
 * Holds the values shown in one list row: numbered string cells, totals both as strings and as
 * doubles, a category, a file, and references to the row's ImageView and CheckBox widgets. Every
 * field has a plain setter and getter with no checks or conversion. String values are therefore
 * kept exactly as given, and callers must parse any numbers themselves. Strings start as null and
 * doubles as 0.0 until they are set.
 */
package com.cyreto.goodsorderinventory;

import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;

public class RowData {
	/**
	 * Kept as a string; nothing here checks its form or whether it is unique.
	 */
	private String m_ID;
	public void setm_ID(String m_ID) {
		this.m_ID = m_ID;
	}

	public String getm_ID() {
		return m_ID;
	}
	private String mR1C1;
	public void setmR1C1(String mR1C1) {
		this.mR1C1 =mR1C1;
	}
	public String getmR1C1() {
		return mR1C1;
	}
	private String mR1C2;
	public void setmR1C2(String mR1C2) {
		this.mR1C2 = mR1C2;
	}
	public String getmR1C2() {
		return mR1C2;
	}
	
	/**
	 * Unlike the other numbered cells, these C3 accessors use named fields declared at the end of
	 * the class. setmR1C3 writes temp_purchase_price, setmR2C3 writes temp_sale_price, and
	 * setmR3C3 writes profit_earned.
	 */
	public void setmR1C3(String temp_purchase_price) {
		this.temp_purchase_price = temp_purchase_price;
	}
	public String getmR1C3() {
		return temp_purchase_price;
	}
	
	public void setmR2C3(String temp_sale_price) {
		this.temp_sale_price= temp_sale_price;
	}
	public String getmR2C3() {
		return temp_sale_price;
	}
	
	public void setmR3C3(String profit_earned) {
		this.profit_earned= profit_earned;
	}
	public String getmR3C3() {
		return profit_earned;
	}
	
	private String mR1C4;
	public void setmR1C4(String mR1C4) {
		this.mR1C4 =mR1C4;
	}
	public String getmR1C4() {
		return mR1C4;
	}
	private String mR1C5;
	public void setmR1C5(String mR1C5) {
		this.mR1C5 =mR1C5;
	}
	public String getmR1C5() {
		return mR1C5;
	}
	/**
	 * Holds the widget object itself, not a copy of its state, so changes made through getImage
	 * act on that same widget.
	 */
	private ImageView image;
	public void setImage(ImageView image ) {
		this.image= image ;
	}
	public ImageView getImage() {
		return image;
	}
	
	private String mR1C6;
	public void setmR1C6(String mR1C6) {
		this.mR1C6 =mR1C6;
	}
	public String getmR1C6() {
		return mR1C6;
	}
	private String mR1C7;
	public void setmR1C7(String mR1C7) {
		this.mR1C7 =mR1C7;
	}
	public String getmR1C7() {
		return mR1C7;
	}private CheckBox checkbox;
	public void setCheckbox(CheckBox checkbox ) {
		this.checkbox= checkbox ;
	}
	public CheckBox getCheckbox() {
		return checkbox;
	}
	private String mR1C8;
	public void setmR1C8(String mR1C8) {
		this.mR1C8 =mR1C8;
	}
	public String getmR1C8() {
		return mR1C8;
	}
	private String mR1C9;
	public void setmR1C9(String mR1C9) {
		this.mR1C9 =mR1C9;
	}
	public String getmR1C9() {
		return mR1C9;
	}
	private String mR1C10;
	public void setmR1C10(String mR1C10) {
		this.mR1C10 =mR1C10;
	}
	public String getmR1C10() {
		return mR1C10;
	}private ImageView image1;
	public void setImage1(ImageView image1 ) {
		this.image1= image1 ;
	}
	public ImageView getImage1() {
		return image1;
	}
	
	private String mR1C11;
	public void setmR1C11(String mR1C11) {
		this.mR1C11 =mR1C11;
	}
	public String getmR1C11() {
		return mR1C11;
	}
	
	
	private String mR1C12;
	public void setmR1C12(String mR1C12) {
		this.mR1C12 =mR1C12;
	}
	public String getmR1C12() {
		return mR1C12;
	}
	
	private String mR1C13;
	public void setmR1C13(String mR1C13) {
		this.mR1C13 =mR1C13;
	}
	public String getmR1C13() {
		return mR1C13;
	}
	
	private String mR1C14;
	public void setmR1C14(String mR1C14) {
		this.mR1C14 =mR1C14;
	}
	public String getmR1C14() {
		return mR1C14;
	}
	
	private String mR1C15;
	public void setmR1C15(String mR1C15) {
		this.mR1C15 =mR1C15;
	}
	public String getmR1C15() {
		return mR1C15;
	}
	
	private String mR1C16;
	public void setmR1C16(String mR1C16) {
		this.mR1C16 =mR1C16;
	}
	public String getmR1C16() {
		return mR1C16;
	}
	
	private String mR1C17;
	public void setmR1C17(String mR1C17) {
		this.mR1C17 =mR1C17;
	}
	public String getmR1C17() {
		return mR1C17;
	}
	
	private String mR1C18;
	public void setmR1C18(String mR1C18) {
		this.mR1C18 =mR1C18;
	}
	public String getmR1C18() {
		return mR1C18;
	}
	
	private String mR1C19;
	public void setmR1C19(String mR1C19) {
		this.mR1C19 =mR1C19;
	}
	public String getmR1C19() {
		return mR1C19;
	}
	
	private String mR1C20;
	public void setmR1C20(String mR1C20) {
		this.mR1C20 =mR1C20;
	}
	public String getmR1C20() {
		return mR1C20;
	}private String mtrack;
	public void setMtrack(String mtrack) {
		this.mtrack =mtrack;
	}
	public String getMtrack() {
		return mtrack;
	}
	/**
	 * The string totals are separate from the double totals below; setting one never updates the
	 * other.
	 */
	private String mtv_totalpp;
	
	public String getmtv_totalpp() {
		return mtv_totalpp;
	}
	public void setmtv_totalpp(String mtv_totalpp) {
		this.mtv_totalpp =mtv_totalpp;
	}
	
	private String mtv_totalsp;
	
	public String getmtv_totalsp() {
		return mtv_totalsp;
	}
	public void setmtv_totalsp(String mtv_totalsp) {
		this.mtv_totalsp =mtv_totalsp;
	}
	
	/**
	 * These setters come before their fields, which Java allows because fields may be declared
	 * anywhere in a class.
	 */
	public void setfinal_totalpp(String final_total_pp) {
		this.final_total_pp =final_total_pp;
	}
	public void setfinal_totalsp(String final_total_sp) {
		this.final_total_sp =final_total_sp;
	}private String final_total_sp;
	public String getfinal_totalsp() {
		return final_total_sp;
	}
	private String final_total_pp;
	
	public String getfinal_totalpp() {
		return final_total_pp;
	}
	
	private String currencySymbol;
	
	/**
	 * Stays 0.0 until setmgrandprice is called; getmgrandprice then returns exactly the stored
	 * double, with no rounding.
	 */
	private double grand_total_price;
	
	
	public void setmgrandprice(double grand_total_price) {
		this.grand_total_price = grand_total_price;
	}
	public double getmgrandprice() {
		return grand_total_price;
	}
	private String fullPrice;
	public void setmFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}
	public String getmFullPrice() {
		return fullPrice;
	}
	private String order_Price;
	public void setmOPrice(String Price) {
		this.order_Price = Price;
	}
	public String getmOPrice() {
		return order_Price;
	}
	/**
	 * grand_fPrice and grand_oPrice match fullPrice and order_Price by name only; each one is set
	 * on its own.
	 */
	private double grand_fPrice;
	public void setgrand_FPrice(double grand_fPrice) {
		this.grand_fPrice = grand_fPrice;
	}
	
	private double grand_oPrice;
	public void setgrand_OPrice(double grand_oPrice) {
		this.grand_oPrice = grand_oPrice;
	}
	public double getgrand_OPrice() {
		return grand_oPrice;
	}
	public double getgrand_FPrice() {
		return grand_fPrice;
	}
	private String category;
	public void setcategory(String category)
	{
		this.category=category;
	}
	public String getcategory()
	{
		return category;
	}
	/**
	 * The accessors are named setpath and getpath, but they store a File object.
	 */
	private File file;
	public void setpath(File file)
	{
		this.file=file;
	}
	public File getpath()
	{
		return file;
	}
	/**
	 * These are declared last but used by setmR1C3, setmR2C3 and setmR3C3, so renaming them means
	 * changing those accessors too.
	 */
	private String temp_purchase_price;
	private String temp_sale_price;
	private String profit_earned;
	
	
}
