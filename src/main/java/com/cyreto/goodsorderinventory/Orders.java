/*
 * Holds one order record as string fields, each with a plain setter and getter. Nothing is parsed,
 * checked or converted, so IDs, quantity, prices, dates, status and the active flag all travel as
 * text, and any number or date handling is left to the caller.
 */
package com.cyreto.goodsorderinventory;

public class Orders {
	/**
	 * Every field starts as null, so a getter returns null until its setter has run. Setters
	 * accept null or any text.
	 */
	private String OrderID = null;
	private String ProductID = null;
	private String CategoryID = null;
	private String Quantity = null;
	private String UnitPurchasePrice = null;
	private String UnitSalePrice = null;
	private String UnitID = null;
	private String DateAdded = null;
	private String OrderDate = null;
	private String OrderStatus = null;
	private String DateFullfilled = null;
	private String IsActive = null;

	public void setOrderID(String v) {
		this.OrderID = v;
	}

	public String getOrderID() {
		return OrderID;
	}
	
	public void setProductID(String v) {
		this.ProductID = v;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setCategoryID(String v) {
		this.CategoryID = v;
	}

	public String getCategoryID() {
		return CategoryID;
	}
	
	/**
	 * Quantity and both unit prices are strings, so a caller must parse them before doing
	 * arithmetic.
	 */
	public void setQuantity(String v) {
		this.Quantity = v;
	}

	public String getQuantity() {
		return Quantity;
	}
	
	public void setUnitPurchasePrice(String v) {
		this.UnitPurchasePrice = v;
	}

	public String getUnitPurchasePrice() {
		return UnitPurchasePrice;
	}
	
	public void setUnitSalePrice(String v) {
		this.UnitSalePrice = v;
	}

	public String getUnitSalePrice() {
		return UnitSalePrice;
	}
	
	public void setUnitID(String v) {
		this.UnitID = v;
	}

	public String getUnitID() {
		return UnitID;
	}
	
	public void setDateAdded(String v) {
		this.DateAdded = v;
	}

	public String getDateAdded() {
		return DateAdded;
	}

	public void setOrderDate(String v) {
		this.OrderDate = v;
	}

	public String getOrderDate() {
		return OrderDate;
	}
	
	public void setOrderStatus(String v) {
		this.OrderStatus = v;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}
	
	public void setDateFullfilled(String v) {
		this.DateFullfilled = v;
	}

	public String getDateFullfilled() {
		return DateFullfilled;
	}
	
	public void setIsActive(String v) {
		this.IsActive = v;
	}

	public String getIsActive() {
		return IsActive;
	}

}
