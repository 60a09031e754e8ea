package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import java.util.ArrayList;

// Holds the fields and the three list loaders that query orders, inventory and today's sales,
// fill the row lists, and then post a follow-up Runnable to the UI thread.
public class Mail extends Activity
{
	/**
	 * Shared by all three loaders. Each load resets it to zero and counts only rows that were
	 * parsed without an exception, so a zero here means the placeholder row is shown.
	 */
	private static int totalRecordsInForm = 0;
	
	//sorting and filtering flags
	private String nameascending_flag = "false";
	/**
	 * Flags hold the text "true" or "false" and are compared with equals, so any other value
	 * counts as off.
	 */
	private String namedescending_flag = "false";
	private String dateascending_flag = "false";
	private String datedescending_flag = "false";
	/**
	 * An empty string means no product filter; any other value is escaped and matched against
	 * P.ProductID.
	 */
	private String productID = "";
	private String categoryID = "";
	private String non_zero_stock_flag = "false";//get non zero stock
	private String zero_stock_flag = "false";//get zero stock
	/**
	 * "0" or an empty string on either end disables the range. Both ends must be set, in the
	 * yyyy-mm-dd form strftime expects, because the times are appended to them.
	 */
	private String flag_begin_date = "0";//get data between dates
	private String flag_end_date = "0";//get data between dates
	
	/**
	 * Each loader replaces its list with a new one on every call, so these are null until the
	 * first load.
	 */
	private ArrayList<RowData> _orderlist = null;
	private ArrayList<RowData> _inventorylist = null;
	private ArrayList<RowData> _saleList = null;
	
	private DBAdapter db = null;
	
	/**
	 * Builds the open-order list (OrderStatus = 1). The flags are checked in a fixed order and
	 * only the first match is applied, so a name sort overrides a date sort, any sort overrides
	 * the product, category and date filters, and the date range is used only when nothing before
	 * it matched.
	 */
	private void getorderList()
	    {
		
			//reset record counter
	    	totalRecordsInForm = 0;
	    	
	    	//get cursor
	    	Cursor cur = null;
	    	
	    	//sort by product name
	    	if(nameascending_flag.equals("true") )
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.OrderStatus = 1 " +
	    				"ORDER BY P.ProductName " +
	    				"COLLATE LOCALIZED " +
	    				"ASC",null);
	    	else if(namedescending_flag.equals("true") )
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.OrderStatus = 1 " +
	    				"ORDER BY P.ProductName " +
	    				"COLLATE LOCALIZED " +
	    				"DESC",null);
	    	//sort by order's date
	    	else if(dateascending_flag.equals("true") )
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.OrderStatus = 1 " +
	    				"ORDER BY C.DateAdded " +
	    				"COLLATE LOCALIZED " +
	    				"ASC",null);
	    	//sort by order's date
	    	else if(datedescending_flag.equals("true") )
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.OrderStatus = 1 " +
	    				"ORDER BY C.DateAdded " +
	    				"COLLATE LOCALIZED " +
	    				"DESC",null);
	    	//search by product
	    	else if(!productID.equals("") )
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND P.ProductID="+DatabaseUtils.sqlEscapeString(productID)+" " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.OrderStatus = 1 ",null);	
	        	
	    	//search by category
	    	else if(!categoryID.equals("") )
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"JOIN Category Ca " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND Ca.CategoryID="+DatabaseUtils.sqlEscapeString(categoryID)+" " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.CategoryID = Ca.CategoryID " +
	    				"AND C.OrderStatus = 1 ",null);	
	    	//search by date between
	    	else if(!flag_begin_date.equals("0") && 
	    			(!flag_end_date.equals("0")) &&
	    			!flag_begin_date.equals("") && 
	    			(!flag_end_date.equals("")))
	    	{
		    		//get first and last time
		    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
		    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
		    				"U.Units AS Units " +
		    				"FROM Orders C " +
		    				"JOIN Products P " +
		    				"JOIN Units U " +
		    				"WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', "+DatabaseUtils.sqlEscapeString(flag_begin_date+" 00:00:00")+") " +
	    					"AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', "+DatabaseUtils.sqlEscapeString(flag_end_date+" 23:59:59.999")+") " +
	    					"AND C.ProductID=P.ProductID " +
	    					"AND C.UnitID=U.UnitID " +
	    					"AND C.OrderStatus = 1 ",null);	
	    	}
	    	else
	    		cur = db.query("SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice," +
	    				"C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
	    				"U.Units AS Units " +
	    				"FROM Orders C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.ProductID=P.ProductID " +
	    				"AND C.UnitID=U.UnitID " +
	    				"AND C.OrderStatus = 1 ",null);	
	    		
	        // The start and end of the range become " 00:00:00" and " 23:59:59.999", so every
	        // order added on the end date is still included.
	        _orderlist = new ArrayList<RowData>();
	        // With no matching rows the loop is skipped and only the placeholder row is added
	        // below.
	        if (cur != null && cur.getCount()>0)
	        {
	        	for(int i=0;i<cur.getCount();i++)
	        	{
	        		// A row whose text is null or not a number makes Double.valueOf throw. That
	        		// row is skipped and not counted, and the rest of the list still loads.
	        		try{
	        		
	        			RowData rd = new RowData();
	        			// The row ID is the OrderID, so callers can map a tapped row back to its
	        			// order.
	        			rd.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));//order id
	        			String name= cur.getString(cur.getColumnIndex("ProductName"));//product name
	        			rd.setmR1C1(name+"\n("+"SKU#"+cur.getString(cur.getColumnIndex("SKUNo"))+")");//product name and sku no
	        			//Round quantity
	        			rd.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))).replace(",", "") + " " +
	        					cur.getString(cur.getColumnIndex("Units")));//quantity and units
	        			//calculate and round total purchase price
	        			rd.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice"))) * 
	        					Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));//total order price  
	        			// The symbol is stored on every row, not once for the list, so each row
	        			// holds everything needed to display it.
	        			rd.setmR1C4(new CommonMethods(this).getCurrencySymbol());//currency symbol
	        			_orderlist.add(rd);
	        			// Counted only after add succeeds, so the count equals the number of real
	        			// rows in the list.
	        			totalRecordsInForm++;
	        		}
	        		catch(Exception ex)
	        		{
	        			// The message is logged only when it is not null, so exceptions without a
	        			// message pass silently.
	        			if(ex.getMessage() != null)
	        				Log.d("getData", ex.getMessage());
	        		}
	        		// Kept outside the try so the cursor still advances after a failed row instead
	        		// of reading it again.
	        		cur.moveToNext();
	        	}
	        	
	        }
	        //close cursor
	        cur.close();
	        //check for empty row
	        if(totalRecordsInForm==0)
	        {
	        	// The placeholder has no ID and only its second column set, so it must not be
	        	// treated as a real order.
	        	RowData rd = new RowData();
	        	rd.setmR1C2(getString(R.string.record_not_found));	        	
	        	_orderlist.add(rd);
	        	
	        }
	        //update list on the main thread
	        runOnUiThread(returnR);
	    }
	
	
/**
 * Builds the active-inventory list (IsActive = 1) with the same first-match flag order. Two extra
 * filters come after category: non-zero stock, then zero stock. The date range is checked last.
 */
private void getinventoryList() {
		
		//reset record counter
    	totalRecordsInForm = 0;
    	
    	//get cursor
    	Cursor cur = null;
    	
    	//sort by product name
    	if(nameascending_flag.equals("true") )
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID " +
    				"ORDER BY P.ProductName " +
    				"COLLATE LOCALIZED " +
    				"ASC",null);
    	else if(namedescending_flag.equals("true") )
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID " +
    				"ORDER BY P.ProductName " +
    				"COLLATE LOCALIZED " +
    				"DESC",null);
    	//sort by inventory's date
    	else if(dateascending_flag.equals("true") )
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID " +
    				"ORDER BY C.DateAdded " +
    				"COLLATE LOCALIZED " +
    				"ASC",null);
    	//sort by inventory's date
    	else if(datedescending_flag.equals("true") )
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID " +
    				"ORDER BY C.DateAdded " +
    				"COLLATE LOCALIZED " +
    				"DESC",null);
    	//search by product
    	else if(!productID.equals("") )
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.ProductID=P.ProductID " +
    				"AND P.ProductID="+DatabaseUtils.sqlEscapeString(productID)+" " +
    				"AND C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID",null);	
        	
    	//search by category
    	else if(!categoryID.equals("") )
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"JOIN Category Ca " +
    				"WHERE C.ProductID=P.ProductID " +
    				"AND Ca.CategoryID="+DatabaseUtils.sqlEscapeString(categoryID)+" " +
    				"AND P.CategoryID = Ca.CategoryID " +
    				"AND C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID",null);	
    	//search non zero item
    	else if(non_zero_stock_flag.equals("true"))
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID " +
    				"AND (C.AvailableQuantity != '0' " +
    				"AND C.AvailableQuantity != '0.00' " +
    				"AND C.AvailableQuantity != '0.0')",null);
    	//search zero item
    	else if(zero_stock_flag.equals("true"))
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID " +
    				"AND (C.AvailableQuantity = '0' " +
    				"OR C.AvailableQuantity = '0.00' " +
    				"OR C.AvailableQuantity = '0.0')",null);
    	//search by date between
    	else if(!flag_begin_date.equals("0") && 
    			(!flag_end_date.equals("0")) &&
    			!flag_begin_date.equals("") && 
    			(!flag_end_date.equals("")))
    	{
	    		//get first and last time
	    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
	    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
	    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
	    				"FROM InventoryOrder C " +
	    				"JOIN Products P " +
	    				"JOIN Units U " +
	    				"WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', "+DatabaseUtils.sqlEscapeString(flag_begin_date+" 00:00:00")+") " +
    					"AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', "+DatabaseUtils.sqlEscapeString(flag_end_date+" 23:59:59.999")+") " +
    					"AND  C.IsActive=1 " +
    					"AND C.ProductID=P.ProductID " +
    					"AND C.UnitID=U.UnitID",null);	
    	}
    	else
    		cur = db.query("SELECT C.InventoryOrderID AS InventoryOrderID," +
    				"C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice," +
    				"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
    				"FROM InventoryOrder C " +
    				"JOIN Products P " +
    				"JOIN Units U " +
    				"WHERE C.IsActive=1 " +
    				"AND C.ProductID=P.ProductID " +
    				"AND C.UnitID=U.UnitID",null);	
    		
        // Zero stock is tested by comparing the text of AvailableQuantity with '0', '0.0' and
        // '0.00'. A zero stored in any other spelling counts as non-zero.
        _inventorylist = new ArrayList<RowData>();
        if (cur != null && cur.getCount()>0)
        {
        	for(int i=0;i<cur.getCount();i++)
        	{
        		try{
        		
        			RowData rd = new RowData();
        			rd.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));//inventory order id
        			String name= cur.getString(cur.getColumnIndex("ProductName"));//product name
        			rd.setmR1C1(name+"\n("+"SKU#"+cur.getString(cur.getColumnIndex("SKUNo"))+")");//product name and sku no
        			//Round quantity
        			double noOfItems = Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")));
        				// Commas are removed from the rounded quantity before the unit name is
        				// appended.
        				rd.setmR1C2(CommonMethods.Round(noOfItems).replace(",", "") +" "+ cur.getString(cur.getColumnIndex("Units")));//quantity
        			// The price column is TotalPurchasePrice as stored, not price times quantity
        			// as in the order list. Commas are removed before parsing because
        			// Double.valueOf rejects them.
        			rd.setmR1C4(new CommonMethods(this).getCurrencySymbol());//currency symbol
        			//Round purchase price
        			rd.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", ""))));//purchase price
        			_inventorylist.add(rd);
        			totalRecordsInForm++;
        		}
        		catch(Exception ex)
        		{
        			if(ex.getMessage() != null)
        				Log.d("getData", ex.getMessage());
        		}
        		cur.moveToNext();
        	}
        	
        }
        //close cursor
        cur.close();
        //check for empty row
        if(totalRecordsInForm==0)
        {
        	RowData rd = new RowData();
        	rd.setmR1C2(getString(R.string.record_not_found));	        	
        	_inventorylist.add(rd);
        	
        }
        //update list on the main thread
        runOnUiThread(returnRess);
	}

/**
 * Builds today's sales with profit per line. It ignores every sort and filter flag and always
 * covers the single day returned by simpleFormattDate.
 */
private void getTodaysProfitList() {
	
	//reset record counter
	totalRecordsInForm = 0;
	
	//get cursor
	Cursor cur = null;
	

	// The date string gets " 00:00:00" and " 23:59:59.999" appended, so it must be in the
	// date-only form strftime parses.
	String time = new CommonMethods(this).simpleFormattDate();
	//get first and last time
	cur = db.query("SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID," +
			"C.Quantity As Quantity,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice," +
			"P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units " +
			"FROM SalesDetails C " +
			"JOIN Products P " +
			"JOIN Units U " +
			"WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"+time+" 00:00:00') " +
			"AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"+time+" 23:59:59.999') " +
			"AND C.ProductID=P.ProductID " +
			"AND C.UnitID=U.UnitID",null);
	
    // The same placeholder rule applies as in the other lists: the record_not_found row is added
    // when no sale line was parsed.
    _saleList = new ArrayList<RowData>();
    if (cur != null && cur.getCount()>0)
    {
    	for(int i=0;i<cur.getCount();i++)
    	{
    		try{
    		
    			RowData rd = new RowData();
    			// The row ID is the SalesDetailID, so each row maps to one sale line, not to a
    			// product.
    			rd.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));//sales detail id
    			String pname= cur.getString(cur.getColumnIndex("ProductName"));//product name
    			//compose name and sku no
    			String PINfo = pname+"\n("+"SKU#"+cur.getString(cur.getColumnIndex("SKUNo"))+")";
    			rd.setmR1C1(PINfo);//product name and sku no 
    			//Round sold quantity
    			double quantity = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
    			rd.setmR1C2(CommonMethods.Round(quantity).replace(",", "") + " " +
    					cur.getString(cur.getColumnIndex("Units")));//quantity and units
    			// Commas are removed from both prices before parsing, since Double.valueOf throws
    			// on them and the row would otherwise be skipped.
    			String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
    			String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
    			//Round profit earned
    			String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price));
    			// Profit is sale minus purchase, for example 12.00 - 9.50 = 2.50. A sale below
    			// cost gives a negative value.
    			rd.setmR1C3(profit_earned);//profit earned  
    			rd.setmR1C4(new CommonMethods(this).getCurrencySymbol());//currency symbol
    			_saleList.add(rd);
    			totalRecordsInForm++;
    		}
    		catch(Exception ex)
    		{
    			if(ex.getMessage() != null)
    				Log.d("getData", ex.getMessage());
    		}
    		cur.moveToNext();
    	}
    	
    }
    //close cursor
    cur.close();
    //check for empty row
    if(totalRecordsInForm==0)
    {
    	RowData rd = new RowData();
    	rd.setmR1C2(getString(R.string.record_not_found));	        	
    	_saleList.add(rd);
    	
    }
    //update list on the main thread
    runOnUiThread(returnProfit);
}


}
