package com.cyreto.goodsorderinventory;

import android.database.Cursor;

public class ModifyTable {

	public void modifyTable(DBAdapter db) {
		
		String row_sale[] =new String[16];
		db.open();
		String sql_sale = "PRAGMA table_info(SalesDetails);";
		Cursor cur_sale = db.query(sql_sale, null);
		for (int i = 0; i < cur_sale.getCount(); i++) {
			row_sale[i] = cur_sale.getString(cur_sale.getColumnIndex("name"));
			cur_sale.moveToNext();
		}
		cur_sale.close();
		db.close();
		boolean isColumnThere=false;
		// The match ignores case, as SQLite column names do, so a column stored as
		// availableinventory still counts as present.
		for (int i = 0; i < row_sale.length; i++) {
			if(row_sale[i]!=null){
			if (row_sale[i].equalsIgnoreCase("AvailableInventory")) {
				isColumnThere = true;
				break;
				}
			 
			} 
		}
		boolean isColumnThere_Note = false;
		for (int i = 0; i < row_sale.length; i++) {
			if (row_sale[i] != null) {
				if (row_sale[i].equalsIgnoreCase("Note")) {
					isColumnThere_Note = true;
					break;
				}

			}
		}
	db.open();
		// SQLite rejects ADD COLUMN for a name that already exists, so the earlier scans guard
		// each ALTER in this method.
		if(!isColumnThere){
		String query="ALTER TABLE SalesDetails ADD COLUMN AvailableInventory [nvarchar](50) NULL;";
		db.executeQuery(query);
		
		}
		
		if(!isColumnThere_Note){
			String query="ALTER TABLE SalesDetails ADD COLUMN Note [nvarchar](50) NULL;";
			db.executeQuery(query);
			
			}
		db.close();
		
		db.open();
		String row_order[] =new String[13];
		String sql_order = "PRAGMA table_info(Orders);";
		Cursor cur_order = db.query(sql_order, null);
		for (int i = 0; i < cur_order.getCount(); i++) {
			row_order[i] = cur_order.getString(cur_order.getColumnIndex("name"));
			cur_order.moveToNext();
		}
		cur_order.close();
		db.close();
		boolean isColumnpresent=false;
		for (int i = 0; i < row_order.length; i++) {
			if(row_order[i]!=null){
			if (row_order[i].equalsIgnoreCase("Note")) {
				isColumnpresent = true;
				break;
			}
			}
		}
	
	db.open();
		if(!isColumnpresent){
		String query="ALTER TABLE Orders ADD COLUMN Note [nvarchar](50) NULL;";
		db.executeQuery(query);
		}
		db.close();
		
		//--------------------InventoryOrder
		db.open();
		String row_Order[] =new String[14];
		String sql_Order = "PRAGMA table_info(InventoryOrder);";
		Cursor cur_Order = db.query(sql_Order, null);
		for (int i = 0; i < cur_Order.getCount(); i++) {
			row_Order[i] = cur_Order.getString(cur_Order.getColumnIndex("name"));
			cur_Order.moveToNext();
		}
		cur_Order.close();
		db.close();
		boolean isColumnAvailable=false;
		for (int i = 0; i < row_Order.length; i++) {
		 if(row_Order[i]!=null){
			 if (row_Order[i].equalsIgnoreCase("AddedQuantity")) {
	                isColumnAvailable = true;
	                break;
	 }
		 }
		}
		
	db.open();
		if(!isColumnAvailable){
		String query="ALTER TABLE InventoryOrder ADD COLUMN AddedQuantity [nvarchar](50) NULL;";
		db.executeQuery(query);
		
		}
		db.close();
		
		//--------------------Product Table
				
				db.open();
		String row_product[] =new String[9];
		String sql_product = "PRAGMA table_info(Products);";
		Cursor cur_product = db.query(sql_product, null);
		for (int i = 0; i < cur_product.getCount(); i++) {
			row_product[i] = cur_product.getString(cur_product.getColumnIndex("name"));
			cur_product.moveToNext();
		}
		cur_product.close();
		db.close();	
		
		boolean isColumn=false;
		for (int i = 0; i < row_product.length; i++) {
		 if(row_product[i]!=null){
			 if (row_product[i].equalsIgnoreCase("Description")) {
	                isColumn = true;
	                break;
	 }
		 }
		}
		
		db.open();
		if(!isColumn){
		String query="ALTER TABLE Products ADD COLUMN Description [nvarchar](200) NULL;";
		db.executeQuery(query);
		
		}
		
		db.close();
		
		//change scenario in currency
		db.open();
		// The second condition leaves the row untouched when it already holds the target coding,
		// so repeated runs change nothing; only the row with CurrencyID 31 is touched.
		String query = "UPDATE Currency SET CurrencyCoding  = '&#8364;' WHERE CurrencyID='31' AND CurrencyCoding != '&#8364;';";
		db.executeQuery(query);
		
		db.close();
		}

}
