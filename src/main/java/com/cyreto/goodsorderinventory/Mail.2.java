package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;

public class Mail extends Activity {
		private ArrayList<RowData> _orderlist = null;
		private ArrayList<RowData> _inventorylist = null;
		private DBAdapter db = null;
		private ProgressDialog m_ProgressDialog = null;
		private ProgressAdapter m_adapter;
		private String nameascending_flag = "false",
			   namedescending_flag = "false",
			   dateascending_flag = "false",
			   datedescending_flag = "false",
			   productID="",
			   categoryID="",
			   flag_begin_date = "0",
			   flag_end_date = "0",
			   non_zero_stock_flag="false",
			   zero_stock_flag="false";
		private TextView grand_total;
		private ImageView currency_symbol1;
		
		// Fills the list with the loaded orders and shows the grand total of the orders matching the active filter.
		private Runnable returnR = new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread, because it updates the adapter, dismisses the dialog and
				// sets view contents. The list is replaced only when orders were loaded. An empty
				// or null result leaves the previous rows in place.
				if(_orderlist != null && _orderlist.size() > 0){
	                    m_adapter.clear();
	                    m_adapter.notifyDataSetChanged();
	                    for(int i=0;i<_orderlist.size();i++)
	                            m_adapter.add(_orderlist.get(i));
					}
				m_ProgressDialog.dismiss();
				m_adapter.notifyDataSetChanged();
				CommonMethods cm1 = new CommonMethods(Mail.this);
				String temp1 = cm1.getCurrencySymbol();
				// The currency setting names a drawable. If no drawable has that name,
				// getIdentifier returns 0 and the background is cleared.
				currency_symbol1.setBackgroundResource(getResources().getIdentifier(temp1, "drawable", getPackageName()));

				RowData row1 = new RowData();
				Cursor cur1;
				String grand_total_price_query = "";
				String[] grand_total_args = null;
				// Only the first matching branch applies. A sort flag overrides a product,
				// category or date filter, and a product overrides a category. The sort branches
				// differ only in ORDER BY, so they give the same total as the unfiltered query.
				// Only orders with OrderStatus 1 are counted.
				if(nameascending_flag.equals("true")){
					grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1 ORDER BY P.ProductName COLLATE LOCALIZED ASC"; 
			    	}else if(namedescending_flag.equals("true")){
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1 ORDER BY P.ProductName COLLATE LOCALIZED DESC";
			    	}else if(dateascending_flag.equals("true")){
						grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1 ORDER BY C.DateAdded COLLATE LOCALIZED ASC"; 
					}else if(datedescending_flag.equals("true")){
						grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1 ORDER BY C.DateAdded COLLATE LOCALIZED DESC";  
		    		}else if(!productID.equals("")){
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID=? AND  C.UnitID=U.UnitID AND C.OrderStatus = 1";
			    		grand_total_args = new String[]{productID};
			    	}else if(!categoryID.equals("")){
			    		// Category is matched on the order's own CategoryID.
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID=? AND  C.UnitID=U.UnitID AND C.CategoryID = Ca.CategoryID AND C.OrderStatus = 1";
			    		grand_total_args = new String[]{categoryID};
			    	}else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals("")){
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', ? || ' 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', ? || ' 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1";
			    		grand_total_args = new String[]{flag_begin_date, flag_end_date};
			    	}else{
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1";
			    	}
				cur1 = db.query(grand_total_price_query, grand_total_args);
				cur1.getCount();
				double grand_total_price = 0;
				// The loop reads the current row before moving on, so it expects the cursor to be
				// on the first row when returned.
				if (cur1 != null && cur1.getCount() > 0){
					for(int i = 0; i < cur1.getCount(); i++){
						double y = 0.0;
						try{
							// Each order adds price times quantity, so "2.50" and "4" add 10.0. A
							// row whose values fail to parse is logged and left out of the total,
							// and the loop carries on.
							y = (double)Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))) * 
							(double)Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
							grand_total_price = grand_total_price + y;
						}catch(Exception e){
							if(e.getMessage() != null)
								Log.d("getData", e.getMessage());
						}
						cur1.moveToNext();
					}
					// Set only when at least one row was read. With no rows, the shown total is
					// whatever RowData starts with.
					row1.setmgrandprice(grand_total_price);
				}
				grand_total.setText(""+CommonMethods.Round((row1.getmgrandprice())));
			}
	    };
	    
	    // Fills the list with the loaded inventory and shows the total purchase value of the inventory matching the active filter.
	    private Runnable returnRess = new Runnable() {
			@Override
			public void run() {
				// Same rule as for orders: an empty or null inventory list leaves the previous
				// rows in the adapter.
				if(_inventorylist != null && _inventorylist.size() > 0){
	                    m_adapter.clear();
	                    m_adapter.notifyDataSetChanged();
	                    for(int i=0;i<_inventorylist.size();i++)
	                            m_adapter.add(_inventorylist.get(i));
					}
				m_ProgressDialog.dismiss();
				m_adapter.notifyDataSetChanged();
				CommonMethods cm1 = new CommonMethods(Mail.this);
				String temp1 = cm1.getCurrencySymbol();
				currency_symbol1.setBackgroundResource(getResources().getIdentifier(temp1, "drawable", getPackageName()));

				RowData row1 = new RowData();
				Cursor cur1;
				String reportquery="";
				String[] reportargs = null;
				// Precedence matches the order total, with the stock filters placed after category
				// and before dates. Only inventory rows with IsActive=1 are counted.
				if(nameascending_flag.equals("true")){
					reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC";
		    	}else if(namedescending_flag.equals("true")){
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC";
		    	}else if(dateascending_flag.equals("true")){
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED ASC";
	    		}else if(datedescending_flag.equals("true")){
	    			reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED DESC"; 
		    	}else if(!productID.equals("")){
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID=? AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    		reportargs = new String[]{productID};
		    	}else if(!categoryID.equals("")){
		    		// Here the category is matched through the product's CategoryID, not through a
		    		// column on the inventory row.
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID=? AND P.CategoryID = Ca.CategoryID AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    		reportargs = new String[]{categoryID};
		    	}else if(non_zero_stock_flag.equals("true")){
		    		// AvailableQuantity is compared as text, so only '0', '0.0' and '0.00' count
		    		// as zero stock. Any other spelling of zero, such as '0.000', is treated as in
		    		// stock by this branch and excluded by the next.
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity != '0' AND C.AvailableQuantity != '0.00' AND C.AvailableQuantity != '0.0')";
		    	}else if(zero_stock_flag.equals("true")){
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity = '0' OR C.AvailableQuantity = '0.00' OR C.AvailableQuantity = '0.0')";
		    	}else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals("")){
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', ? || ' 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', ? || ' 23:59:59.999') AND  C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    		reportargs = new String[]{flag_begin_date, flag_end_date};
		    	}else{
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    	}
				
				cur1 = db.query(reportquery, reportargs);
				cur1.getCount();
				double grand_total_price = 0;
				if (cur1 != null && cur1.getCount() > 0){
					for(int i = 0; i < cur1.getCount(); i++){
						double y = 0.0;
						// The sum uses the stored line total rather than quantity times price, so
						// "1,250.50" adds 1250.5. A value that still fails to parse is logged and
						// skipped.
						try{								
							// Stored prices may contain thousands separators
							y = Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalPurchasePrice")).replace(",",""));
							grand_total_price = grand_total_price + y;
						}catch(Exception e){
							if(e.getMessage() != null)
								Log.d("getData", e.getMessage());
						}
						cur1.moveToNext();
					}
					// Set only when at least one inventory row was read. Otherwise RowData's
					// starting value is shown.
					row1.setmgrandprice(grand_total_price);
				}
				grand_total.setText(""+CommonMethods.Round(row1.getmgrandprice()));
			}
	    };
}
