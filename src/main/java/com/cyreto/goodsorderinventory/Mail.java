/*
 * Lets the user email one report (closed orders, sales, open orders, inventory, or profit/loss for
 * today, the past week, month, year or a date range), chosen by string flags in the launching
 * intent. onCreate reads those flags, prefills the subject and body, and starts a worker thread.
 * That thread's loader queries the database into a fresh RowData list and posts one of the return
 * runnables to the UI thread, which copies the rows into the ProgressAdapter and recomputes the
 * report's totals. Send validates the To, CC and BCC fields and runs CreateEmailContentAsyncTask,
 * whose callEmailIntent turns the same query into an XML request written to mailList.dat;
 * SendingMailAction then calls the web service and, on success, deletes that file and closes the
 * screen. Cancel opens CustomDialog to discard, save a row in SaveDraft, or open ShowDrafts. Every
 * step tests the flag fields in the same order: kind flags, then sort flags, then product,
 * category, stock and date filters.
 */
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import java.util.Calendar;
import android.text.TextUtils;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Most state lives in fields rather than being passed between methods. The intent flags are stored
 * as strings and compared with "true" everywhere, the loaders and return runnables exchange rows
 * through the list fields, and callEmailIntent builds its XML in temp. Every method below
 * therefore depends on onCreate having filled those fields first.
 */
public class Mail extends Activity {
	
	 /**
	  * Optional copy fields; each may hold several addresses separated by commas, and validate()
	  * checks every piece after trimming it. Their text is HTML-encoded into the cc and bcc
	  * elements of the XML.
	  */
	 private EditText mail_cc;
	 private EditText mail_bcc;
	 /**
	  * Prefilled by onCreate with a subject chosen by the report kind; whatever the user leaves
	  * here is HTML-encoded into the subject element and saved with drafts.
	  */
	 private EditText mail_subject;
	 /**
	  * The To field is the only address that must be present; the Send handler stops with a prompt
	  * while it is empty.
	  */
	 private EditText email;
	 
	 /**
	  * Compiled in onCreate from the same expression as EMAIL_PATTERN; emailValidate depends on
	  * it, so it has to exist before the first Send click.
	  */
	 private Pattern emailPattern;
	 /**
	  * Replaced on every emailValidate call; nothing is kept in it between checks.
	  */
	 private Matcher emailMatcher;
	 private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	    /**Initialize the fields to manipulate the database elements
	     * 
	     */    
	    private ArrayList<RowData> _itemsList=null;
	    /**
	     * Rows of the sale report and of every profit/loss report. The loader that runs swaps in a
	     * new list, and returnRe or returnProfit copies its rows into m_adapter.
	     */
	    private ArrayList<RowData> _saleList=null;
	   
	    /**
	     * Rows of the open-orders report (OrderStatus 1), filled by getorderList and shown by
	     * returnR.
	     */
	    private ArrayList<RowData> _orderlist=null;
	    /**
	     * Rows of the active inventory report, filled by getinventoryList and shown by returnRess.
	     */
	    private ArrayList<RowData> _inventorylist=null;
	    /**
	     * Opened in onCreate and closed in onDestroy; the worker-thread loaders and the UI-thread
	     * return runnables both query through this one adapter.
	     */
	    private DBAdapter db=null;
	    /**
	     * Created in onCreate over the first, still empty list of the chosen report. The return
	     * runnables clear it and add the loaded rows, because the loaders replace the list field
	     * instead of filling that first list.
	     */
	    private ProgressAdapter m_adapter;
	    /**
	     * Shown right after the loader thread starts; dismissed by the return runnable, or by the
	     * loader's catch block when loading fails.
	     */
	    private ProgressDialog m_ProgressDialog = null; 
	    /**
	     * Worker-thread body for the closed-orders report; it wraps getItemList.
	     */
	    private Runnable viewItemList;
	    /**
		 * WebServiceMethods instance for calling the methods from class
		 * files
		 */ 
	    private WebServiceMethods webMethods;
	    /**
	     * Buffer for the XML request document. callEmailIntent resets it to the XML declaration
	     * first, so every Send builds a new document instead of appending to an old one.
	     */
	    private String temp="";
	    /**
	     * SKU of the row currently being written to XML, after replaceString has escaped it.
	     */
	    private String product_sku="";
	    
	    /**
	     * Worker-thread body for the sale report and for each profit/loss period; onCreate assigns
	     * the one that matches the flags.
	     */
	    private Runnable viewSaleList;
	    /**
	     * Total rows in the list footer. returnRes hides the single grand-total row and shows the
	     * order-cost and fulfilled-cost rows instead.
	     */
	    LinearLayout layout_grand_total,grand_ocost,grand_fcost;
	    /**
	     * Worker-thread bodies for the open-orders and inventory reports, assigned in their
	     * onCreate branches.
	     */
	    private Runnable viewOrderList;
	    private Runnable viewInventoryList;
	    /**
	     * Number of rows the last loader built without error. Zero makes the loader add one
	     * placeholder row holding only the not-found message, and makes getView centre that
	     * message. It is static, so its value is shared by every instance of this activity.
	     */
	    private static int totalRecordsInForm = 0;
	    /**
	     * Footer, header and title-bar views, looked up once in onCreate. p_right labels the
	     * right-hand column per report, such as "Price" or "Profit/Loss".
	     */
	    private TextView matter_entered, info_entered, heading_product,heading_qty,p_right,grand_total,tv_grand_total,total_ocost,total_fcost,title, title_left,title_right;
	    /**
	     * Name view of the most recently bound list row. getView reassigns it for each row and
	     * changeSize resizes it in landscape, so it is null until the first row is drawn.
	     */
	    TextView R1C1;
	    private ListView listview;
	    /**
	     * Group for the loader threads; each report branch in onCreate creates a new one before
	     * starting its thread.
	     */
	    private ThreadGroup tg;
	    private ProgressBar titleProgressBar;
	    String result="";
	    /**
	     * Scratch values used while writing a row's quantity to XML: quant_unit is the unit name
	     * and new_quant the raw stored quantity.
	     */
	    String quant_unit="";
	    String new_quant="";
	    private ImageView currency_symbol_ocost,currency_symbol_fcost,currency_symbol1;
	    
	    /**
	     * Report-kind flags from the intent, compared only with the string "true". The
	     * closed-orders, sales, open-orders or inventory report runs only when exactly one of
	     * these four is "true"; in any other mix none of those branches runs and the period flags
	     * decide.
	     */
	    private String flagcompleted="false";
	    private String flagsales="false";
	    private String flagorders="false";    
	    private String flaginventory="false";
	    
	    /**
	     * Profit/loss periods, consulted only after the four kind flags fail. Each period branch
	     * requires its own flag to be "true" and the other three not.
	     */
	    private String flag_today="false";
	    private String flag_week="false";
	    private String flag_month="false";
	    private String flag_year="false";
	    
	    /**
	     * Sort choices, tested before every filter in each query chain, so a sort flag set to
	     * "true" overrides any product, category, stock or date filter sent with it.
	     */
	    private String nameascending_flag="false";
	    private String namedescending_flag="false";
	    private String dateascending_flag="false";
	    private String datedescending_flag="false";
	    
	    
	    
	    /**
	     * The XML quantity text: the raw quantity, a space and the unit, so "12" and "kg" give "12
	     * kg".
	     */
	    String quantity_unit="";
	    private String unit_selected="";
	    
	    /**
	     * Product and category filters; an empty string means no filter. Checked after the sort
	     * flags and before the stock and date filters.
	     */
	    private String productID="";
	    private String categoryID="";
	    /**
	     * Day bounds in the form the queries expect before " 00:00:00" or " 23:59:59.999" is
	     * appended, so a range from D1 to D2 covers D1 at midnight through the last millisecond of
	     * D2. The default "0" means unset; the list queries also treat "" as unset, while the
	     * profit branches test only for "0".
	     */
	    private String flag_begin_date="0";
	    private String flag_end_date="0";
	    /**
	     * Inventory-only filters that keep rows whose AvailableQuantity text is, or is not, one of
	     * "0", "0.0" or "0.00". They rank below the product and category filters.
	     */
	    private String non_zero_stock_flag="false";
	    private String zero_stock_flag="false";
	    /**
	     * Start days for the month and year profit reports. mdateModified and yearsDate write them
	     * with a leading space, and they are then parsed with the pattern yyyy-MM-dd.
	     */
	    private String month_time="";
	    private String year_time="";
	    /**
	     * Category name of the current XML row. A lookup that finds no category leaves the
	     * previous row's name in place.
	     */
	    private String category_text="";
	    /**
	     * Shown by CreateEmailContentAsyncTask before the XML is built and kept up through the
	     * send; only SendingMailAction.onPostExecute dismisses it.
	     */
	    private ProgressDialog mail_ProgressDialog=null;
	    
	    /**
	     * callEmailIntent fills it from getCurrencyCode and writes it, followed by a space, before
	     * every price element in the XML.
	     */
	    private String currency_symbol="";//Currency symbol $ Dollar....
	    /**
	     * Rounded unit sale price of the sale row being written to XML.
	     */
	    private String unitsaleprice="";
	    /**
	     * Running profit/loss total. returnProfit adds each sale's sale-minus-purchase amount to
	     * it; it starts at 0.0 when the activity is created.
	     */
	    private double grand_p = 0.0;
	    /**
		 * Runnable that shows the loaded order list and the order totals in the UI
		 */
		private Runnable returnRes = new Runnable() {
			// Runs on the UI thread after getItemList: shows the closed-order rows, then
			// re-queries the same orders to sum what was ordered and what was fulfilled. An order
			// counts as fulfilled when exactly one InventoryOrder row carries its OrderID; only
			// then does its fulfilled cost join the second total.
			public void run() {
				// getItemList adds a placeholder row when nothing loads, so this list is non-empty
				// after a normal load and the copy below runs.
				if (_itemsList != null && _itemsList.size() > 0) {
					// Clearing and re-adding is what makes the rows appear. The adapter still
					// holds the first list passed to it in onCreate, not the new one getItemList
					// assigned to the field.
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					for (int i = 0; i < _itemsList.size(); i++)
						m_adapter.add(_itemsList.get(i));
				}
				// Dismissed before the totals are computed, so the rows are visible while the
				// second query runs on this thread.
				m_ProgressDialog.dismiss();
				m_adapter.notifyDataSetChanged();
		
				// grand_fPrice sums fulfilled costs and grand_oPrice sums ordered costs.
				double grand_fPrice = 0,grand_oPrice=0;
				// Only the closed-orders report uses the two-cost footer; the other return
				// runnables leave the single grand-total row as the layout has it.
				layout_grand_total.setVisibility(View.GONE);
				grand_ocost.setVisibility(View.VISIBLE);
				grand_fcost.setVisibility(View.VISIBLE);
				
				//Currency icon from the drawable resources.
				String currencyto_set = new CommonMethods(Mail.this).getCurrencySymbol();//Display the user set currency.
				// getIdentifier looks the currency name up among the drawables. A name with no
				// such drawable yields 0, which leaves the icon without a background.
				currency_symbol_fcost.setBackgroundResource(getResources().getIdentifier(currencyto_set, "drawable", getPackageName()));
				currency_symbol_ocost.setBackgroundResource(getResources().getIdentifier(currencyto_set, "drawable", getPackageName()));
				
				// Holder for the two totals; if the query returns no rows, its getters give
				// whatever RowData starts with.
				final RowData row1 = new RowData();		
				Cursor cur1 =null;
				// Same branch order and queries as getItemList, so the totals cover exactly the
				// rows listed: sort flags, then product, category, and finally the fulfilled-date
				// range.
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
					  // sqlEscapeString wraps the ID in single quotes and doubles any quote inside
					  // it, so the value is compared as a string literal.
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice," +
					  		"C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID="+DatabaseUtils.sqlEscapeString(productID)+" AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				
				}	
				else if(!categoryID.equals(""))
				{
					  // Category is matched through the order's own CategoryID column, not through
					  // the product.
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice," +
					  		"C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID="+DatabaseUtils.sqlEscapeString(categoryID)+" AND C.CategoryID = Ca.CategoryID AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				
				}
				else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals(""))
				{
					  // The range is on DateFullfilled; begin gets " 00:00:00" and end gets "
					  // 23:59:59.999", so both end days are included whole.
					  cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					  		"U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', "+DatabaseUtils.sqlEscapeString(flag_begin_date+" 00:00:00")+") AND C.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', "+DatabaseUtils.sqlEscapeString(flag_end_date+" 23:59:59.999")+") AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
					
				}
				else 
				{
				     cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",null);
				}
				
				 // The loop reads columns before any moveToFirst call, so it relies on db.query
				 // returning the cursor already on its first row. Each pass ends with moveToNext.
				 if (cur1 != null && cur1.getCount() > 0) {
					    
				        	for( int i =0; i< cur1.getCount(); i++){
				     			 		try {
				     			// One lookup per order to find out whether it was fulfilled.
				     			Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = "+DatabaseUtils.sqlEscapeString(cur1.getString(cur1.getColumnIndex("OrderID"))),null);
				     			
				     			double orderPrice = 0;
								// Fulfilled branch. For example, an order of 4 at 2.50 adds 10.0
								// to grand_oPrice, and an InventoryOrder row of 3 at 2.60 adds 7.8
								// to grand_fPrice.
								if (cur_inv != null && cur_inv.getCount() == 1) {
												orderPrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")))*Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
												
												double fullPrice = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")))*Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")));
												if(fullPrice == 0){
													fullPrice = 0;
												}
												grand_fPrice += fullPrice;
												 grand_oPrice += orderPrice;
							} else {
								// Unfulfilled orders add only to the ordered total.
								orderPrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")))*Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
								 grand_oPrice += orderPrice;
							}
						} catch (Exception e) {
							// A row whose price or quantity does not parse as a number, such as
							// one holding a thousands separator, is logged and left out of both
							// totals; the loop goes on.
							if( e.getMessage() != null )
						    	Log.d( "getData", e.getMessage() );
						}
		   			 // Outside the try block, so a failing row still advances the cursor.
		   			 cur1.moveToNext();
					}
				 // Stored only when rows exist; otherwise row1 keeps its starting values.
				 row1.setgrand_FPrice(grand_fPrice); 
				 row1.setgrand_OPrice(grand_oPrice); 
				}
				 // Both footer texts come from CommonMethods.Round, which turns the double into
				 // display text.
				 total_ocost.setText(CommonMethods.Round(row1.getgrand_OPrice()));
				 total_fcost.setText(CommonMethods.Round(row1.getgrand_FPrice()));
			}
		};
		
	/**
	 * Runnable that shows the loaded sale list and the sale grand total in the UI
	 */
	private Runnable returnRe = new Runnable() {
			// Runs on the UI thread after getsaleList: shows the sale rows and sums TotalSalePrice
			// over the same query into the grand total.
			public void run() {
				// As in returnRes, the rows are copied into the adapter's original list;
				// getsaleList always leaves at least the placeholder row.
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
	            // The sale footer uses the single-total currency icon.
	            currency_symbol1.setBackgroundResource(getResources().getIdentifier(currencyto_set, "drawable", getPackageName()));
	            
	            
				final RowData row1 = new RowData();
				
				// Branch order and queries match getsaleList; the date sorts and the date range
				// here use SoldDate.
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
				  // Unlike the closed-orders queries, sales are matched to a category through the
				  // product's CategoryID.
				  cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice," +
						         "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U JOIN Category Ca WHERE P.CategoryID="+DatabaseUtils.sqlEscapeString(categoryID)+" AND P.CategoryID = Ca.CategoryID AND C.IsActive =1 AND C.ProductID=P.ProductID" +
						         " AND C.UnitID=U.UnitID",null);
			}
			else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals(""))
			{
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
			
			// Each active sale adds its stored TotalSalePrice, so totals of 10.00 and 5.50 give
			// 15.5 before rounding. Values that Double.valueOf cannot parse, such as ones with
			// commas, are logged and skipped.
			if (cur != null && cur.getCount() > 0) {
		        for( int i =0; i< cur.getCount(); i++){
		        	try {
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
		
		       // With no rows, getmgrandprice returns RowData's starting value, and the footer
		       // shows that value rounded.
		       grand_total.setText(""+CommonMethods.Round(row1.getmgrandprice()));
			 
		}
	};
		
		// Fills the list with the loaded orders and shows the grand total of the orders matching the active filter.
		private Runnable returnR = new Runnable() {
			// Runs on the UI thread after getorderList: shows the open orders and totals unit
			// price times quantity across the same selection, passing filter values as bound ?
			// arguments.
			@Override
			public void run() {
				// getorderList always leaves at least a placeholder row, so the adapter is
				// refilled after every normal load.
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
				currency_symbol1.setBackgroundResource(getResources().getIdentifier(temp1, "drawable", getPackageName()));

				// row1 only carries the sum; the list rows themselves were built by getorderList.
				RowData row1 = new RowData();
				Cursor cur1;
				String grand_total_price_query = "";
				// Stays null for the sort and unfiltered branches, which have no placeholders.
				String[] grand_total_args = null;
				// Same branch order as getorderList; the sort branches only change row order,
				// which does not affect a sum.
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
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID=? AND  C.UnitID=U.UnitID AND C.CategoryID = Ca.CategoryID AND C.OrderStatus = 1";
			    		grand_total_args = new String[]{categoryID};
			    	}else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals("")){
			    		// SQLite joins each bound day with the time using ||, so begin D1 becomes
			    		// "D1 00:00:00" and end D2 becomes "D2 23:59:59.999" before strftime
			    		// normalises them. The range is on DateAdded.
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', ? || ' 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', ? || ' 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1";
			    		grand_total_args = new String[]{flag_begin_date, flag_end_date};
			    	}else{
			    		grand_total_price_query = "SELECT C.OrderID AS OrderID,C.UnitPurchasePrice AS UnitPurchasePrice,C.Quantity AS Quantity,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1";
			    	}
				// Bound arguments exist only for the product, category and date branches; the
				// others pass null.
				cur1 = db.query(grand_total_price_query, grand_total_args);
				cur1.getCount();
				double grand_total_price = 0;
				// Same first-row assumption as the other total loops: the reads begin before any
				// explicit move.
				if (cur1 != null && cur1.getCount() > 0){
					for(int i = 0; i < cur1.getCount(); i++){
						double y = 0.0;
						try{
							// An order of 2 at 3.50 adds 7.0; a value that fails to parse is
							// logged and contributes nothing.
							y = (double)Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))) * 
							(double)Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
							grand_total_price = grand_total_price + y;
						}catch(Exception e){
							if(e.getMessage() != null)
								Log.d("getData", e.getMessage());
						}
						cur1.moveToNext();
					}
					row1.setmgrandprice(grand_total_price);
				}
				grand_total.setText(""+CommonMethods.Round((row1.getmgrandprice())));
			}
	    };
	    
	    // Fills the list with the loaded inventory and shows the total purchase value of the inventory matching the active filter.
	    private Runnable returnRess = new Runnable() {
			// Runs on the UI thread after getinventoryList: shows the inventory rows and sums
			// their TotalPurchasePrice over the same selection.
			@Override
			public void run() {
				// getinventoryList always leaves at least one row, so the copy runs after a normal
				// load.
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
				// Null for the branches with no ? placeholders.
				String[] reportargs = null;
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
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID=? AND P.CategoryID = Ca.CategoryID AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    		reportargs = new String[]{categoryID};
		    	}else if(non_zero_stock_flag.equals("true")){
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity != '0' AND C.AvailableQuantity != '0.00' AND C.AvailableQuantity != '0.0')";
		    	}else if(zero_stock_flag.equals("true")){
		    		// The stock filters rank below product and category but above the date range.
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity = '0' OR C.AvailableQuantity = '0.00' OR C.AvailableQuantity = '0.0')";
		    	}else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0") && !flag_begin_date.equals("") && !flag_end_date.equals("")){
		    		// Range on DateAdded; the || concatenation in SQL widens the bounds to whole
		    		// days.
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', ? || ' 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', ? || ' 23:59:59.999') AND  C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    		reportargs = new String[]{flag_begin_date, flag_end_date};
		    	}else{
		    		reportquery = "SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
		    	}
				
				// A null argument array is passed for branches without placeholders.
				cur1 = db.query(reportquery, reportargs);
				cur1.getCount();
				// Stored totals of 1,200.00 and 300.00 become 1200.00 and 300.00 after the comma
				// strip and add up to 1500.0.
				double grand_total_price = 0;
				if (cur1 != null && cur1.getCount() > 0){
					for(int i = 0; i < cur1.getCount(); i++){
						double y = 0.0;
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
					// Only set when rows exist; an empty result keeps RowData's starting value.
					row1.setmgrandprice(grand_total_price);
				}
				grand_total.setText(""+CommonMethods.Round(row1.getmgrandprice()));
			}
	    };
	
	private Runnable returnProfit = new Runnable() {
		// Runs on the UI thread after any profit loader. It shows the profit rows, then recomputes
		// the footer total with a query picked by the same period-flag tests onCreate used, adding
		// each sale's profit into grand_p. The today, week, year and date-range branches set
		// grand_total only when their query returns rows, so an empty period keeps the footer's
		// previous text.
		public void run() {
			// Every profit loader leaves at least a placeholder row, so the adapter is refilled
			// after a normal load.
			if (_saleList != null && _saleList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				
				for (int i=0; i<_saleList.size(); i++)
					m_adapter.add(_saleList.get(i));
			}
			
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();

			// Set Values Here
			CommonMethods cm = new CommonMethods(Mail.this);
			// This local shadows the field of the same name; only the footer icon uses it.
			String currency_symbol = cm.getCurrencySymbol();
			currency_symbol1.setBackgroundResource(getResources().getIdentifier(
					currency_symbol, "drawable", getPackageName()));

			new RowData();
			
			// Today: flag_today is the only one of the four period flags that is "true".
			if (flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")) {

			Cursor cur = null;
			// The date string from simpleFormattDate is placed inside quotes in the SQL, with the
			// day's first and last instants appended.
			String time = new CommonMethods(Mail.this).simpleFormattDate();
				String sql = "SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As Quantity,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
						+ "FROM SalesDetails C JOIN Products P JOIN Units U "
						+ "WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
						+ time
						+ " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
						+ time
						+ " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
				cur = db.query(sql, null);

				// Today's rows, if any, are summed; with none the footer is not touched.
				if (cur != null && cur.getCount() > 0) {

					for (int i = 0; i < cur.getCount(); i++) {
						try {
							String temp_sale = cur.getString(cur
									.getColumnIndex("TotalSalePrice"));
							// Commas are removed before parsing, so a sale of 1,250.00 with a
							// purchase of 900.00 gives a profit of 350.0; a loss comes out
							// negative.
							String temp_sale_price = temp_sale.replace(",", "");
							String temp_purchase = cur.getString(cur
									.getColumnIndex("TotalPurchasePrice"));
							String temp_purchase_price = temp_purchase.replace(
									",", "");
							double profit_earned = ((Double.valueOf(temp_sale_price))
									- (Double.valueOf(temp_purchase_price)));
							// grand_p is a field, so these additions build on whatever it held
							// before this run.
							grand_p = grand_p + profit_earned;
							Log.i("getData flag today", String.valueOf(grand_p));
						} catch (Exception e) {
							if (e.getMessage() != null)
								Log.d("getData", e.getMessage());
						}
						cur.moveToNext();
					}
					// The cursor is closed and the footer updated only inside the non-empty case.
					cur.close();
					grand_total.setText(String.valueOf(CommonMethods
							.Round(grand_p)));

					
				}

			}else if(!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")){ 
				Cursor cur = null;
				// Week: from the value getWeekDate returns up to the end of the day
				// simpleFormattDate returns.
				String time = new CommonMethods(Mail.this).getWeekDate();
				String t = new CommonMethods(Mail.this).simpleFormattDate();
				
					// The lower bound is the week-start value as returned; the upper bound appends
					// " 24:00:00" to today's date.
					String sql = "SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.SoldDate AS SoldDate,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ time
							+ "') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%S', '"
							+ t
							+ " 24:00:00') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}
							cur.moveToNext();
						}
						cur.close();
						grand_total.setText(String.valueOf(CommonMethods
								.Round(grand_p)));

						
					}
	
			}else if(!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true") && !flag_year.equals("true")){ 
				Cursor cur = null;
				new CommonMethods(Mail.this).getWeekDate();
				new CommonMethods(Mail.this).simpleFormattDate();
				
					// All active sales are loaded; the month range is checked per row below
					String sql = "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";	
					// Month: loads every active sale and keeps those sold on or after month_time,
					// since the date check happens per row in Java and not in SQL. getMonthsprofit
					// calls mdateModified before posting this runnable, so month_time is already
					// set.
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							// SoldDate is reduced to its yyyy-MM-dd day by ConvertDateFormats
							// before parsing, so sales later on the start day still compare equal
							// to it.
							String tempDate = cur.getString(cur.getColumnIndex("SoldDate"));
							Date strDate = null;
							Date dateStr = null;
							try {
								String formateDate = ConvertDateFormats
										.convertFormat(tempDate,
												"yyyy-MM-dd HH:mm:ss",
												"yyyy-MM-dd");
								strDate = new SimpleDateFormat("yyyy-MM-dd")
										.parse(formateDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							try {
								// month_time is parsed again for each row; its leading space comes
								// from mdateModified.
								dateStr = new SimpleDateFormat("yyyy-MM-dd")
										.parse(month_time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							Log.i("mail", dateStr+" and   "+month_time+"  str "+strDate);
							// A sale counts when the start day is before or equal to its sold day;
							// a sale on start day D itself compares equal and is included.
							if(dateStr.before(strDate) || dateStr.equals(strDate)){
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}
							}
							cur.moveToNext();
						}
						
								}
					// In this branch the cursor is closed and the footer set even when no rows
					// were found, so the footer shows grand_p as it stands.
					cur.close();
					grand_total.setText(String.valueOf(CommonMethods
							.Round(grand_p)));
	
			}else if(!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && flag_year.equals("true")){ 
				Cursor cur = null;
				new CommonMethods(Mail.this).getWeekDate();
				new CommonMethods(Mail.this).simpleFormattDate();
				
					// All active sales are loaded; the year range is checked per row below
					String sql = "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";	
					// Year: like the month branch, it loads every active sale and filters each row
					// against year_time, which yearsDate set before the loader posted this
					// runnable.
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							String tempDate = cur.getString(cur.getColumnIndex("SoldDate"));
							Date strDate = null;
							Date dateStr = null;
							try {
								
								// SoldDate is parsed directly with yyyy-MM-dd;
								// DateFormat.parse(String) ignores text after the match, so a
								// stored "yyyy-MM-dd HH:mm:ss" value yields just its day.
								strDate = new SimpleDateFormat("yyyy-MM-dd")
										.parse(tempDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							try {
								dateStr = new SimpleDateFormat("yyyy-MM-dd")
										.parse(year_time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Included when the day one year back is on or before the sold day.
							if(dateStr.before(strDate) || dateStr.equals(strDate)){
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}	}
							cur.moveToNext();
						}
						cur.close();
						grand_total.setText(String.valueOf(CommonMethods
								.Round(grand_p)));

						
					}
	
			}else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0")){

				// Date range: reached when no single period flag is set and both bounds differ
				// from "0". Unlike the list queries, an empty bound is not tested here.
				Cursor cur = null;
				new CommonMethods(Mail.this).getWeekDate();
				new CommonMethods(Mail.this).simpleFormattDate();
				
				
					// Both bounds are placed inside quotes in the SQL and widened to whole days.
					String sql = "SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ flag_begin_date
							+ " 00:00:00"+ "') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ flag_end_date
							+ " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}
							cur.moveToNext();
						}
						cur.close();
						grand_total.setText(String.valueOf(CommonMethods
								.Round(grand_p)));

						
					}

			}
	}
			
	};
    
    //Create message body by making async call to activity

	private class CreateEmailContentAsyncTask extends AsyncTask<String, Void, String>
	{
		 /**
		  * Runs on the UI thread before the XML is built. The dialog cannot be cancelled, so the
		  * user waits through both this task and SendingMailAction.
		  */
		 @Override
		   protected void onPreExecute()
		       {
		        super.onPreExecute();
		        //Progress dialog showing while the mail content is created
				mail_ProgressDialog = new ProgressDialog(Mail.this);
				// Not cancellable, so the user cannot leave partway through building and sending.
				mail_ProgressDialog.setCancelable(false);
				mail_ProgressDialog.setTitle("Please wait...");
				mail_ProgressDialog.setMessage("Sending mail");
				mail_ProgressDialog.show();				
		        	     
		        }

		/**
		 * callEmailIntent runs here, off the UI thread; it queries the database, reads the form
		 * fields and writes mailList.dat. The result value is unused.
		 */
		@Override
		protected String doInBackground(String... params) {
			callEmailIntent();
			return null;
		}
		
		 @Override
		   protected void onPostExecute(String result)
		       {
		        // The send starts only after the file write has finished, because this callback
		        // runs after doInBackground returns. The progress dialog is left for
		        // SendingMailAction to dismiss.
		        super.onPostExecute(result);
		        //call to send mail in background
		        new SendingMailAction().execute();
		        }
	}
    
   

	/* Called when Activity first starts */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come first, because every findViewById below looks in that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail);
        
        //Instance of web service helper
        webMethods = new WebServiceMethods(Mail.this);

        //Create instance of Database
        db = new DBAdapter(this);
        // A failed open is only logged; the screen still loads and later queries go through the
        // same adapter.
        try {
            db.open();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());

        }

        //ListView
        listview = (ListView)findViewById(R.id.listview);
        
        //Inflate footer view by static layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holding the totals is attached before setAdapter is called in the report
        // branches, which older Android versions require for footers.
        View footerView = inflater.inflate(R.layout.footer, null,false);
        listview.addFooterView(footerView);
        
        //Initialize UI Elements
        title = (TextView)findViewById(R.id.title);
        title_left = (TextView)findViewById(R.id.title_left);
        title_right = (TextView)findViewById(R.id.title_right);
        titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
        // The title bar doubles as the compose bar: left is Cancel, right is Send, and its
        // progress spinner stays hidden.
        title_left.setText("Cancel");
        title.setText("New Message");
        title_right.setText("Send");
        title_left.setBackgroundResource(R.drawable.title_right_off);
        titleProgressBar.setVisibility(View.GONE);
        this.email = (EditText)findViewById(R.id.email);
        this.mail_cc = (EditText)findViewById(R.id.mail_cc);
        this.mail_bcc = (EditText)findViewById(R.id.mail_bcc);
        this.mail_subject = (EditText)findViewById(R.id.mail_subject);
        this.matter_entered = (TextView)findViewById(R.id.matter_entered);
        this.info_entered = (TextView)findViewById(R.id.info_entered);
        // The info text is always shown; its blue parts are set just below.
        this.info_entered.setVisibility(View.VISIBLE);
        this.p_right = (TextView)findViewById(R.id.p_right);
        this.heading_product = (TextView)findViewById(R.id.heading_product);
        this.heading_qty = (TextView)findViewById(R.id.heading_qty);
        this.heading_product.setText("Product");
        this.heading_qty.setText("Qty.");
        // Footer widgets used by the return runnables: the single total, the order/fulfilled cost
        // pair and their currency icons.
        this.currency_symbol1 = (ImageView)findViewById(R.id.currency_symbol1);
        this.grand_total = (TextView)findViewById(R.id.grand_total);
        this.tv_grand_total = (TextView)findViewById(R.id.tv_grand_total);
        this.layout_grand_total = (LinearLayout)findViewById(R.id.layout_grand_total);
        this.grand_ocost = (LinearLayout)findViewById(R.id.grand_ocost);
        this.grand_fcost = (LinearLayout)findViewById(R.id.grand_fcost);
        this.currency_symbol_ocost = (ImageView)findViewById(R.id.currency_symbol_ocost);
        this.currency_symbol_fcost = (ImageView)findViewById(R.id.currency_symbol_fcost);
        this.total_ocost = (TextView)findViewById(R.id.total_ocost);
        this.total_fcost = (TextView)findViewById(R.id.total_fcost);
        
        //Color two parts of the info text blue
    	SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.info_text));
    	// Two separate span objects are needed, because setting the same object again would move
    	// the first span instead of adding a second. The offsets 44 to 76 and 134 to 160 are
    	// character positions in the info_text string, and setSpan throws if that string is
    	// shorter than 160 characters.
    	ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 0, 255));
    	ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.rgb(0, 0, 255));
    	sb.setSpan(fcs, 44, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	sb.setSpan(fcs1, 134, 160, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	//Setting spannable string to the info entered
        info_entered.setText(sb);
        
        //String Email Regex Pattern
        emailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                
        //Get intent from previous screen page
	     if(getIntent().hasExtra("flagcompleted"))
	     {
	    	 // Each extra is read only when present, so a missing one keeps its field's default
	    	 // ("false", "0" or empty).
	    	 flagcompleted = getIntent().getStringExtra("flagcompleted");
	     }
	     if(getIntent().hasExtra("flagsales"))
	     {
	    	 flagsales = getIntent().getStringExtra("flagsales");
	     }
	     if(getIntent().hasExtra("flagorders"))
	     {
	    	 flagorders = getIntent().getStringExtra("flagorders");
	     }
	     if(getIntent().hasExtra("flaginventory"))
	     {
	    	 flaginventory = getIntent().getStringExtra("flaginventory");
	     }
	     if(getIntent().hasExtra("flag_today"))
	     {
	    	 flag_today = getIntent().getStringExtra("flag_today");
	     }
	     if(getIntent().hasExtra("flag_week"))
	     {
	    	 flag_week = getIntent().getStringExtra("flag_week");
	     }
	     if(getIntent().hasExtra("flag_month"))
	     {
	    	 flag_month = getIntent().getStringExtra("flag_month");
	     }
	     if(getIntent().hasExtra("flag_year"))
	     {
	    	 flag_year = getIntent().getStringExtra("flag_year");
	     }
	     if(getIntent().hasExtra("flag_begin_date"))
	     {
	    	 flag_begin_date = getIntent().getStringExtra("flag_begin_date");
	     }
	     if(getIntent().hasExtra("flag_end_date"))
	     {
	    	 flag_end_date = getIntent().getStringExtra("flag_end_date");
	     }
	     if(getIntent().hasExtra("nameascending_flag"))
	     {
	    	 nameascending_flag = getIntent().getStringExtra("nameascending_flag");
	     }
	     if(getIntent().hasExtra("namedescending_flag"))
	     {
	    	 namedescending_flag = getIntent().getStringExtra("namedescending_flag");
	     }
	     if(getIntent().hasExtra("dateascending_flag"))
	     {
	    	 dateascending_flag = getIntent().getStringExtra("dateascending_flag");
	     }
	     if(getIntent().hasExtra("datedescending_flag"))
	     {
	    	 datedescending_flag = getIntent().getStringExtra("datedescending_flag");
	     }
	     if(getIntent().hasExtra("productID"))
	     {
	    	 productID = getIntent().getStringExtra("productID");
	     }
	     if(getIntent().hasExtra("categoryID"))
	     {
	    	 categoryID = getIntent().getStringExtra("categoryID");
	     }
	     if(getIntent().hasExtra("non_zero_stock_flag"))
	     {
	    	 non_zero_stock_flag = getIntent().getStringExtra("non_zero_stock_flag");
	     }
	     if(getIntent().hasExtra("zero_stock_flag"))
	     {
	    	 zero_stock_flag = getIntent().getStringExtra("zero_stock_flag");
	     }
	     
	     /* Call on proper methods dynamically based upon passed intent */
	     //For closed orders mails
	     if(!(flagsales).equals("true") && !(flagorders).equals("true") && !(flaginventory).equals("true") && (flagcompleted).equals("true"))
	     {
	    	 // Closed orders: flagcompleted is the only kind flag that is "true". The chain tries
	    	 // the four kinds, then today, week, month and year, then the date range; if none
	    	 // matches, no loader starts and the list stays empty.
	    	 mail_subject.setText("GOIS-Closed Orders Report");
	    	 p_right.setText("Price");
	    	 try {
				// The app's version name is appended to the body text. If the lookup fails, the
				// body keeps its layout text and the error is only printed.
				matter_entered.setText(getString(R.string.closedorder_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 
	    	//Get itemslist and display it
			_itemsList = new ArrayList<RowData>();
	        // The adapter wraps this empty list; later, the return runnable fills this same list
	        // object through the adapter.
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list_closed, _itemsList);
	        listview.setAdapter(this.m_adapter);
	        // Runs getItemList on the worker thread. An OutOfMemoryError or other exception is
	        // logged and the progress dialog dismissed; getItemList then never reaches
	        // runOnUiThread, so the list stays empty.
	        viewItemList = new Runnable(){
					@Override
					public void run() {
						try {
							getItemList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						}
					}
				};
				tg = new ThreadGroup("CustomThreads");
		        // The loader's result comes back through runOnUiThread, which queues behind
		        // onCreate on the main thread, so m_ProgressDialog is assigned below before
		        // returnRes can run.
		        new Thread(tg, viewItemList,"MyOrdersBackground").start();
		        // Indeterminate and not cancellable, so the screen waits until the loader's result
		        // or failure dismisses it.
		        m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     //For Sale Mails
	     else if(!(flagcompleted).equals("true") && !(flagorders).equals("true") && !(flaginventory).equals("true") && (flagsales).equals("true"))
	     {
	    	 // Sales: flagsales is the only kind flag that is "true".
	    	 mail_subject.setText("GOIS-Sale Report");
	    	 p_right.setText("Total Price");
	    	 try {
				matter_entered.setText(getString(R.string.sales_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 //Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        // Sale rows use the standard mail_list layout, which has one price column.
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
					@Override
					public void run() {
						try {
							getsaleList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						}
					}
				};
				tg = new ThreadGroup("CustomThreads");
		        new Thread(tg, viewSaleList,"MailBackground").start();
		        m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     
	     else if(!(flagcompleted).equals("true") && !(flagsales).equals("true") && !(flaginventory).equals("true") && (flagorders).equals("true"))
	     {
	    	 // Open orders: flagorders is the only kind flag that is "true"; getorderList and
	    	 // returnR serve this report.
	    	 mail_subject.setText("GOIS-Orders Report");
	    	 p_right.setText("Total Price");
	    	 try {
				matter_entered.setText(getString(R.string.order_text)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 //Get itemslist and display it
			_orderlist = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _orderlist);
	        listview.setAdapter(this.m_adapter);
	        viewOrderList = new Runnable(){
					@Override
					public void run() {
						try {
							getorderList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						}
					}
				};
				tg = new ThreadGroup("CustomThreads");
		        new Thread(tg, viewOrderList,"MailBackground").start();
		        m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     
	     else if(!(flagcompleted).equals("true") && !(flagsales).equals("true") && !(flagorders).equals("true") && (flaginventory).equals("true"))
	     {
	    	 // Inventory: flaginventory is the only kind flag that is "true"; getinventoryList and
	    	 // returnRess serve this report.
	    	 mail_subject.setText("GOIS-Inventory Report");
	    	 p_right.setText("Total Price");
	    	 try {
				matter_entered.setText(getString(R.string.inventory_text)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 //Get itemslist and display it
			_inventorylist = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _inventorylist);
	        listview.setAdapter(this.m_adapter);
	        viewInventoryList = new Runnable(){
					@Override
					public void run() {
						try {
							getinventoryList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
							}
							m_ProgressDialog.dismiss();
						}
					}
			 	};
				tg = new ThreadGroup("CustomThreads");
				new Thread(tg, viewInventoryList,"MyOrdersBackground").start();
				m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     
	     else if(flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true"))
	     {
	    	 // Profit/loss for today, reached only when none of the four kind branches matched.
	    	 // All five profit branches share _saleList, viewSaleList and returnProfit and differ
	    	 // only in the loader they run.
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getTodaysProfitList();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MyOrdersBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }else if(!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true"))
	     {
	    	 // Profit/loss for the week, loaded by getWeeksprofit.
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getWeeksprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }else if(!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true") && !flag_year.equals("true"))
	     {
	    	 // Profit/loss for the month; getMonthsprofit sets month_time before loading.
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getMonthsprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }else if(!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && flag_year.equals("true"))
	     {
	    	 // Profit/loss for the year; getYearlyprofit sets year_time before loading.
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getYearlyprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0")){	     
	    	 // Profit/loss for a date range; only the "0" default counts as unset here.
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getDateRangeprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);	     
	     }	     
	     //On Cancel of message
	     title_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Opens the discard/save/drafts dialog instead of leaving at once.
				showDialog();					
			}
	     });					
	     //Click on send button validates the addresses and makes async call
	     title_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Hides the keyboard using the subject field's window token; any view in this
				// window gives the same token.
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mail_subject.getWindowToken(), 0);
			
			// Checks run in this order and stop at the first failure: empty To, invalid To,
			// invalid CC, invalid BCC. The BCC prompt passes no field, so nothing gets focus. When
			// all pass, To is non-empty and valid, so the final branch starts
			// CreateEmailContentAsyncTask.
			if(email.getText().length()==0)
			{
				showDialog("Please enter Email", email);
			}else if(email.getText().length()>0 && !validate(email.getText().toString()))
			{
				showDialog("Please enter Valid Email", email);
			}else if(mail_cc.getText().length()>0 && !validate(mail_cc.getText().toString()))
			{
				showDialog("Please enter Valid Email", mail_cc);
			}else if(mail_bcc.getText().length()>0 && !validate(mail_bcc.getText().toString()))
			{
				showDialog("Please enter Valid Email", null);
			}else if((email.getText().length()>0 && validate(email.getText().toString())) ||
					(mail_cc.getText().length()>0 && validate(mail_cc.getText().toString())) ||
					(mail_bcc.getText().length()>0 && validate(mail_bcc.getText().toString())))
			{
				// Call AsyncTask to create email content
				new CreateEmailContentAsyncTask().execute();
			}	
			}
	     });
    }

	private boolean validate(String address) {

		boolean valid = true;

		// multiple mail validation.
		if (address.contains(",")) {
			final String[] extractAddress = address.split(",");
			for (int z = 0; z < extractAddress.length; z++) {
				// Stops at the first bad piece; the rest are not checked.
				if (!emailValidate(extractAddress[z].trim())) {
					valid = false;
					break;
				}
			}
		} else {
			if (!emailValidate(address)) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Worker-thread loader for the closed-orders report. It queries orders with OrderStatus 0
	 * using the current sort or filter and builds one RowData per order with its ordered quantity
	 * and cost. When exactly one InventoryOrder row matches, it adds the fulfilled quantity and
	 * cost too. It ends by posting returnRes to the UI thread.
	 */
	private void getItemList() {

		// Reset first, because getView and the placeholder test below read this count.
		totalRecordsInForm = 0;

		Cursor cur1;

		// Sorted records
		if (nameascending_flag.equals("true")) {
			// Name sorts use ProductName with the LOCALIZED collation; date sorts use
			// DateFullfilled.
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC", null);
		} else if (namedescending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC", null);
		} else if (dateascending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED ASC", null);
		} else if (datedescending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED DESC", null);
		} else if (!productID.equals("")) { // Product Filter
			// Product filter, with the ID escaped and quoted by sqlEscapeString.
			cur1 = db
					.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"
							+ " FROM Orders C JOIN"
							+ " Products P" + " " + " JOIN" + " " + "Units U"
							+ " WHERE C.ProductID=P.ProductID AND P.ProductID="
							+ DatabaseUtils.sqlEscapeString(productID) + " AND C.OrderStatus =0"
							+ " AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);
		} else if (!categoryID.equals("")) { // Category Filter

			// Category filter, joined through the order's CategoryID.
			cur1 = db
					.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
							+ "Orders C JOIN "
							+ "Products P"
							+ " "
							+ " JOIN "
							+ "Units U"
							+ " JOIN "
							+ "Category Ca"
							+ " WHERE C.ProductID=P.ProductID AND Ca.CategoryID="
							+ DatabaseUtils.sqlEscapeString(categoryID)
							+ " AND C.CategoryID = Ca.CategoryID AND C.OrderStatus =0 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
				&& !flag_begin_date.equals("") && !flag_end_date.equals("")) { // Date Filter

			// Range on DateFullfilled, covering both end days whole.
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
					+ "Orders C JOIN "
					+ "Products P"
					+ " "
					+ " JOIN "
					+ "Units U"
					+ " WHERE C.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00") + ") AND C.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', "
					+ DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999") + ")"
					+ " AND C.OrderStatus =0 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else {
			// Without Filter
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
		}

		// A new list for each load; returnRes copies it into the adapter's own list.
		_itemsList = new ArrayList<RowData>();

		// Rows are built only when the query returned something; the placeholder handling below
		// covers both an empty result and rows that all failed.
		if ((cur1 != null && (cur1.getCount() > 0))) {

			for (int i = 0; i < cur1.getCount(); ++i) {

				try {

					RowData data = new RowData();

					// The order ID marks a real row. The placeholder row leaves it null, and
					// getView uses that to tell them apart.
					data.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));

					// Name and SKU on two lines: name "Bolt" and SKU "B12" give "Bolt" and then
					// "(SKU#B12)".
					data.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")) + "\n("
							+ "SKU#" + cur1.getString(cur1.getColumnIndex("SKUNo"))
							+ ")");

					Cursor cur_inv;

					// Looks up the fulfillment record for this order by its OrderID.
					cur_inv = db
							.query("SELECT * FROM InventoryOrder WHERE OrderID = "
									+ "'"
									+ cur1.getString(cur1
											.getColumnIndex("OrderID")) + "'",
									null);

					// Exactly one matching record means fulfilled; zero, or more than one, falls
					// to the ordered-only branch.
					if ( cur_inv!=null && cur_inv.getCount() ==1) {

						// Quantities are rounded with commas removed. In this branch the unit
						// follows the number with no space, and the fulfilled quantity goes on a
						// second line.
						data.setmR1C2("OQty:"
								+ CommonMethods.Round(Double.valueOf(cur1
										.getString(cur1
												.getColumnIndex("Quantity"))))
												.replace(",", "")
										+ cur1.getString(cur1
												.getColumnIndex("Units"))
												+ "\nFQty:"
												+ CommonMethods
												.Round(Double
														.valueOf(cur_inv
																.getString(cur_inv
																		.getColumnIndex("Quantity"))))
																.replace(",", "")
																+  cur1.getString(cur1
																		.getColumnIndex("Units")));

						// Fulfilled cost is the InventoryOrder's unit price times its quantity, so
						// 8 at 2.00 gives 16.0 before rounding. The ordered cost on the next line
						// uses the order's own price and quantity.
						String fullPrice = CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice"))) *  Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity"))));
						data.setmOPrice(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))) *  Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						data.setmFullPrice(fullPrice);

						data.setmR1C4(new CommonMethods(Mail.this)
								.getCurrencySymbol());

					} else {

						// A null full price tells getView to hide the fulfilled cost, its currency
						// icon and its label for this row.
						data.setmFullPrice(null);
						data.setmR1C4(new CommonMethods(Mail.this)
								.getCurrencySymbol());

						// Ordered quantity only, with a space before the unit.
						data.setmR1C2("OQty:"
								+ CommonMethods.Round(Double.valueOf(cur1
										.getString(cur1
												.getColumnIndex("Quantity"))))
												.replace(",", "")
										+ " "
										+ cur1.getString(cur1
												.getColumnIndex("Units")));

						data.setmOPrice(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))) *  Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));

					}

					// Closed after either branch; an exception earlier in the row skips this and
					// goes straight to the catch.
					cur_inv.close();

					_itemsList.add(data);

					// Counts only rows that were built and added without error.
					totalRecordsInForm += 1;

				} catch (Exception e) {
					if (e.getMessage() != null)
						Log.d("getData", e.getMessage());
				}
				// Outside the try, so a bad row still moves the cursor on.
				cur1.moveToNext();
			}
		}

		// Nothing loaded: add one row carrying only the not-found message and no ID, which getView
		// centres.
		if (totalRecordsInForm == 0) {
			RowData data = new RowData();
			data.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(data);
		}

		// Closed after the placeholder is added; the placeholder does not touch the cursor.
		cur1.close();
		// Hands the list to the UI thread; returnRes also computes the cost totals.
		runOnUiThread(returnRes);
	}

	/**
	 * Worker-thread loader for the sale report. It queries active SalesDetails rows using the
	 * current sort or filter and builds one row per sale with quantity, rounded total sale price
	 * and tracking flag, then posts returnRe.
	 */
	private void getsaleList() {

		totalRecordsInForm = 0;

		// Sorted records
		Cursor cur;
		if (nameascending_flag.equals("true")) {
			// Date sorts here use SoldDate.
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC", null);
		} else if (namedescending_flag.equals("true")) {
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC", null);
		} else if (dateascending_flag.equals("true")) {
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED ASC", null);
		} else if (datedescending_flag.equals("true")) {
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED DESC", null);
		} else if (!productID.equals("")) { // Product Filter
			cur = db
					.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"

							+ " FROM SalesDetails C JOIN"
							+ " Products P" + " JOIN " + "Units U"
							+ " WHERE C.ProductID=P.ProductID AND P.ProductID="
							+ DatabaseUtils.sqlEscapeString(productID)
							+ " AND C.IsActive =1 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);
		} else if (!categoryID.equals("")) { // Category Filter

			// Category filter through the product's CategoryID, as in returnRe.
			cur = db
					.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"

							+ " FROM SalesDetails C JOIN" + " Products P"
							+ " JOIN " + "Units U" + " JOIN "
							+ "Category Ca"
							+ " WHERE P.CategoryID=" + DatabaseUtils.sqlEscapeString(categoryID)
							+ " AND P.CategoryID = Ca.CategoryID AND C.IsActive =1 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
				&& !flag_begin_date.equals("") && !flag_end_date.equals("")) { // Date Filter

			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN"
					+ " Products P" + " JOIN " + "Units U"
					+ " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00") + ") AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', " + DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999") + ")"
					+ " AND C.IsActive =1 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else {
			// Without Filter
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
		}

		// Fresh list; returnRe copies its rows into the adapter.
		_saleList = new ArrayList<RowData>();

		if ((cur != null && (cur.getCount() > 0))) {

			for (int j = 0; j < cur.getCount(); ++j) {
				try {

					RowData data = new RowData();

					data.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));

					data.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")) + "\n("
							+ "SKU#" + cur.getString(cur.getColumnIndex("SKUNo"))
							+ ")");

					// IsTrackingOn is kept as text; getView shows the inventory icon for any value
					// other than "0".
					data.setmR1C11(cur.getString(cur
							.getColumnIndex("IsTrackingOn")));

					// Quantity is rounded with commas removed, then followed by a space and the
					// unit name.
					data.setmR1C2(CommonMethods.Round(Double.valueOf(cur
							.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " "
							+ cur.getString(cur.getColumnIndex("Units")));

					// Total sale price is parsed without removing commas, so a stored value with a
					// separator makes this row fail and be skipped.
					data.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("TotalSalePrice")))));

					// Currency drawable name, also used by getView for the row icon.
					data.setmR1C4(new CommonMethods(Mail.this)
							.getCurrencySymbol());

					_saleList.add(data);

					totalRecordsInForm += 1;

				} catch (Exception e) {
					if (e.getMessage() != null)
						Log.d("getData", e.getMessage());
				}
				cur.moveToNext();
			}
		}
		// Closed before the placeholder check, which needs no cursor.
		cur.close();

		if (totalRecordsInForm == 0) {
			RowData data = new RowData();
			data.setmR1C2(getString(R.string.record_not_found));
			_saleList.add(data);
		}
		// returnRe fills the list and sums the grand total.
		runOnUiThread(returnRe);
	}
	
	/**
	 * Worker-thread loader for the open-orders report. It queries orders with OrderStatus 1 using
	 * the current sort or filter and builds one row per order whose price column is unit price
	 * times quantity, then posts returnR.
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
	    		
	        // New list for each load; returnR copies it into the adapter's list.
	        _orderlist = new ArrayList<RowData>();
	        if (cur != null && cur.getCount()>0)
	        {
	        	for(int i=0;i<cur.getCount();i++)
	        	{
	        		try{
	        		
	        			RowData rd = new RowData();
	        			// A non-null ID is what getView uses to tell a real order row from the
	        			// placeholder.
	        			rd.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));//order id
	        			String name= cur.getString(cur.getColumnIndex("ProductName"));//product name
	        			rd.setmR1C1(name+"\n("+"SKU#"+cur.getString(cur.getColumnIndex("SKUNo"))+")");//product name and sku no
	        			//Round quantity
	        			rd.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))).replace(",", "") + " " +
	        					cur.getString(cur.getColumnIndex("Units")));//quantity and units
	        			//calculate and round total purchase price
	        			rd.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice"))) * 
	        					Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));//total order price  
	        			// Currency drawable name for the row icon.
	        			rd.setmR1C4(new CommonMethods(this).getCurrencySymbol());//currency symbol
	        			_orderlist.add(rd);
	        			// Counts rows that were added; zero triggers the placeholder below.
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
	        	_orderlist.add(rd);
	        	
	        }
	        //update list on the main thread
	        runOnUiThread(returnR);
	    }
	
	
/**
 * Worker-thread loader for the active inventory report. It queries InventoryOrder rows using the
 * current sort, product, category, stock or date filter and builds one row per record with
 * available quantity and rounded total purchase price, then posts returnRess.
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
    		
        // New list for each load; returnRess copies it into the adapter's list.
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
        				// Available quantity is parsed without removing commas, then rounded with
        				// commas removed for display.
        				rd.setmR1C2(CommonMethods.Round(noOfItems).replace(",", "") +" "+ cur.getString(cur.getColumnIndex("Units")));//quantity
        			// Currency drawable name for the row icon.
        			rd.setmR1C4(new CommonMethods(this).getCurrencySymbol());//currency symbol
        			//Round purchase price
        			rd.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", ""))));//purchase price
        			// Rows reach the list only if every column parsed; a failing row is logged and
        			// skipped.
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
 * Worker-thread loader for today's profit/loss. It loads every sale whose SoldDate falls within
 * today's bounds and shows each one's sale total minus purchase total, then posts returnProfit,
 * which also sums those amounts.
 */
private void getTodaysProfitList() {
	
	//reset record counter
	totalRecordsInForm = 0;
	
	//get cursor
	Cursor cur = null;
	

	// The date string from simpleFormattDate is placed between quotes in the SQL with " 00:00:00"
	// and " 23:59:59.999" appended.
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
	
    _saleList = new ArrayList<RowData>();
    if (cur != null && cur.getCount()>0)
    {
    	for(int i=0;i<cur.getCount();i++)
    	{
    		try{
    		
    			RowData rd = new RowData();
    			rd.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));//sales detail id
    			String pname= cur.getString(cur.getColumnIndex("ProductName"));//product name
    			//compose name and sku no
    			String PINfo = pname+"\n("+"SKU#"+cur.getString(cur.getColumnIndex("SKUNo"))+")";
    			rd.setmR1C1(PINfo);//product name and sku no 
    			//Round sold quantity
    			double quantity = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
    			rd.setmR1C2(CommonMethods.Round(quantity).replace(",", "") + " " +
    					cur.getString(cur.getColumnIndex("Units")));//quantity and units
    			// Commas come out of both totals before parsing; a sale of 1,100.00 with a
    			// purchase of 1,250.00 gives -150.0, a loss.
    			String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
    			String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
    			//Round profit earned
    			String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price));
    			// Profit/loss goes in the price column.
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
	
	
	/**
	 * Small message dialog with a single Ok button, used for the address prompts; it moves focus
	 * to the given field when one is passed.
	 */
	public class CustomDialog1 extends Dialog implements View.OnClickListener{
		private TextView dialog_title;
		private Button okButton;
		public CustomDialog1(Context context,String textMsg,EditText control) {
			super(context);
			// Must precede setContentView; Android rejects window feature requests made after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView)findViewById(R.id.dialog_title);
			// The BCC prompt passes null, so no field gets focus then.
			if (control != null) {
				control.requestFocus();
			}
			dialog_title.setText(textMsg);
			okButton = (Button)findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}
		/**
		 * Only the Ok button uses this listener, so the check just guards the dismiss.
		 */
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
			}
		}
	}
	/**
	 * Worker-thread loader for the week's profit/loss. It takes sales from the week start given by
	 * getWeekDate through the end of today, builds one profit row per sale, then posts
	 * returnProfit.
	 */
	private void getWeeksprofit() {
		totalRecordsInForm = 0;
		
		String time = new CommonMethods(Mail.this).getWeekDate();
		String t = new CommonMethods(Mail.this).simpleFormattDate();
		   
		convertFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
		   
		   // The lower bound uses the week-start value unchanged; the upper bound appends "
		   // 24:00:00" to today's date.
		   Cursor cur = db.query("SELECT C.SalesDetailID AS SalesDetailID," +
				   "C.ProductID AS ProductID," +
				   "C.Quantity As NoOfItems," +
				   "C.SoldDate AS SoldDate," +
				   "C.TotalSalePrice AS TotalSalePrice," +
				   "C.TotalPurchasePrice AS TotalPurchasePrice," +
				   "P.ProductName AS ProductName," +
				   "P.SKUNo AS SKUNo," +
				   "U.Units AS Units" +
		   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate" +
		   " >= strftime('%Y-%m-%d %H:%M:%S', '"+time+"')" +
		   " AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%S', '"+t+" 24:00:00') AND C.ProductID=P.ProductID AND " +
		   "C.UnitID=U.UnitID",null);
		   
		_saleList = new ArrayList<RowData>();
		
  		if(cur!=null && cur.getCount() > 0){
  			
  			for(int i=0;i< cur.getCount();i++){
  				try{
  					  RowData row = new RowData();
  	  			  
					  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
  	                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
  	                  row.setmR1C2( CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems"))))
    	       			    .replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
  	                  
  	                 // Commas are removed from both totals before subtracting; a failing row is
  	                 // logged and skipped.
  	                 String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
					 String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
					    
					    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
					    row.setmR1C3(profit_earned);
  	                  row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
  	                   _saleList.add(row);
  	                   totalRecordsInForm = totalRecordsInForm + 1;
  				}catch(Exception e){
  					if(e.getMessage()!=null)
  					Log.d("getData", e.getMessage());
  				}
  				cur.moveToNext();
  				
  			}
  		}
  		cur.close();
  		if(totalRecordsInForm == 0){
  			RowData row = new RowData();
  			 row.setmR1C2(getString(R.string.record_not_found));
 			 _saleList.add(row);
  			
  		}
  		// returnProfit repeats the same week query to compute the footer total.
  		runOnUiThread(returnProfit);
	}
	
	/**
	 * Worker-thread loader for the month's profit/loss. It sets month_time, loads every active
	 * sale, keeps the ones sold on or after that day by comparing dates in Java, then posts
	 * returnProfit.
	 */
	private void getMonthsprofit() {
		// Must run first: the per-row check below and returnProfit's month branch both parse
		// month_time.
		mdateModified();
		totalRecordsInForm = 0;
	   Cursor cur = db.query("SELECT C.SalesDetailID AS SalesDetailID ,"+
			   "C.SoldDate AS SoldDate," + 
			   "C.ProductID AS ProductID,"+
			   "C.Quantity As NoOfItems,"+ 
			   "C.TotalSalePrice AS TotalSalePrice,"+
			   "C.TotalPurchasePrice AS TotalPurchasePrice,"+ 
			   "P.ProductName AS ProductName,"+
			   "P.SKUNo AS SKUNo,"+
			   "U.Units AS Units"+
		   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE " +
		   "C.IsActive =1" +
		   " AND C.ProductID=P.ProductID AND " +
		    "C.UnitID=U.UnitID",null);
		   
		   _saleList = new ArrayList<RowData>();
		   
		  	if(cur!=null && cur.getCount() > 0){
		  		// The ParseException handler is outside the loop, so a sold date that will not
		  		// parse ends the loop there. Rows added before it stay, and the ones after are not
		  		// checked.
		  		try {
		  			
		  		for(int i=0;i< cur.getCount();i++){
		  			// The sold timestamp is cut to its day, so a sale on the start day itself
		  			// equals the start and is kept.
		  			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(ConvertDateFormats.convertFormat(cur.getString(cur.getColumnIndex("SoldDate")), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
					Date datemonth  = new SimpleDateFormat("yyyy-MM-dd").parse(month_time);
					Log.i("mail", datemonth + " and   " +month_time +"  str "+ d);
		        	// Kept when month_time's day is before or the same as the sold day.
		        	if( (datemonth.before(d) || datemonth.equals(d))){
		        	
		        	try{
		        		  RowData row = new RowData();
		  				
						  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
		  	              row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
		  	              row.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
		  	                  
		  	                String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
						    String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
						    
						    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						    row.setmR1C3(profit_earned);
		  	                  row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
		  	                   _saleList.add(row);
		  	                   totalRecordsInForm = totalRecordsInForm + 1;
		  			}catch(Exception e){
		  					if(e.getMessage()!=null)
		  					Log.d("getData", e.getMessage());
		  			}
		        	}
		  			// Advances for skipped rows too, since it sits outside the date test.
		  			cur.moveToNext();
		  		}
		  		} catch (ParseException e) {
					
		        }
	  			}
	  		
		  		
	  		// Closed even if the loop ended early on a parse failure.
	  		cur.close();
	  		if(totalRecordsInForm == 0){
	  			RowData row = new RowData();
	  			 row.setmR1C2(getString(R.string.record_not_found));
	 			 _saleList.add(row);
	  		}
	  	// returnProfit repeats the month filter to compute the footer total.
	  	runOnUiThread(returnProfit);
		  	
	}
  	
  
	
	/**
	 * Worker-thread loader for the year's profit/loss. It sets year_time, loads every active sale,
	 * keeps those sold on or after that day, builds one profit row each and posts returnProfit.
	 */
	public void getYearlyprofit() {
		// Must run first: both the filter below and returnProfit's year branch parse year_time.
		yearsDate();
	totalRecordsInForm = 0;
	   Cursor cur = db.query("SELECT C.SalesDetailID AS SalesDetailID ,"
		   		+ "C.SoldDate AS SoldDate," + 
			   "C.ProductID AS ProductID,"+
			   "C.Quantity As NoOfItems,"+ 
			   "C.TotalSalePrice AS TotalSalePrice,"+
			   "C.TotalPurchasePrice AS TotalPurchasePrice,"+ 
			   "P.ProductName AS ProductName,"+
			   "P.SKUNo AS SKUNo,"+
			   "U.Units AS Units"+
		   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE " +
		   "C.IsActive =1" +
		   " AND C.ProductID=P.ProductID AND " +
		    "C.UnitID=U.UnitID",null);
		   
		   _saleList = new ArrayList<RowData>();
		   
		  	if(cur!=null && cur.getCount() > 0){
		  	  		
		  		for(int i=0;i< cur.getCount();i++){
		  			Date d = null;
		  			Date dateyear = null;
		  			try {
						// Parsing stops after yyyy-MM-dd and ignores the rest of the stored
						// timestamp; a failure is only printed.
						d = new SimpleDateFormat("yyyy-MM-dd").parse(cur.getString(cur.getColumnIndex("SoldDate")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
		  			try {
						dateyear = new SimpleDateFormat("yyyy-MM-dd").parse(year_time);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
		
		        	// Kept when the day one year back is before or equal to the sold day.
		        	if( (dateyear.before(d) || dateyear.equals(d))){
		        	
		        	
		        	try{
		        		  RowData row = new RowData();
		  				
						  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
		  	              row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
		  	              row.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
		  	               
		  	                String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
						    String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
						    
						    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						    row.setmR1C3(profit_earned);
		  	              row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
		  	                   _saleList.add(row);
		  	                   totalRecordsInForm = totalRecordsInForm + 1;
		  			}catch(Exception e){
		  					if(e.getMessage()!=null)
		  					Log.d("getData", e.getMessage());
		  			}
		  			
		        	}
		  			// Outside the date test, so every row advances the cursor.
		  			cur.moveToNext();
		        	
		  		}
		  		
		  		
		  		
	  			}
	  		
		  		
	  		cur.close();
	  		if(totalRecordsInForm == 0){
	  			RowData row = new RowData();
	  			 row.setmR1C2(getString(R.string.record_not_found));
	 			 _saleList.add(row);
	  		}
	  		runOnUiThread(returnProfit);
		  	
	}
	
   /**
    * Loads the profit of the sales sold between flag_begin_date and flag_end_date
    */
	private void getDateRangeprofit() {
		// Worker-thread loader for a date-range profit/loss. It loads sales whose SoldDate lies
		// between flag_begin_date at midnight and the last millisecond of flag_end_date, builds
		// one profit row each and posts returnProfit.
		totalRecordsInForm = 0;
		   Cursor cur = db.query("SELECT C.SalesDetailID  AS SalesDetailID ," +
				   "C.ProductID AS ProductID," +
				   "C.Quantity As NoOfItems,"+
				   "C.TotalSalePrice AS TotalSalePrice,"+ 
				   "C.TotalPurchasePrice AS TotalPurchasePrice,"+ 
				   "C.SoldDate AS SoldDate," +
				   "P.ProductName AS ProductName,"+
				   "P.SKUNo AS SKUNo,"+
				   "U.Units AS Units"+
			   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate" +
			   " >= strftime('%Y-%m-%d %H:%M:%S', '"+flag_begin_date+" 00:00:00')" +
			   " AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"+flag_end_date+" 23:59:59.999') AND C.ProductID=P.ProductID AND " +
			   "C.UnitID=U.UnitID",null);
			   
		_saleList = new ArrayList<RowData>();
		   
		  	if(cur!=null && cur.getCount() > 0){
		  		
		  		for(int i=0;i< cur.getCount();i++){
		  			try{
		  				
		  			  RowData row = new RowData();
		  			  
						  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
		  	                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
		  	                  row.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
		  	                  
		  	                String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
						    String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
						    
						    // Sale total minus purchase total after removing commas, so 400.00
						    // minus 250.00 gives 150.0.
						    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						    row.setmR1C3(profit_earned);
		  	                  row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
		  	                   _saleList.add(row);
		  	                   totalRecordsInForm = totalRecordsInForm + 1;
		  			}catch(Exception e){
		  					if(e.getMessage()!=null)
		  					Log.d("getData", e.getMessage());
		  			}
		  			cur.moveToNext();
		  			
		  		}
		  		
	  		}
	  	cur.close();
	  		if(totalRecordsInForm == 0){
	  			RowData row = new RowData();
	  			 row.setmR1C2(getString(R.string.record_not_found));
	 			 _saleList.add(row);
	  			
	  		}
	  	
	  	// returnProfit repeats the same range to compute the footer total.
	  	runOnUiThread(returnProfit);	  
	}
	
	/**
	 * Builds month_time as a space, the year, a month number and the day, giving the same day one
	 * month back. Calendar.MONTH counts from 0 and the code adds 1 then subtracts 1, so the
	 * printed month is the previous month's number. In the fifth month on day 7, MONTH is 4 and
	 * the text is " YYYY-04-07". In January the month part is "00", which the lenient
	 * SimpleDateFormat parse in the callers rolls back to December of the previous year.
	 */
	private void mdateModified() {
		Calendar c =  Calendar.getInstance();
		month_time = "";
		// Up to the tenth month a "0" is put before the previous month's number, so MONTH 9 gives
		// "09"; from the eleventh month on that number already has two digits.
		if(c.get(Calendar.MONTH)+1 <=10){
			// Days below 10 get a leading zero, so 7 becomes "07".
			if(c.get(Calendar.DAY_OF_MONTH)<10){
				month_time += " "+c.get(Calendar.YEAR)+"-"+"0"+(c.get(Calendar.MONTH)+1-1)+"-"+"0"+c.get(Calendar.DAY_OF_MONTH);
			}else{
				month_time += " "+c.get(Calendar.YEAR)+"-"+"0"+(c.get(Calendar.MONTH)+1-1)+"-"+c.get(Calendar.DAY_OF_MONTH);
			}
		}else{
			if(c.get(Calendar.DAY_OF_MONTH)<10){
				month_time += " "+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1-1)+"-"+"0"+c.get(Calendar.DAY_OF_MONTH);
			}else{
				month_time += " "+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1-1)+"-"+c.get(Calendar.DAY_OF_MONTH);
			}
		}
    }
	
	/**
	 * Builds year_time as a space, the previous year, the two-digit month and the two-digit day,
	 * giving the same day one year back. In year Y with MONTH 2 and day 5 the text is "
	 * (Y-1)-03-05". The month+1 == 10 branch and the later one produce the same format.
	 */
	private void yearsDate() {
		Calendar c =  Calendar.getInstance();
		year_time = "";
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			String s = ""+c.get(Calendar.DAY_OF_MONTH);
			String day ;
			if(c.get(Calendar.DAY_OF_MONTH)<10){
				day= "0"+c.get(Calendar.DAY_OF_MONTH);
			}else{
				day= ""+c.get(Calendar.DAY_OF_MONTH);
			}
			// Calendar.MONTH counts from 0, so month+1 is the month number; below 10 it gets a
			// leading zero.
			if(month+1 < 10){
				year_time+= " "+(year-1)+"-"+"0"+(month+1)+"-"+day;
			}else if(month+1 == 10){
				year_time+= " "+(year-1)+"-"+(month+1)+"-"+day;
			}else {
				year_time+= " "+(year-1)+"-"+(month+1)+"-"+day;
				
			}
		Log.i("Import", "  adfajsfhksdhfk     " + year_time);
    }
	/**
	 * saving the draft
	 * @param draft_text
	 */
	public void insertToSaveDraft(String draft_text) {
		
		// Each field is trimmed and stored only when non-empty; otherwise its column gets an empty
		// string.
		String to = "",bcc = "",cc = "",subject = "";
		 //get the addresses and subject entered by user
		 if(email.getText().length() >0){
			 to = email.getText().toString().trim();
		 }
		 if(mail_cc.getText().length() >0){
			 cc = mail_cc.getText().toString().trim();
		 }
		 if(mail_bcc.getText().length() >0){
			 bcc = mail_bcc.getText().toString().trim();
		 }
		 if(mail_subject.getText().length() >0){
			 subject = mail_subject.getText().toString().trim();
		 }
		 
		 
		 // The new SaveDraftID is one more than the largest stored, so a largest ID of 7 gives 8.
		 int maxValue = getMaxID("insertToSaveDraft") + 1;
		//Inserting into SaveDraft table
		 ContentValues cv = new ContentValues();
		// draft_text labels the report kind, such as "Sales" or "Week", so the draft can be
		// matched to its report later.
		cv.put("SaveDraftID",String.valueOf(maxValue));
		cv.put("FlagText",draft_text);
		cv.put("MailTo",to);
		cv.put("MailCc",cc);
		cv.put("MailBcc",bcc);
		cv.put("MailSubject",subject);
		cv.put("DateAdded",new CommonMethods(Mail.this)._setTime());
		// One row per save; repeated saves create separate drafts.
		db.insertRow("SaveDraft", cv);
		
}
	
	/**
	 * For finding the Max ID of the SaveDraft table, used for inserting into it
	 * @param tableName
	 * @return maxID value
	 */
	public int getMaxID(String tableName){
		// The query always targets SaveDraft. The value is read from the cursor's current row, so
		// this relies on db.query returning the cursor on its first row.
		int value = 0;
		Cursor cur  = db.query("SELECT MAX(SaveDraftID) AS MaxID FROM SaveDraft", null);
		if(cur != null&&cur.getCount() > 0){
			value = cur.getInt(cur.getColumnIndex("MaxID"));
		}
		cur.close();
		return value;
	}
	
	  /**
	   * Called when the activity is destroyed
	   * closing the db connections 
	   */
	  @Override
	public void onDestroy() {
	    // A failure to close the adapter is only logged.
	    super.onDestroy();
	    try{
	    	db.close();
	    }catch(Exception e){
	    	Log.e(getClass().getName(), "Error: " + e.getMessage());
	    }
	  }
	/**
	 * checks whether the email address matches the email pattern
	 * @param address
	 * @return
	 */
	private boolean emailValidate(final String address) {
        // matches() requires the whole address to fit the pattern, not just a part of it.
        emailMatcher = emailPattern.matcher(address);
        return emailMatcher.matches();
	}
	
	/**
	 * getting user name from user table
	 * @return
	 */
	private String getusername() {
		// Reads the first row of Users and joins first and last name with a space; with no user
		// row the result is a single space.
		String temp1 = "";
		String temp2 = "";
		Cursor cur_user = db.getRow("Users", null, null);
		if(cur_user!=null&&cur_user.getCount() > 0){
			temp1 = cur_user.getString(cur_user.getColumnIndex("FirstName"));
			temp2 = cur_user.getString(cur_user.getColumnIndex("LastName"));
		}
		cur_user.close();
		return temp1+" "+temp2;
	}
	
	/**
	 * getting id for email
	 * @return
	 */
	private String getuserID() {
		// Email address from the first Users row, written as the from element; empty when there is
		// no user row.
		String my_id = "";
		Cursor cur_user = db.getRow("Users", null, null);
		if(cur_user!=null&&cur_user.getCount() > 0){
			my_id = cur_user.getString(cur_user.getColumnIndex("Emailid"));
		}
		cur_user.close();
		return my_id;
	}
	
	/**
	 * Confirmation dialog for Cancel.
	 */
	private void showDialog() 
	{   
		
		CustomDialog customDialog= new CustomDialog(Mail.this);
		customDialog.show();
		
	}

	/**
	 * Address prompt that also focuses the given field.
	 */
	private void showDialog(String textMsg,EditText control) 
	{   
		
		CustomDialog1 customDialog= new CustomDialog1(Mail.this,textMsg,control);
		customDialog.show();
		
	}

	
	 
	  /**
	   * Back finishes the screen without the confirmation dialog and returns true; every other key
	   * returns false without calling the base class.
	   */
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {    
	
	    	boolean bCallBase = false;
	    	
	    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
	    	{
	    		finish();
	    		bCallBase = true;
	    	}
	    	return bCallBase;
	    }


      // Builds the XML mail request for the selected report and writes it out.
      private void callEmailIntent() {

            // Worker-thread builder of the XML request. It writes the sender and recipients, then,
            // for the report selected by the same flag order as onCreate, the subject, body,
            // report type and one product element per row. It saves the document through
            // WriteDataToFile. Every price element is the currency code, a space and the amount.
            currency_symbol = new CommonMethods(this).getCurrencyCode();

            // Starting over from the declaration clears any document from an earlier Send.
            temp = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

            temp = temp + "" + "<commands><mailformat><target>product</target>";
            // Name and address come from the Users table and are written without HTML encoding.
            temp = temp + "" + "<name>" + getusername() + "</name>";
            temp = temp + "" + "<from>" + getuserID() + "</from>";
            // User-typed addresses are HTML-encoded, so '&' or '<' in them cannot break the XML.
            temp = temp + "" + "<to>" + TextUtils.htmlEncode(email.getText().toString()) + "</to>";

            // getText().toString() does not return null, so this branch is the one taken; an empty
            // field writes an empty cc element.
            if (mail_cc.getText().toString() != null) {
                  temp = temp + "" + "<cc>" + TextUtils.htmlEncode(mail_cc.getText().toString()) + "</cc>";
            }
            else {
                  temp = temp + "" + "<cc></cc>";
            }

            if (mail_bcc.getText().toString() != null) {
                  temp = temp + "" + "<bcc>" + TextUtils.htmlEncode(mail_bcc.getText().toString()) + "</bcc>";
            }
            else {
                  temp = temp + "" + "<bcc></bcc>";
            }

            // Sales report: the same kind-flag test as onCreate and the same branch order for sort
            // and filter, with extra columns for the mail.
            if (flagsales.equals("true") && !flagorders.equals("true") && !flaginventory.equals("true")
                  && !flagcompleted.equals("true")) {

                  Cursor cur = null;

                  // Date sorts below use SoldDate; the filter values in these queries are placed
                  // directly between single quotes.
                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID='"
                                          + productID + "' AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U JOIN Category Ca WHERE P.CategoryID='"
                                          + categoryID
                                          + "' AND P.CategoryID = Ca.CategoryID AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }

                  // The header elements and the product list are written only when rows exist;
                  // with no rows, only the closing tags follow.
                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        // 0 marks a non-profit report; the profit branches write 1.
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>SaleReport</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        // Runs once per row, counting from 1, and moves the cursor at the end of
                        // each pass.
                        for (int i = 1; i <= cur.getCount(); i++) {
                              // Looks up the category name for this row; if none is found,
                              // category_text keeps the previous row's value.
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              // SoldDate is rewritten from yyyy-MM-dd HH:mm:ss to the month-name
                              // form "MMM dd, yyyy"; a value that does not parse is passed through
                              // unchanged.
                              String sold_on = convertFormat(cur.getString(cur.getColumnIndex("SoldDate")),
                                          "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              // Escaped with replaceString before it goes into the XML.
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                              // Rounded after parsing, without removing commas.
                              unitsaleprice = CommonMethods.Round(Double.valueOf(cur.getString(cur
                                          .getColumnIndex("UnitSalePrice"))));

                              quantity_unit = new_quant + " " + quant_unit;

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              // category_text is written as it is stored, without escaping.
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitsaleprice>" + currency_symbol + " " + unitsaleprice
                                          + "</unitsaleprice>";
                              temp = temp + "" + "<quantity>" + quantity_unit + "</quantity>";
                              temp = temp + "" + "<totalsaleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("TotalSalePrice")))) + "</totalsaleprice>";
                              temp = temp + "" + "<soldon>" + sold_on + "</soldon>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  // The closing tags are added whether or not rows were found, and the file is
                  // written either way.
                  cur.close();
                  temp = temp + "" + "</products></commands>";

                  WriteDataToFile(temp);

            }
            else if (flagcompleted.equals("true") && !flagorders.equals("true")
                  && !flaginventory.equals("true") && !flagsales.equals("true")) {

                  // Closed-orders report: orders with OrderStatus 0. When exactly one
                  // InventoryOrder row matches an order, its product element also carries the
                  // fulfilled price, quantity and dates.
                  Cursor cur = null;

                  String unit_purchase_price = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products "
                                          + "P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID='"
                                          + productID
                                          + "' AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID='"
                                          + categoryID
                                          + "' AND C.CategoryID = Ca.CategoryID AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>ClosedOrderList</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("Quantity"));

                              quantity_unit = new_quant + " " + quant_unit;

                              unit_purchase_price = cur.getString(cur.getColumnIndex("UnitPurchasePrice"));

                              // Commas are stripped from the unit purchase price before it is
                              // parsed.
                              unit_purchase_price = unit_purchase_price.replace(",", "");

                              CommonMethods.Round(Double
                                          .valueOf(unit_purchase_price)
                                          * Double.valueOf(cur.getString(cur.getColumnIndex("Quantity"))));

                              String order_date = null;
                              String fullfill_date = null;

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";

                              // Two lookups per order: the fulfillment record, and the order
                              // itself for its DateAdded and DateFullfilled.
                              Cursor cur_order_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
                                          + cur.getString(cur.getColumnIndex("OrderID")) + "'", null);
                              Cursor cur_temp_order = db.query("SELECT * FROM Orders WHERE OrderID = '"
                                          + cur.getString(cur.getColumnIndex("OrderID")) + "'", null);

                              // order_date stays null when the order row is not found.
                              if (cur_temp_order != null && cur_temp_order.getCount() > 0) {
                                    order_date = cur_temp_order
                                                .getString(cur_temp_order.getColumnIndex("DateAdded"));
                              }

                              // Fulfilled: both unit prices and both quantities are written;
                              // otherwise the fulfilled elements are empty.
                              if (cur_order_inv != null && cur_order_inv.getCount() == 1) {
                                    cur_order_inv.getString(cur_order_inv.getColumnIndex("UnitPurchasePrice"));

                                    temp = temp
                                                + ""
                                                + "<unitpurchasepriceonorder>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods
                                                            .Round(Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("UnitPurchasePrice"))))
                                                + "</unitpurchasepriceonorder>";

                                    temp = temp
                                                + ""
                                                + "<unitpurchasepriceonfulfill>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods
                                                            .Round(Double
                                                                        .valueOf(cur_order_inv.getString(cur_order_inv
                                                                                    .getColumnIndex("UnitPurchasePrice"))))
                                                + "</unitpurchasepriceonfulfill>";

                                    // The orderquantity and fulfillquantity closing tags have a
                                    // space before '>', which XML allows in end tags.
                                    temp = temp + "" + "<orderquantity>" + quantity_unit
                                                + "</orderquantity >";
                                    temp = temp
                                                + ""
                                                + "<fulfillquantity>"
                                                + cur_order_inv.getString(cur_order_inv.getColumnIndex("Quantity"))
                                                + " " + quant_unit + "</fulfillquantity >";
                              }
                              else {
                                    temp = temp
                                                + ""
                                                + "<unitpurchasepriceonorder>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods
                                                            .Round(Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("UnitPurchasePrice"))))
                                                + "</unitpurchasepriceonorder>";

                                    temp = temp + ""
                                                + "<unitpurchasepriceonfulfill></unitpurchasepriceonfulfill>";

                                    temp = temp + "" + "<orderquantity>" + quantity_unit
                                                + "</orderquantity >";
                                    temp = temp + "" + "<fulfillquantity></fulfillquantity>";
                              }

                              // The same fulfilled test again, this time for the prices and dates;
                              // the fulfilled date is read from the order row.
                              if (cur_order_inv != null && cur_order_inv.getCount() == 1) {
                                    fullfill_date = cur_temp_order.getString(cur_temp_order
                                                .getColumnIndex("DateFullfilled"));

                                    // Fulfilled price is the InventoryOrder unit price times its
                                    // quantity, so 2.50 and 6 give 15.0 before rounding.
                                    String fulfill_price = CommonMethods.Round(Double.valueOf(cur_order_inv
                                                .getString(cur_order_inv.getColumnIndex("UnitPurchasePrice")))
                                                * Double.valueOf(cur_order_inv.getString(cur_order_inv
                                                            .getColumnIndex("Quantity"))));

                                    temp = temp + ""
                                                + "<orderprice>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("UnitPurchasePrice")))
                                                            * Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("Quantity"))))
                                                + "</orderprice >";

                                    temp = temp + "" + "<fulfillprice>" + currency_symbol + " "
                                                + fulfill_price + "</fulfillprice >";

                                    // Both dates are written only when both were found; otherwise
                                    // both elements are empty.
                                    if (order_date != null && fullfill_date != null) {
                                          temp = temp + "" + "<orderon>" + order_date + "</orderon>";
                                          temp = temp + "" + "<fulfillon>" + fullfill_date
                                                      + "</fulfillon>";
                                    }
                                    else {
                                          temp = temp + "" + "<orderon></orderon>";
                                          temp = temp + "" + "<fulfillon></fulfillon>";
                                    }
                              }
                              else {
                                    temp = temp + "" + "<orderprice>" + currency_symbol + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("UnitPurchasePrice")))
                                                            * Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("Quantity"))))
                                                + "</orderprice >";

                                    temp = temp + "" + "<fulfillprice></fulfillprice >";

                                    // Unfulfilled orders still carry their order date when it was
                                    // found.
                                    if (order_date != null) {
                                          temp = temp + "" + "<orderon>" + order_date + "</orderon>";
                                    }
                                    else {
                                          temp = temp + "" + "<orderon></orderon>";
                                    }
                                    temp = temp + "" + "<fulfillon></fulfillon>";
                              }

                              // Both per-order cursors are closed before moving on.
                              cur_temp_order.close();
                              temp = temp + "" + "</product>";
                              cur_order_inv.close();

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";

                  WriteDataToFile(temp);

            }
            else if (!flagcompleted.equals("true") && flagorders.equals("true")
                  && !flaginventory.equals("true") && !flagsales.equals("true")) {

                  // Open-orders report: orders with OrderStatus 1, each with unit price, quantity
                  // and total purchase price.
                  Cursor cur = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db.query("SELECT C.OrderID AS OrderID,"
                                    + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                    + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                    + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND P.ProductID='"
                                    + productID + "'", null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U JOIN Category Ca WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.CategoryID = Ca.CategoryID AND Ca.CategoryID='"
                                          + categoryID + "'", null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C  JOIN Products P  JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>OrderList</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("Quantity"));

                              quantity_unit = new_quant + " " + quant_unit;

                              String unit_purchase_price1 = cur.getString(cur.getColumnIndex("UnitPurchasePrice"));

                              unit_purchase_price1 = unit_purchase_price1.replace(",", "");

                              // The total is the unit price without commas times the quantity, so
                              // 1,200 and 3 give 3600.0 before rounding.
                              String price_total = CommonMethods.Round(Double.valueOf(unit_purchase_price1)
                                          * Double.valueOf(cur.getString(cur.getColumnIndex("Quantity"))));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              // The unit price element is parsed without removing commas.
                              temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitPurchasePrice"))))
                                          + "</unitpurchaseprice>";
                              temp = temp + "" + "<quantity>" + quantity_unit + "</quantity>";
                              temp = temp + "" + "<totalpurchaseprice>" + currency_symbol + " "
                                          + price_total + "</totalpurchaseprice>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }
            else if (!flagcompleted.equals("true") && !flagorders.equals("true")
                  && flaginventory.equals("true") && !flagsales.equals("true")) {

                  // Inventory report: active InventoryOrder rows with unit purchase and sale
                  // prices, available quantity and both totals.
                  Cursor cur = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.ProductID=P.ProductID AND P.ProductID='"
                                          + productID + "' AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID='"
                                          + categoryID
                                          + "' AND P.CategoryID = Ca.CategoryID AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }
                  else if (non_zero_stock_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity != '0' AND C.AvailableQuantity != '0.00' AND C.AvailableQuantity != '0.0')", null);
                  }
                  else if (zero_stock_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity = '0' OR C.AvailableQuantity = '0.00' OR C.AvailableQuantity = '0.0')", null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999')"
                                          + " AND  C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";
                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>InventoryList</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("AvailableQuantity"));

                              quantity_unit = new_quant + " " + quant_unit;

                              String unit_sale_price1 = cur.getString(cur.getColumnIndex("UnitSalePrice"));

                              unit_sale_price1 = unit_sale_price1.replace(",", "");

                              // Total sale value is the unit sale price without commas times the
                              // available quantity, so 4.00 and 25 give 100.0 before rounding.
                              String totalsalesprice = CommonMethods.Round(Double
                                          .valueOf(unit_sale_price1) * Double.valueOf(new_quant));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<purchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitPurchasePrice"))))
                                          + "</purchaseprice>";
                              temp = temp + "" + "<saleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitSalePrice")))) + "</saleprice>";
                              temp = temp + "" + "<quantity>" + quantity_unit + "</quantity>";
                              // Total purchase price is written as stored, not rounded.
                              temp = temp + "" + "<totalpurchaseprice>" + currency_symbol + " "
                                          + cur.getString(cur.getColumnIndex("TotalPurchasePrice"))
                                          + "</totalpurchaseprice>";
                              temp = temp + "" + "<totalsaleprice>" + currency_symbol + " "
                                          + totalsalesprice + "</totalsaleprice>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }
            else if (flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true")
                  && !flag_year.equals("true")) {

                  // Today's profit/loss report: sales with SoldDate inside today's bounds.
                  String time = new CommonMethods(this).simpleFormattDate();

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID,C.Quantity As Quantity,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + time
                                          + " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + time + " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  // As in the other branches, the header and products are written only when
                  // today's query returned rows.
                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        // The body text is followed by escaped markup, so after XML parsing it
                        // reads as a line break and today's date in bold.
                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                    + "&lt;br/&gt; &lt;b&gt;" + time + "&lt;/b&gt; &lt;br /&gt;"
                                    + "</body>";

                        temp = temp + "" + "<isprofit>1</isprofit>";
                        temp = temp + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                        temp = temp + "" + "<products>";

                        // The try is inside the loop, so a failing row is logged and the loop goes
                        // on with the next count.
                        for (int i = 1; i <= cur.getCount(); i++) {
                              try {
                                    Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                                + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                                    if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                          category_text = cur_cat_text.getString(cur_cat_text
                                                      .getColumnIndex("CategoryText"));
                                          cur_cat_text.close();
                                    }

                                    product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                                    product_sku = replaceString(product_sku);

                                    quant_unit = cur.getString(cur.getColumnIndex("Units"));

                                    new_quant = cur.getString(cur.getColumnIndex("Quantity"));

                                    quantity_unit = new_quant + " " + quant_unit;

                                    String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                                    String temp_sale_price = temp_sale.replace(",", "");

                                    String temp_purchase = cur
                                                .getString(cur.getColumnIndex("TotalPurchasePrice"));
                                    String temp_purchase_price = temp_purchase.replace(",", "");

                                    // Profit is sale total minus purchase total after removing
                                    // commas, so 80.00 and 55.00 give 25.0.
                                    String profit_earned = CommonMethods.Round(Double
                                                .valueOf(temp_sale_price)
                                                - Double.valueOf(temp_purchase_price));

                                    temp = temp + "" + "<product>";
                                    temp = temp
                                                + ""
                                                + "<productname>"
                                                + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                                + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                                    temp = temp + "" + "<category>" + category_text + "</category>";
                                    // The unit purchase price comes from the product row, while
                                    // the unit sale price comes from the sale row.
                                    temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("PurchasePrice"))))
                                                + "</unitpurchaseprice>";
                                    temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("UnitSalePrice")))) + "</unitsaleprice>";
                                    temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                                    temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                                + profit_earned + "</profitloss>";
                                    temp = temp + "" + "</product>";
                                    cur.moveToNext();
                              }
                              catch (Exception e) {
                                    if (e.getMessage() != null)
                                          Log.d("getData", e.getMessage());
                              }
                        }
                        // Closed only when rows were found; the closing tags and the file write
                        // below happen either way.
                        cur.close();
                  }
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }

            else if (!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true")
                  && !flag_year.equals("true")) {

                  // Week profit/loss report: sales from the week start up to the end of today,
                  // with the period shown in the body.
                  String time = new CommonMethods(this).getWeekDate();

                  String t = new CommonMethods(this).simpleFormattDate();
                  Log.i("Mail ", "week" + time);

                  // Used only in the body text: the week start cut to yyyy-MM-dd.
                  String formattedDate = convertFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.SoldDate AS SoldDate,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + time
                                          + "') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + t + " 24:00:00') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                    + "&lt;br/&gt; &lt;b&gt; From " + formattedDate + "  To "
                                    + t + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                        temp = temp + "" + "<isprofit>1</isprofit>";
                        temp = temp + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                        temp = temp + "" + "<products>";

                        for (int i1 = 1; i1 <= cur.getCount(); i1++) {

                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));

                              new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                              quantity_unit = new_quant + " " + quant_unit;

                              String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                              String temp_sale_price = temp_sale.replace(",", "");

                              String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
                              String temp_purchase_price = temp_purchase.replace(",", "");

                              String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price)
                                          - Double.valueOf(temp_purchase_price));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("PurchasePrice")))) + "</unitpurchaseprice>";
                              temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitSalePrice")))) + "</unitsaleprice>";
                              temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                              temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                          + profit_earned + "</profitloss>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  // The closing tags and the file write happen with or without rows.
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }

            else if (!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true")
                  && !flag_year.equals("true")) {

                  // Month profit/loss report: month_time is refreshed first, then every sale row
                  // is checked against it in Java.
                  mdateModified();

                  Date datemonth = null;
                  String time = new CommonMethods(this).simpleFormattDate();

                  SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                  try {
                        // Parsed once here and compared with each row below.
                        datemonth = date.parse(month_time); // convert string to date object
                  }
                  catch (ParseException e) {
                        e.printStackTrace();
                  }

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {

                        // Covers the whole loop, so a sold date that fails to parse stops the
                        // report.
                        try {
                              temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
                                          + "</subject>";

                              temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                          + "&lt;br/&gt; &lt;b&gt; From" + month_time + "  To "
                                          + time + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                              temp = temp + "" + "<isprofit>1</isprofit>";
                              temp = temp
                                          + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                              temp = temp + "" + "<products>";

                              for (int i = 1; i <= cur.getCount(); i++) {

                                    SimpleDateFormat d2 = new SimpleDateFormat("yyyy-MM-dd");
                                    // Parsing reads the leading yyyy-MM-dd and ignores the time,
                                    // so sales on the start day compare equal.
                                    Date dateTable = d2.parse(cur.getString(cur.getColumnIndex("SoldDate")));

                                    cur.getString(cur.getColumnIndex("SoldDate"));

                                    // Kept when the start day is before or equal to the sold day;
                                    // other rows add nothing to the XML.
                                    if (datemonth.before(dateTable) || datemonth.equals(dateTable)) {

                                          Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                                      + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                                          if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                                category_text = cur_cat_text.getString(cur_cat_text
                                                            .getColumnIndex("CategoryText"));
                                                cur_cat_text.close();
                                          }

                                          product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                                          product_sku = replaceString(product_sku);

                                          quant_unit = cur.getString(cur.getColumnIndex("Units"));

                                          new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                                          quantity_unit = new_quant + " " + quant_unit;

                                          String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                                          String temp_sale_price = temp_sale.replace(",", "");

                                          String temp_purchase = cur.getString(cur
                                                      .getColumnIndex("TotalPurchasePrice"));
                                          String temp_purchase_price = temp_purchase.replace(",", "");

                                          String profit_earned = CommonMethods.Round(Double
                                                      .valueOf(temp_sale_price)
                                                      - Double.valueOf(temp_purchase_price));

                                          temp = temp + "" + "<product>";
                                          temp = temp
                                                      + ""
                                                      + "<productname>"
                                                      + replaceString(cur.getString(cur
                                                                  .getColumnIndex("ProductName"))) + " "
                                                      + "(" + "SKU#" + product_sku + ")"
                                                      + "</productname>";
                                          temp = temp + "" + "<category>" + category_text + "</category>";
                                          temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("PurchasePrice"))))
                                                      + "</unitpurchaseprice>";
                                          temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("UnitSalePrice"))))
                                                      + "</unitsaleprice>";
                                          temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                                          temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                                      + profit_earned + "</profitloss>";
                                          temp = temp + "" + "</product>";

                                    }

                                    cur.moveToNext();
                              }
                              cur.close();
                              temp = temp + "" + "</products></commands>";
                              WriteDataToFile(temp);

                        }
                        catch (ParseException e) {
                              // an unparsable sold date leaves the report unwritten
                        }
                  }

            }

            else if (!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true")
                  && flag_year.equals("true")) {

                  // Year profit/loss report: year_time is refreshed first and each sale row is
                  // checked against it.
                  yearsDate();
                  String time = new CommonMethods(this).simpleFormattDate();

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                    + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                    + " WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {

                        try {
                              temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
                                          + "</subject>";

                              temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                          + " &lt;br/&gt; &lt;b&gt; From " + year_time + "  To " + time
                                          + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                              temp = temp + "" + "<isprofit>1</isprofit>";
                              temp = temp
                                          + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                              temp = temp + "" + "<products>";

                              for (int i = 1; i <= cur.getCount(); i++) {

                                    SimpleDateFormat d2 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateTable = d2.parse(cur.getString(cur.getColumnIndex("SoldDate")));

                                    SimpleDateFormat d3 = new SimpleDateFormat("yyyy-MM-dd");
                                    // year_time is parsed again for each row.
                                    Date dateyear = d3.parse(year_time);

                                    Log.i("Mail ",
                                                "week....555555555&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&"
                                                            + dateyear);

                                    // Kept when the day one year back is before or equal to the
                                    // sold day.
                                    if (dateyear.before(dateTable) || dateyear.equals(dateTable)) {

                                          Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                                      + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                                          if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                                category_text = cur_cat_text.getString(cur_cat_text
                                                            .getColumnIndex("CategoryText"));
                                                cur_cat_text.close();
                                          }

                                          product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                                          product_sku = replaceString(product_sku);

                                          String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                                          String temp_sale_price = temp_sale.replace(",", "");

                                          String temp_purchase = cur.getString(cur
                                                      .getColumnIndex("TotalPurchasePrice"));
                                          String temp_purchase_price = temp_purchase.replace(",", "");

                                          String profit_earned = CommonMethods.Round(Double
                                                      .valueOf(temp_sale_price)
                                                      - Double.valueOf(temp_purchase_price));

                                          quant_unit = cur.getString(cur.getColumnIndex("Units"));

                                          new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                                          quantity_unit = new_quant + " " + quant_unit;

                                          temp = temp + "" + "<product>";
                                          temp = temp
                                                      + ""
                                                      + "<productname>"
                                                      + replaceString(cur.getString(cur
                                                                  .getColumnIndex("ProductName"))) + " "
                                                      + "(" + "SKU#" + product_sku + ")"
                                                      + "</productname>";
                                          temp = temp + "" + "<category>" + category_text + "</category>";
                                          temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("PurchasePrice"))))
                                                      + "</unitpurchaseprice>";
                                          temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("UnitSalePrice"))))
                                                      + "</unitsaleprice>";
                                          temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                                          temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                                      + profit_earned + "</profitloss>";
                                          temp = temp + "" + "</product>";

                                    }

                                    cur.moveToNext();
                              }
                              cur.close();
                              temp = temp + "" + "</products></commands>";
                              WriteDataToFile(temp);

                        }
                        catch (ParseException e) {
                              // an unparsable date leaves the report unwritten
                        }
                  }
            }
            else if ((!flag_begin_date.equals("0")) && (!flag_end_date.equals("0"))) {

                  // Date-range profit/loss report: sales whose SoldDate lies between the two
                  // bounds, with the range shown in the body.
                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date + " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                    + "&lt;br/&gt; &lt;b&gt; From " + flag_begin_date + " To "
                                    + flag_end_date + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                        temp = temp + "" + "<isprofit>1</isprofit>";
                        temp = temp + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {

                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));

                              new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                              quantity_unit = new_quant + " " + quant_unit;

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              // Both totals are rounded first and then stripped of commas before
                              // subtracting, so the profit comes from the rounded figures; rounded
                              // 120.00 minus 75.50 gives 44.5 before its own rounding.
                              String temp_sale = CommonMethods.Round(Double.valueOf(cur.getString(cur
                                          .getColumnIndex("TotalSalePrice"))));

                              String temp_sale_price = temp_sale.replace(",", "");

                              String temp_purchase = CommonMethods.Round(Double.valueOf(cur.getString(cur
                                          .getColumnIndex("TotalPurchasePrice"))));

                              String temp_purchase_price = temp_purchase.replace(",", "");

                              String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price)
                                          - Double.valueOf(temp_purchase_price));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("PurchasePrice")))) + "</unitpurchaseprice>";
                              temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitSalePrice")))) + "</unitsaleprice>";
                              temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                              temp = temp + "" + "<profitloss>" + currency_symbol + " " + profit_earned
                                          + "</profitloss>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }
      }
	
	/**
	 * Reformats a date string from srcForm to destForm. If parsing fails, the original string is
	 * returned unchanged, so a value without a time part, given srcForm yyyy-MM-dd HH:mm:ss, comes
	 * back as it was.
	 */
	private String convertFormat(String strDate, String srcForm, String destForm) {
    	SimpleDateFormat m_srcForm = new SimpleDateFormat(srcForm);
        SimpleDateFormat m_destForm = new SimpleDateFormat(destForm);
 
        try {
            Date date = m_srcForm.parse(strDate);
            String newDate = m_destForm.format(date);
            strDate = newDate;
           
        } catch (Exception e) {}
        
        return strDate;
    }
    
    //save materials in mail list for sending later
    public String WriteDataToFile(String data) {
    	// Writes the trimmed XML to mailList.dat in private storage and returns its argument;
    	// errors during the write are caught without any report.
    	FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            // MODE_PRIVATE truncates an existing file, so each Send leaves only the latest
            // document.
            fOut = openFileOutput("mailList.dat", MODE_PRIVATE);
                    osw = new OutputStreamWriter(fOut);

            osw.write(data.trim());
            osw.flush();
        } catch (Exception e) {
        } finally {
            // The writer is closed before the stream it wraps.
            try {
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            } catch (IOException e) {
            }
        }
        
        // Returns the untrimmed input, not the text that was written.
        return data;
    }
    
   
	/**
	 * Helper that sizes a ListView to its content at a fixed 70 pixels per item.
	 */
	public class Utility
	{
		/**
		 * Height is 70 times the adapter's item count, so 5 items give 350. The adapter must be a
		 * ProgressAdapter or the cast throws.
		 */
		public void setListViewHeightBasedOnChildren(ListView listView) {
		    ProgressAdapter listAdapter = (ProgressAdapter) listView.getAdapter(); 
		    
		    if (listAdapter != null) {
		    	int totalHeight = 0;
			    for (int i = 0; i < listAdapter.getCount(); i++) {
			        totalHeight += 70;
			    }
			    ViewGroup.LayoutParams params = listView.getLayoutParams();
			    params.height = totalHeight;
			    listView.setLayoutParams(params);
			    listView.requestLayout();
		    }
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Reapplies the landscape width to the last bound row name.
		super.onConfigurationChanged(newConfig);
		changeSize(newConfig);
	}

	/**
	 * Only landscape changes anything: the last bound name view gets a fixed width of 100 pixels,
	 * and other orientations leave it as it is.
	 */
	public void changeSize(Configuration newConfig)
	{

		switch(newConfig.orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:
			R1C1.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
            break;
		default:
            break;
		}

	}
	// Used to replace '&', '#', ';' (or else the other special characters) in the form data for Xhtml parsing
		public String replaceString(String string) {
			// Escapes characters for the XML request, but the branches exclude each other. If the
			// text contains '&' only '&' is replaced; otherwise if it contains '#' only '#';
			// otherwise if ';' only ';'. Only text with none of the three goes through the long
			// list. So "A&B (x)" becomes "A&#38;B (x)" with the parentheses kept, while "AB (x)"
			// becomes "AB &#40;x&#41;".
			String inputFormatString;
			inputFormatString = string;

			if (inputFormatString.contains("&")){
				inputFormatString = inputFormatString.replace("&","&#38;");
			} else if(inputFormatString.contains("#")){
				inputFormatString = inputFormatString.replace("#","&#35;");
			} else if(inputFormatString.contains(";")){
				inputFormatString = inputFormatString.replace(";","&#59;");
			}else {
				// '&', '#' and ';' are not in this list, so the entities it produces are not
				// escaped again by later replacements.
				inputFormatString = inputFormatString.replace("/","&#47;");
				inputFormatString = inputFormatString.replace(".","&#46;");
				inputFormatString = inputFormatString.replace("-","&#45;");
				inputFormatString = inputFormatString.replace(",","&#44;");
				inputFormatString = inputFormatString.replace("+","&#43;");
				inputFormatString = inputFormatString.replace("*","&#42;");
				inputFormatString = inputFormatString.replace(")","&#41;");
				inputFormatString = inputFormatString.replace("(","&#40;");
				inputFormatString = inputFormatString.replace("[","&#91;");
				inputFormatString = inputFormatString.replace("]","&#93;");
				inputFormatString = inputFormatString.replace("{","&#123;");
				inputFormatString = inputFormatString.replace("}","&#125;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u2122","&#39;");
				inputFormatString = inputFormatString.replace("@","&#64;");
				inputFormatString = inputFormatString.replace("%","&#37;");
				inputFormatString = inputFormatString.replace("$","&#36;");
				inputFormatString = inputFormatString.replace("\"","&#34;");
				inputFormatString = inputFormatString.replace("!","&#33;");
				inputFormatString = inputFormatString.replace(":","&#58;");
				inputFormatString = inputFormatString.replace("=","&#61;");
				inputFormatString = inputFormatString.replace("?","&#63;");
				inputFormatString = inputFormatString.replace("_","&#95;");
				inputFormatString = inputFormatString.replace("\\","&#92;");
				inputFormatString = inputFormatString.replace("~","&#126;");
				inputFormatString = inputFormatString.replace("'","&#39;");
				inputFormatString = inputFormatString.replace("|","&#124;");
				inputFormatString = inputFormatString.replace("<","&lt;");
				inputFormatString = inputFormatString.replace(">","&gt;");
				inputFormatString = inputFormatString.replace("\u00c3\u00b7","&#247;"); 	
				inputFormatString = inputFormatString.replace("\u00c3\u2014","&#215;"); 	
				inputFormatString = inputFormatString.replace("\u00c2\u00a3","&#163;");   	
				inputFormatString = inputFormatString.replace("\u00e2\u201a\u00ac","&#8364;");   	
				inputFormatString = inputFormatString.replace("\u00e2\u201e\u00a2","&#8482;");
				inputFormatString = inputFormatString.replace("\u00c2\u00ae","&#174;");	
				inputFormatString = inputFormatString.replace("\u00c2\u00a9","&#169;");	
				inputFormatString = inputFormatString.replace("\u00c2\u00a2","&#162;");
				inputFormatString = inputFormatString.replace("^","&#94;");
				inputFormatString = inputFormatString.replace("\u00c2\u00b0","&#176;");
				inputFormatString = inputFormatString.replace("`","&#96;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u00a2","&#8226;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u00a6","&#46;");
				inputFormatString = inputFormatString.replace("\u00c2\u00a5","&#165;");
				inputFormatString = inputFormatString.replace("\u00ef\u00bf\u00a6","");
				inputFormatString = inputFormatString.replace("\u00c2\u00ab","&#171;");
				inputFormatString = inputFormatString.replace("\u00c2\u00bb","&#187;");
				inputFormatString = inputFormatString.replace("\u00c2\u00bf","&#191;");
				inputFormatString = inputFormatString.replace("\u00e2\u02c6\u0161","");
				inputFormatString = inputFormatString.replace("\u00ce\u00a0","");
				inputFormatString = inputFormatString.replace("\u00c2\u00b6","&#182;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u017e","&#8222;");
			}
			// Every result is logged at error level.
			Log.e("MailLog","specialTag" + inputFormatString );
			return inputFormatString;
		}
		
	/**
	 * Row adapter for every report. It picks the closed-orders layout or the standard one from the
	 * kind flags and binds RowData fields to it.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

        /**
         * The same list object the ArrayAdapter holds, so rows added through add() are visible
         * here by position.
         */
        private ArrayList<RowData> items;
        private Context ctx;
         
        /**
         * Keeps the list and the context; ctx is used to resolve currency drawables.
         */
        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
                items = objects;
                ctx = context;
        }
                /**
                 * Binds one row. Real rows have an ID and the placeholder row has none; when
                 * totalRecordsInForm is 0, the placeholder is shown as a centred message with the
                 * name and price hidden.
                 */
                @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled view already has the right layout, because the flags do not change
                // while the screen is open.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                       //	code added for changing layout when flag completed is true	
                    if((!flagsales.equals("true") && !flagorders.equals("true")&&
							  !flaginventory.equals("true")) && flagcompleted.equals("true"))
					{	
                    v = vi.inflate(R.layout.mail_list_closed, null);
					}
                    else
                    {
                    v = vi.inflate(R.layout.mail_list, null);
                    }
                }
                // Rows come from the same list the adapter counts, so position is in range.
                RowData row = items.get(position);

                if (row != null) {   
                    //	code added for changing layout when flag completed is true	
                	if((!flagsales.equals("true") && !flagorders.equals("true")&&
							  !flaginventory.equals("true")) && flagcompleted.equals("true"))
					{	
                    //	code added for sending information of materials in a mail
                    
                    R1C1 = (TextView)v.findViewById(R.id.item_name);
                    // Closed-orders layout: name, quantity, ordered and fulfilled costs, two
                    // currency icons and the fulfilled-cost label.
                    TextView R1C2 = (TextView)v.findViewById(R.id.item_quantity);
                    TextView item_price_ocost = (TextView)v.findViewById(R.id.item_price_ocost);
                    TextView item_price_fcost = (TextView)v.findViewById(R.id.item_price_fcost);
                    TextView tv_fcost = (TextView)v.findViewById(R.id.tv_fcost);
                    ImageView image1 = (ImageView)v.findViewById(R.id.currency_symbol_ocost);
                    ImageView image = (ImageView)v.findViewById(R.id.currency_symbol_fcost);
                    //Resizing with orientation
                  
                    Configuration newConfig=getResources().getConfiguration();
                    // Applies the landscape width to the name view.
                    changeSize(newConfig);
                    // On API levels above 10, the name view gets a 100-pixel width in every
                    // orientation.
                    if(Integer.valueOf(Build.VERSION.SDK)>10)// API level 11 (Android 3.0) and above
                    {
                    R1C1.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    ImageView inventory_item = (ImageView)v.findViewById(R.id.inventory_item);

                    // Placeholder row: with no records, centre the message and hide the name and
                    // prices; otherwise restore them.
                    if(row.getm_ID() == null) {
                        if(totalRecordsInForm==0) {
                        R1C2.setGravity(android.view.Gravity.CENTER);
                        R1C1.setVisibility(View.GONE);
                        R1C2.setBackgroundResource(0);
                        
                        item_price_ocost.setVisibility(View.GONE);
                        
                        item_price_fcost.setVisibility(View.GONE);
                        
                           } else {
                    	R1C1.setGravity(android.view.Gravity.LEFT);
                        R1C2.setVisibility(View.VISIBLE);
                        
                        item_price_ocost.setVisibility(View.VISIBLE);
                        
                        item_price_fcost.setVisibility(View.VISIBLE);
                        
                        }
                    }
                    
                    // Fulfilled widgets are made visible again first, because a recycled view may
                    // have hidden them for an earlier row.
                    item_price_fcost.setVisibility(View.VISIBLE);
                    image.setVisibility(View.VISIBLE);
                    tv_fcost.setVisibility(View.VISIBLE);
                    
                    if (R1C1 != null) {
                        
                        R1C1.setText(row.getmR1C1());
                    }

                    if (R1C2 != null) {
                    R1C2.setText(row.getmR1C2());
					
					}

					// && binds tighter than ||, so this reads (view non-null and flagorders not
					// "true") or flagcompleted not "true". In this layout flagcompleted is "true"
					// and flagorders is not, so it reduces to the view being non-null.
					if ((item_price_ocost != null) && !flagorders.equals("true") || !flagcompleted.equals("true"))
                    {
                	item_price_ocost.setText(row.getmOPrice());    
                    }
                    // Shows the currency icon unless its name is missing or is the text "False".
                    if ((image != null) && (row.getmR1C4() != null )&& (!row.getmR1C4().equals("False")))
                    {
                        image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C4(),"drawable",ctx.getPackageName()));
        				
                    }
					if ((item_price_fcost != null) && !flagorders.equals("true") || !flagcompleted.equals("true"))
                    {
						
                     // No full price means the order was not fulfilled: hide the fulfilled cost,
                     // its icon and its label.
                     if (row.getmFullPrice() == null)
                     	{
                    	 	item_price_fcost.setVisibility(View.GONE);
                        	image.setVisibility(View.GONE);
                        	tv_fcost.setVisibility(View.GONE);
                     	} else
                     	{
                      		item_price_fcost.setText(row.getmFullPrice());     	
                      	}
                    }
					
					if ((image1 != null) && (row.getmR1C4() != null) && (!row.getmR1C4().equals("False")))
                    {
                        image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C4(),"drawable",ctx.getPackageName()));
        				
                    }
                                                 // Only the sale loader sets the tracking text, so
                                                 // for other reports this block does nothing and the
                                                 // icon keeps its layout default.
                                                 if(row.getmR1C11()!=null)
                                          {
		  					if(!row.getmR1C11().equals("0"))
		 					{
                                          inventory_item.setVisibility(View.VISIBLE);
		  					}
            					else
            					{
                                         inventory_item.setVisibility(View.GONE);
            					}
                                          }
					}
                	else
					{	
                	// Standard layout: name, quantity, one price column and one currency icon.
                	ImageView image = (ImageView)v.findViewById(R.id.currency_symbol); 
                    R1C1 = (TextView)v.findViewById(R.id.item_name);
                    TextView R1C2 = (TextView)v.findViewById(R.id.item_quantity);
                    TextView R1C3 = (TextView)v.findViewById(R.id.item_price);
                    
                  
                    Configuration newConfig=getResources().getConfiguration();
                    changeSize(newConfig);
                    if(Integer.valueOf(Build.VERSION.SDK)>10)// API level 11 (Android 3.0) and above
                    {
                    R1C1.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    ImageView inventory_item = (ImageView)v.findViewById(R.id.inventory_item);

                    // Same placeholder handling as the closed-orders layout, with the single price
                    // column.
                    if(row.getm_ID() == null) {
                        if(totalRecordsInForm==0) {
                        R1C2.setGravity(android.view.Gravity.CENTER);
                        R1C1.setVisibility(View.GONE);
                        R1C2.setBackgroundResource(0);
                        R1C3.setVisibility(View.GONE);
                       }else {
                    	R1C1.setGravity(android.view.Gravity.LEFT);
                        R1C2.setVisibility(View.VISIBLE);
                        R1C3.setVisibility(View.VISIBLE);
                        }
                    }
                    if (R1C1 != null) {
                        
                        R1C1.setText(row.getmR1C1());
                    }

                    if (R1C2 != null) {
                    R1C2.setText(row.getmR1C2());
					
					}

					// Reads as (R1C3 non-null and flagorders not "true") or flagcompleted not
					// "true". For the open-orders report flagorders is "true" but flagcompleted is
					// not, so the right side still makes it true.
					if ((R1C3 != null) && !flagorders.equals("true") || !flagcompleted.equals("true"))
                    {
                	R1C3.setText(row.getmR1C3());    
                    }
                    if ((image != null) && (row.getmR1C4() != null )&& (!row.getmR1C4().equals("False")))
                    {
                        image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C4(),"drawable",ctx.getPackageName()));
        				
                    }
                                                // Sale rows whose tracking text is anything other
                                                // than "0" show the inventory icon.
                                                if(row.getmR1C11()!=null)
                                         {
		  					if(!row.getmR1C11().equals("0"))
		 					{
                                          inventory_item.setVisibility(View.VISIBLE);
		  					}
            					else
            					{
                                         inventory_item.setVisibility(View.GONE);
            					}
                                         }
					}
                }
                // The same view is returned whether it was newly inflated or recycled.
                return v;
        }

}


	/**
	 * Second step of sending: calls the web service on a worker thread and reports the outcome on
	 * the UI thread.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String> {
	    
		/**
		 * Null means success; otherwise it holds the failure message returned from doInBackground.
		 */
		public String Error = null;
        
		protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
        	// Only the database version and the app feature values are passed; the XML in temp is
        	// not an argument here.
        	ArrayList<ResponseStatus> sendData = webMethods.sendListDetails(new CommonMethods(Mail.this).getDBVer(), new CommonMethods(Mail.this).getAppFeatures());
			if ((sendData != null) && (sendData.size()>0)) {
				// A non-empty result string in the first response counts as success; an empty
				// string, a null list or an empty list counts as failure.
				if (!sendData.get(0).getSendProductListMailResult().equalsIgnoreCase(""))
					Error = null;
				else 
					Error = "Email couldn't be sent.";
			} else 
				Error = "Email couldn't be sent.";
        	return Error;
        }
        
        /**
         * Dismisses the dialog opened by CreateEmailContentAsyncTask.
         */
        protected void onPostExecute(String result) {
        	mail_ProgressDialog.dismiss();
        	if (result!=null)
        		Toast.makeText(Mail.this, "Email not sent.", Toast.LENGTH_LONG).show();
        	else {
        		// On success the screen closes and mailList.dat is removed; after a failure the
        		// file stays.
        		Toast.makeText(Mail.this, "Email send successfully.", Toast.LENGTH_LONG).show();
        		// finish() only schedules the close, so deleteFile on the next line still runs.
        		finish();
        		deleteFile("mailList.dat");        		
        	}
        }
    }
	
	// this is the class for custom dialog . Used for opening dialog in App for asking for confirmation about cancel current Document
	public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

		/**
		 * button1 discards, button2 saves a draft, button3 closes the dialog and button4 opens the
		 * draft list.
		 */
		private Button button1;
		private Button button2;
		private Button button3;	
		private Button button4;	
		/**
		 * Confirmation shown on Cancel, built from the new_cancel_dialog layout.
		 */
		public CustomDialog(Context context) {
			super(context);

			// Must precede setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.new_cancel_dialog);			
			button1 = (Button) findViewById(R.id.delete_button);
			button2 = (Button) findViewById(R.id.save_button);
			button3 = (Button) findViewById(R.id.cancel_button);
			button4 = (Button) findViewById(R.id.showdraft_button);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);
			button4.setOnClickListener(this);
		}
		public void onClick(View v) {
			// Discard: close the dialog and the screen without saving.
			if(v == button1) {
				dismiss();
				finish();
				
			}
			else if(v == button2) {
				// Save: the draft label follows the same flag order as onCreate. If no branch
				// matches, nothing is inserted, but the success toast below is still shown.
				dismiss();
				if((flagcompleted.equals("true")&&!flagorders.equals("true")&& !flaginventory.equals("true")
															&& !flagsales.equals("true")))
						{
						insertToSaveDraft("ClosedOrder");
						}
				else if((!flagcompleted.equals("true")&&!flagorders.equals("true")&& !flaginventory.equals("true")
																																&& flagsales.equals("true")))
						{
						insertToSaveDraft("Sales");
						}
				else if((!flagcompleted.equals("true")&&flagorders.equals("true")&& !flaginventory.equals("true")
																																&& !flagsales.equals("true")))
						{
						insertToSaveDraft("Orders");
						}
				else if((!flagcompleted.equals("true")&&!flagorders.equals("true")&& flaginventory.equals("true")
																																&& !flagsales.equals("true")))
						{
						insertToSaveDraft("Inventory");
						}
				else if(flag_today.equals("true")&&!flag_week.equals("true")&& !flag_month.equals("true")
												&& !flag_year.equals("true"))
				{
				insertToSaveDraft("Today");
				}
				else if(!flag_today.equals("true")&&flag_week.equals("true")&& !flag_month.equals("true")
																				&& !flag_year.equals("true"))
				{
				insertToSaveDraft("Week");
				}
				else if(!flag_today.equals("true")&&!flag_week.equals("true")&& flag_month.equals("true")
																				&& !flag_year.equals("true"))
				{
				insertToSaveDraft("Month");
				}
				else if(!flag_today.equals("true")&&!flag_week.equals("true")&& !flag_month.equals("true")
																				&& flag_year.equals("true"))
				{
				insertToSaveDraft("Year");
				}
				else if(!flag_begin_date.equals("0")&& !flag_end_date.equals("0"))
				{
				insertToSaveDraft("DateRange");
				}
				  Toast.makeText(Mail.this.getBaseContext(),"Your mail has been successfully saved to draft.", Toast.LENGTH_SHORT).show();
			}else if(v == button3) {
				// Closes the dialog and stays on the compose screen.
				dismiss();
			}
			else if(v == button4) {
				// Closes this screen and opens ShowDrafts with the kind, period and date flags;
				// the sort, product, category and stock flags are not passed.
				dismiss();
				finish();
					 Intent i = new Intent(getApplicationContext(),ShowDrafts.class);
					i.putExtra("flagorders", flagorders);
					i.putExtra("flagcompleted", flagcompleted);
					i.putExtra("flagsales", flagsales);
					i.putExtra("flaginventory", flaginventory);
					i.putExtra("flag_begin_date", flag_begin_date);
					i.putExtra("flag_end_date", flag_end_date);
					i.putExtra("flag_today", flag_today);
					i.putExtra("flag_week", flag_week);
					i.putExtra("flag_month", flag_month);
					i.putExtra("flag_year", flag_year);
					startActivity(i);
			}
		}
	}	

}
