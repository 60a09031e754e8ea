/*
 * Holds one line of a sale as strings: the detail's own ID, the sale and inventory IDs it refers
 * to, quantity, unit, prices, dates, and the active, tracking and available-inventory values. Each
 * field has one setter and one getter with no conversion, and stays null until set.
 */
package com.cyreto.goodsorderinventory;

public class SalesDetails {

	private String SalesDetailID = null;
	/**
	 * SaleID, InventoryID, ProductID and UnitID have the same names as fields in Sales. Nothing in
	 * this class links the two, so callers must match them by comparing strings.
	 */
	private String SaleID = null;
	private String InventoryOrderID  =null;
	private String InventoryID= null;
	private String ProductID = null;
	private String Quantity = null;
	private String UnitID = null;
    /**
     * Totals are stored as given, not computed: setting Quantity or UnitSalePrice leaves
     * TotalSalePrice unchanged. For example, a quantity of '3' at a unit price of '10' still needs
     * the caller to set TotalSalePrice to '30'.
     */
    private String UnitSalePrice = null;
    private String TotalSalePrice = null;
    private String TotalPurchasePrice = null;
    private String SoldDate= null;
    private String DateAdded = null;
    private String IsActive = null;
    /**
     * IsActive and IsTrackingOn are strings, so any check on them is a text comparison made by
     * callers.
     */
    private String IsTrackingOn = null;
    /**
     * Holds whatever string callers set; it does not change when Quantity is set.
     */
    private String AvailableInventory = null;
    public void setSalesDetailID(String SalesDetailID)
    {
    	this.SalesDetailID= SalesDetailID;
    }
    public String getSalesDetailID()
    {
    	return  SalesDetailID;
    }
    public void setSaleID(String SaleID)
    {
    	this.SaleID = SaleID;
    }
    public String getSaleID()
    {
    	return  SaleID;
    }
    public void setInventoryOrderID(String InventoryOrderID)
    {
    	this.InventoryOrderID= InventoryOrderID;
    }
    public String getInventoryOrderID()
    {
    	return  InventoryOrderID;
    }
    public void setInventoryID(String InventoryID)
    {
    	this.InventoryID= InventoryID;
    }
    public String getInventoryID()
    {
    	return  InventoryID;
    }
    public void setProductID(String ProductID)
    {
    	this.ProductID= ProductID;
    }
    public String getProductID()
    {
    	return  ProductID;
    }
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
    public void setUnitSalePrice(String UnitSalePrice)
    {
    	this.UnitSalePrice = UnitSalePrice;
    }
    public String getUnitSalePrice()
    {
    	return  UnitSalePrice;
    }
    public void setTotalSalePrice(String TotalSalePrice)
    {
    	this.TotalSalePrice= TotalSalePrice;
    }
    public String getTotalSalePrice()
    {
    	return  TotalSalePrice;
    }
    public void setTotalPurchasePrice(String TotalPurchasePrice)
    {
    	this.TotalPurchasePrice= TotalPurchasePrice;
    }
    public String getTotalPurchasePrice()
    {
    	return  TotalPurchasePrice;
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
    	this.IsActive= IsActive;
    }
    public String getIsActive()
    {
    	return  IsActive;
    }
    public void setIsTrackingOn(String IsTrackingOn)
    {
    	this.IsTrackingOn = IsTrackingOn;
    }
    public String getIsTrackingOn()
    {
    	return  IsTrackingOn;
    }
    
    public void setAvailableInventory(String AvailableInventory)
    {
    	this.AvailableInventory= AvailableInventory;
    }
    public String getAvailableInventory()
    {
    	return  AvailableInventory;
    }
   
}
