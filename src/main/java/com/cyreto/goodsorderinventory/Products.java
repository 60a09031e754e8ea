/*
 * Holds one product record as string fields with plain setters and getters, without checks.
 * Prices, IDs, SKU and the active flag are all kept as text.
 */
package com.cyreto.goodsorderinventory;

public class Products {
	/**
	 * Each field is null until its setter is called, and getters return whatever was last set,
	 * null included.
	 */
	private String ProductID = null;
	private String CategoryID = null;
	private String ProductName = null;
	private String SalePrice = null;
	private String PurchasePrice = null;
	private String IsActive = null;
	private String UnitID = null;
	private String SKUNo = null;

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

	public void setProductName(String v) {
		this.ProductName = v;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setSalePrice(String v) {
		this.SalePrice = v;
	}

	public String getSalePrice() {
		return SalePrice;
	}
	
	public void setPurchasePrice(String v) {
		this.PurchasePrice = v;
	}

	public String getPurchasePrice() {
		return PurchasePrice;
	}
		
	public void setIsActive(String v) {
		this.IsActive = v;
	}

	public String getIsActive() {
		return IsActive;
	}
		
	public void setUnitID(String v) {
		this.UnitID = v;
	}

	public String getUnitID() {
		return UnitID;
	}
	
	public void setSKUNo(String v) {
		this.SKUNo = v;
	}

	public String getSKUNo() {
		return SKUNo;
	}
}
