package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mail extends Activity {
	
	 private EditText mail_cc;
	 private EditText mail_bcc;
	 private EditText mail_subject;
	 private EditText email;
	 
	 private Pattern emailPattern;
	 private Matcher emailMatcher;
	 private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	    /**Initialize the fields to manipulate the database elements
	     * 
	     */    
	    private ArrayList<RowData> _itemsList=null;
	    private ArrayList<RowData> _saleList=null;
	   
	    private ArrayList<RowData> _orderlist=null;
	    private ArrayList<RowData> _inventorylist=null;
	    private DBAdapter db=null;
	    private ProgressAdapter m_adapter;
	    private ProgressDialog m_ProgressDialog = null; 
	    private Runnable viewItemList;
	    /**
		 * WebServiceMethods instance for calling the methods from class
		 * files
		 */ 
	    private WebServiceMethods webMethods;
	    private String temp="";
	    private String product_sku="";
	    
	    private Runnable viewSaleList;
	    LinearLayout layout_grand_total,grand_ocost,grand_fcost;
	    private Runnable viewOrderList;
	    private Runnable viewInventoryList;
	    /**
	     * Static, so every Mail instance shares and changes this one count.
	     */
	    private static int totalRecordsInForm = 0;
	    private TextView matter_entered, info_entered, heading_product,heading_qty,p_right,grand_total,tv_grand_total,total_ocost,total_fcost,title, title_left,title_right;
	    TextView R1C1;
	    private ListView listview;
	    private ThreadGroup tg;
	    private ProgressBar titleProgressBar;
	    String result="";
	    String quant_unit="";
	    String new_quant="";
	    private ImageView currency_symbol_ocost,currency_symbol_fcost,currency_symbol1;
	    
	    /**
	     * These flags are Strings compared with equals("true"), so only the exact lowercase text
	     * "true" switches them on.
	     */
	    private String flagcompleted="false";
	    private String flagsales="false";
	    private String flagorders="false";    
	    private String flaginventory="false";
	    
	    private String flag_today="false";
	    private String flag_week="false";
	    private String flag_month="false";
	    private String flag_year="false";
	    
	    private String nameascending_flag="false";
	    private String namedescending_flag="false";
	    private String dateascending_flag="false";
	    private String datedescending_flag="false";
	    
	    
	    
	    String quantity_unit="";
	    private String unit_selected="";
	    
	    private String productID="";
	    private String categoryID="";
	    /**
	     * "0" and "" both mean no date chosen; the date-range query runs only when both bounds
	     * hold something else.
	     */
	    private String flag_begin_date="0";
	    private String flag_end_date="0";
	    private String non_zero_stock_flag="false";
	    private String zero_stock_flag="false";
	    private String month_time="";
	    private String year_time="";
	    private String category_text="";
	    private ProgressDialog mail_ProgressDialog=null;
	    
	    private String currency_symbol="";//Currency symbol $ Dollar....
	    private String unitsaleprice="";
	    private double grand_p = 0.0;
	    /**
		 * Runnable that shows the loaded order list and the order totals in the UI
		 */
		private Runnable returnRes = new Runnable() {
			public void run() {
				// The adapter is cleared only when new rows exist. An empty result leaves the rows
				// from the previous load on screen.
				if (_itemsList != null && _itemsList.size() > 0) {
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					for (int i = 0; i < _itemsList.size(); i++)
						m_adapter.add(_itemsList.get(i));
				}
				// The progress dialog is dismissed before the totals queries run, so the list
				// appears first and the totals follow.
				m_ProgressDialog.dismiss();
				m_adapter.notifyDataSetChanged();
		
				double grand_fPrice = 0,grand_oPrice=0;
				// This view shows the order and full-cost totals and hides the single grand total
				// that the sales view uses.
				layout_grand_total.setVisibility(View.GONE);
				grand_ocost.setVisibility(View.VISIBLE);
				grand_fcost.setVisibility(View.VISIBLE);
				
				//Currency icon from the drawable resources.
				String currencyto_set = new CommonMethods(Mail.this).getCurrencySymbol();//Display the user set currency.
				// getIdentifier returns 0 when no drawable has the currency name.
				// setBackgroundResource(0) then shows no currency icon.
				currency_symbol_fcost.setBackgroundResource(getResources().getIdentifier(currencyto_set, "drawable", getPackageName()));
				currency_symbol_ocost.setBackgroundResource(getResources().getIdentifier(currencyto_set, "drawable", getPackageName()));
				
				final RowData row1 = new RowData();		
				Cursor cur1 =null;
				// Only the first matching branch runs. A sort flag overrides the product, category
				// and date filters, so a sorted list is never filtered and a filtered list is
				// never sorted.
				if(nameascending_flag.equals("true"))
				{
				  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",null);
				}	
				else if(namedescending_flag.equals("true"))
				{
				  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
				}
				else if(dateascending_flag.equals("true"))
				{
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED ASC",null);
				
				}
				else if(datedescending_flag.equals("true"))
				{
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED DESC",null);
				
				}
				else if(!productID.equals(""))
				{
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice," +
					  		"C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID="+DatabaseUtils.sqlEscapeString(productID)+" AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				
				}	
				else if(!categoryID.equals(""))
				{
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice," +
					  		"C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID="+DatabaseUtils.sqlEscapeString(categoryID)+" AND C.CategoryID = Ca.CategoryID AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				
				}
				else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals(""))
				{
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					  		"U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', "+DatabaseUtils.sqlEscapeString(flag_begin_date+" 00:00:00")+") AND C.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', "+DatabaseUtils.sqlEscapeString(flag_end_date+" 23:59:59.999")+") AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
					
				}
				else 
				{
				     cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				}
				
				 if (cur1 != null && cur1.getCount() > 0) {
					    
				        	for( int i =0; i< cur1.getCount(); i++){
				     			 		try {
				     			// Each order causes its own InventoryOrder lookup, so the total
				     			// work grows with the number of open orders.
				     			Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = "+DatabaseUtils.sqlEscapeString(cur1.getString(cur1.getColumnIndex("OrderID"))),null);
				     			
				     			double orderPrice = 0;
								// Only an order with exactly one InventoryOrder row adds to the
								// full cost. Orders with no row or several rows add only to the
								// order cost, so the two totals can cover different sets of
								// orders.
								if (cur_inv != null && cur_inv.getCount() == 1) {
												// Order cost is unit price times quantity. For
												// example, 2.5 x 4 gives 10.0.
												orderPrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")))*Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
												
												double fullPrice = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")))*Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")));
												if(fullPrice == 0){
													fullPrice = 0;
												}
												grand_fPrice += fullPrice;
												 grand_oPrice += orderPrice;
							} else {
								orderPrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")))*Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
								 grand_oPrice += orderPrice;
							}
						} catch (Exception e) {
							if( e.getMessage() != null )
						    	Log.d( "getData", e.getMessage() );
						}
		   			 // The cursor moves on after every row, even one that threw, so one bad row
		   			 // does not stop the loop.
		   			 cur1.moveToNext();
					}
				 // The totals are stored only when the query returned rows.
				 row1.setgrand_FPrice(grand_fPrice); 
				 row1.setgrand_OPrice(grand_oPrice); 
				}
				 total_ocost.setText(CommonMethods.Round(row1.getgrand_OPrice()));
				 total_fcost.setText(CommonMethods.Round(row1.getgrand_FPrice()));
			}
		};
		
	/**
	 * Runnable that shows the loaded sale list and the sale grand total in the UI
	 */
	private Runnable returnRe = new Runnable() {
			// Sales counterpart of returnRes. TotalSalePrice is already a per-row total, so it is
			// added directly and not multiplied by quantity.
			public void run() {
				if (_saleList != null && _saleList.size() > 0) {
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					for (int i = 0; i < _saleList.size(); i++)
						m_adapter.add(_saleList.get(i));
				}
				m_ProgressDialog.dismiss();
				m_adapter.notifyDataSetChanged();
				
				//Currency icon from the drawable resources.
				String currencyto_set = new CommonMethods(Mail.this).getCurrencySymbol();//Display the user set currency.
	            currency_symbol1.setBackgroundResource(getResources().getIdentifier(currencyto_set, "drawable", getPackageName()));
	            
	            
				final RowData row1 = new RowData();
				
				Cursor cur =null;
			if(nameascending_flag.equals("true"))
			{
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
						           "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",null);
			}	
			else if(namedescending_flag.equals("true"))
			{
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
			           "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
			}
			else if(dateascending_flag.equals("true"))
			{
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
				           "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED ASC",null);
			}
			else if(datedescending_flag.equals("true"))
			{
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
				           "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED DESC",null);
			}
			else if(!productID.equals(""))
			{
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
						           "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID="+DatabaseUtils.sqlEscapeString(productID)+" AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
			}	
			else if(!categoryID.equals(""))
			{
				  // Sales are matched to a category through the product's CategoryID. Orders are
				  // matched through the order's own CategoryID.
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
						         "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U JOIN Category Ca WHERE P.CategoryID="+DatabaseUtils.sqlEscapeString(categoryID)+" AND P.CategoryID = Ca.CategoryID AND C.IsActive =1 AND C.ProductID=P.ProductID" +
						         " AND C.UnitID=U.UnitID",null);
			}
			else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals(""))
			{
				  // Same whole-day bounds as the order range, applied to SoldDate.
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
						         "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', "+DatabaseUtils.sqlEscapeString(flag_begin_date+" 00:00:00")+") AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', "+DatabaseUtils.sqlEscapeString(flag_end_date+" 23:59:59.999")+") AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				
			}
			else 
			{
			     cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
			           "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
			}
			
			cur.getCount();
			double grand_total_price=0;
			
			if (cur != null && cur.getCount() > 0) {
		        for( int i =0; i< cur.getCount(); i++){
		        	try {
		        			// A row whose TotalSalePrice does not parse as a double is logged and
		        			// skipped. The running sum keeps its earlier value.
		        			double y = Double.valueOf(cur.getString(cur.getColumnIndex("TotalSalePrice")));
		        			grand_total_price = grand_total_price + y;
			          
		         } catch (Exception e) {
							if( e.getMessage() != null )
						    	Log.d( "getData", e.getMessage() );
						}
		       cur.moveToNext();
		      }
		        row1.setmgrandprice(grand_total_price);   	
				}
		
		       grand_total.setText(""+CommonMethods.Round(row1.getmgrandprice()));
			 
		}
	};	

}
