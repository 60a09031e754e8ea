/*
 * Holds one sale as strings: IDs, quantity, prices, dates and an active flag. Each value is set
 * and read through plain accessors and is null until set. Nothing here parses or checks values, so
 * callers must convert quantity and prices to numbers and compare the flag as text.
 */
package com.cyreto.goodsorderinventory;

public class Sales {

	/**
	 * Every field starts as null, so a getter returns null for any value that was never set.
	 */
	private String SaleID= null;
	private String ProductID = null;
	private String Quantity = null;
	private String UnitID = null;
	private String InventoryID = null;
    private String PurchasePrice = null;
    private String SalePrice = null;
    private String SoldDate = null;
    private String DateAdded = null;
    private String IsActive = null;
    public void setSaleID(String SaleID)
    {
    	this.SaleID= SaleID;
    }
    public String getSaleID()
    {
    	return  SaleID;
    }
    public void setProductID(String ProductID)
    {
    	this.ProductID = ProductID;
    }
    public String getProductID()
    {
    	return  ProductID;
    }
    /**
     * Quantity is stored as text, so '2' and '2.0' remain different strings.
     */
    public void setQuantity(String Quantity)
    {
    	this.Quantity= Quantity;
    }
    public String getQuantity()
    {
    	return  Quantity;
    }
    public void setUnitID(String UnitID)
    {
    	this.UnitID = UnitID;
    }
    public String getUnitID()
    {
    	return  UnitID;
    }
    public void setInventoryID(String InventoryID)
    {
    	this.InventoryID= InventoryID;
    }
    public String getInventoryID()
    {
    	return  InventoryID;
    }
    public void setPurchasePrice(String PurchasePrice)
    {
    	this.PurchasePrice = PurchasePrice;
    }
    public String getPurchasePrice()
    {
    	return  PurchasePrice;
    }
    public void setSalePrice(String SalePrice)
    {
    	this.SalePrice= SalePrice;
    }
    public String getSalePrice()
    {
    	return  SalePrice;
    }
    public void setSoldDate(String SoldDate)
    {
    	this.SoldDate= SoldDate;
    }
    public String getSoldDate()
    {
    	return  SoldDate;
    }
    public void setDateAdded(String DateAdded)
    {
    	this.DateAdded= DateAdded;
    }
    public String getDateAdded()
    {
    	return  DateAdded;
    }
    public void setIsActive(String IsActive)
    {
    	this.IsActive = IsActive;
    }
    public String getIsActive()
    {
    	return  IsActive;
    }
}
