/*
 * Data holder for one inventory order line: fourteen String fields, each with a matching getter
 * and setter, all starting as null. Setters store the value as given, with no parsing or checks,
 * so quantities, prices, dates and the active flag are kept as text and any conversion is left to
 * the caller.
 */
package com.cyreto.goodsorderinventory;

public class InventoryOrder {
	
	/**
	 * Every field stays null until its setter runs, so a getter returns null for any value that
	 * was never set.
	 */
	private String InventoryOrderID = null,
				   InventoryID = null,
				   OrderID = null,
				   CategoryID = null,
				   ProductID  = null,
				   Quantity = null,
				   AvailableQuantity = null,
				   UnitID   = null,
				   UnitPurchasePrice = null,
				   TotalPurchasePrice  = null,
				   SalePrice = null,
				   DateAdded = null,
				   DateDeleted = null,
				   IsActive = null;

	//Getters and Setters
	public void setInventoryID(String inventoryID){
		this.InventoryID = inventoryID;
	}
		
	public String getInventoryID(){
		return this.InventoryID;
	}
    
    public void setProductID(String productID){
		this.ProductID = productID;
	}
		
	public String getProductID(){
		return this.ProductID;
	}
	
	/**
	 * Quantity and AvailableQuantity are separate fields; setting one never changes the other.
	 */
	public void setQuantity(String quantity){
		this.Quantity = quantity;
	}
		
	public String getQuantity(){
		return this.Quantity;
	}
	
	public void setUnitID(String unitID){
		this.UnitID = unitID;
	}
		
	public String getUnitID(){
		return this.UnitID;
	}
	
	/**
	 * No date format is enforced on DateAdded or DateDeleted; the text is returned exactly as
	 * stored.
	 */
	public void setDateAdded(String dateAdded){
		this.DateAdded = dateAdded;
	}
		
	public String getDateAdded(){
		return this.DateAdded;
	}
    
    public void setDateDeleted(String dateDeleted){
		this.DateDeleted = dateDeleted;
	}
		
	public String getDateDeleted(){
		return this.DateDeleted;
	}
	
	/**
	 * IsActive is a String, not a boolean, so whatever text the caller supplies comes back
	 * unchanged.
	 */
	public void setIsActive(String isActive){
		this.IsActive = isActive;
	}
		
	public String getIsActive(){
		return this.IsActive;
	}
	
	public void setInventoryOrderID(String inventoryOrderID){
		this.InventoryOrderID = inventoryOrderID;
	}
		
	public String getInventoryOrderID(){
		return this.InventoryOrderID;
	}
	
	public void setOrderID(String orderID){
		this.OrderID = orderID;
	}
		
	public String getOrderID(){
		return this.OrderID;
	}
	
	public void setCategoryID(String categoryID){
		this.CategoryID = categoryID;
	}
		
	public String getCategoryID(){
		return this.CategoryID;
	}
	
	public void setAvailableQuantity(String availableQuantity){
		this.AvailableQuantity = availableQuantity;
	}
		
	public String getAvailableQuantity(){
		return this.AvailableQuantity;
	}
	
	public void setUnitPurchasePrice(String unitPurchasePrice){
		this.UnitPurchasePrice = unitPurchasePrice;
	}
		
	public String getUnitPurchasePrice(){
		return this.UnitPurchasePrice;
	}
	
	/**
	 * TotalPurchasePrice is stored as passed and is never derived from UnitPurchasePrice and
	 * Quantity.
	 */
	public void setTotalPurchasePrice(String totalPurchasePrice){
		this.TotalPurchasePrice = totalPurchasePrice;
	}
		
	public String getTotalPurchasePrice(){
		return this.TotalPurchasePrice;
	}
	
	public void setSalePrice(String salePrice){
		this.SalePrice = salePrice;
	}
		
	public String getSalePrice(){
		return this.SalePrice;
	}
}
