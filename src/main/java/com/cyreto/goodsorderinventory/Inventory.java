/*
 * Holds one inventory record as eight string fields, with a getter and a setter for each and no
 * logic beyond storing and returning values.
 */
package com.cyreto.goodsorderinventory;

public class Inventory {
	/**
	 * All values are kept as plain strings, including quantities, prices, dates and the active
	 * flag, and nothing here parses or checks them.
	 */
	private String InventoryID,ItemID,UnitID,DefaultSalePrice,DateAdded,IsActive,AvailableQuantity,ModifiedBy;
	
	/**
	 * Every field starts as null, so a getter returns null until its setter has been called.
	 */
	public Inventory()
	{
		InventoryID = null;
		ItemID = null;
		AvailableQuantity = null;
		UnitID = null;
		DefaultSalePrice = null;
		ModifiedBy = null;
		DateAdded = null;
		IsActive = null;
	}
	
	public void setInventoryID(String InventoryID){
		this.InventoryID = InventoryID;
	}
	
	public String getInventoryID(){
		return InventoryID;
	}
	
	public void setItemID(String ItemID){
		this.ItemID = ItemID;
	}
	
	public String getItemID(){
		return ItemID;
	}
	
	public void setUnitID(String UnitID){
		this.UnitID = UnitID;
	}
	
	public String getUnitID(){
		return UnitID;
	}
	
	public void setDefaultSalePrice(String DefaultSalePrice){
		this.DefaultSalePrice = DefaultSalePrice;
	}
	
	public String getDefaultSalePrice(){
		return DefaultSalePrice;
	}
	
	public void setDateAdded(String DateAdded){
		this.DateAdded = DateAdded;
	}
	
	public String getDateAdded(){
		return DateAdded;
	}
	
	public void setIsActive(String IsActive){
		this.IsActive = IsActive;
	}
	
	public String getIsActive(){
		return IsActive;
	}
	
	public void setAvailableQuantity(String AvailableQuantity){
		this.AvailableQuantity = AvailableQuantity;
	}
	
	public String getAvailableQuantity(){
		return AvailableQuantity;
	}
	public void setModifiedBy(String ModifiedBy){
		this.ModifiedBy = ModifiedBy;
	}
	
	public String getModifiedBy(){
		return ModifiedBy;
	}
}
