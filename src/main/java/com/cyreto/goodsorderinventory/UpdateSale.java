/*
 * Shows one sale line, picked by the "saleID" intent extra, in an edit form and writes the user's
 * changes back to the Sales, SalesDetails, InventoryOrder and Inventory tables. onCreate reads the
 * stored row and keeps its quantity in oldSale_quantity. Later stock updates add that old quantity
 * back and subtract the new one, so stock moves only by the difference. An InventoryOrderID of "0"
 * means the sale is not tied to an inventory order, and only then are the stock tables left alone.
 * The delete dialog gives the line's quantity back to stock the same way. A successful update, a
 * confirmed delete, the title-bar Back and the hardware Back key all finish this screen and open
 * Sale.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Edit screen for one SalesDetails row. Its update and delete handlers share the row keys and the
 * old quantity that onCreate stores in fields.
 */
public class UpdateSale extends Activity {
	private AdView adView;
	private ProgressBar titleProgressBar;
	private TextView title, title_left, title_right,category_item;
	private TextView item,purchase_price,price_total,sel_unit;
	private TextView date_added,avl_quantity;
	private TableRow avl_quantity_row;
	private EditText quantity,sale_price,note;
	private DBAdapter db = null;
	/**
	 * saleID is used as the SalesDetailID in every query. inventoryOrderID "0" marks a sale with
	 * no inventory order. oldSale_quantity is the stored quantity before editing, with commas
	 * removed.
	 */
	private String inventoryOrderID = "", inventory_id = "", quantity_name, saleID, oldSale_quantity = "";
	private CustomDeleteDialog cust_delete;
	/**
	 * Filled by the delete dialog just before updateInventoryOrderTable reads inv_order_id and
	 * quantity_sales_details.
	 */
	private String quantity_sales_details = "", inv_order_id = "", inv_id = "";
	/**
	 * All three images get the same currency drawable in onCreate.
	 */
	private ImageView currency_symbol, currency_symb, currency_symbl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_sale);

		setWindowCustomTitleBar();

		// Look up the AdView as a resource and load a request.
		adView = (AdView) findViewById(R.id.ad);
		
		// When loadData returns true the banner is hidden and no ad request is made.
		if (new CommonMethods(this).loadData()) {
			adView.setVisibility(View.GONE);
				
		} else {
			 adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}

		db = new DBAdapter(this);
		// A failure to open is only logged, and the queries below still run on db.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}

		// get components reference
		category_item = (TextView) findViewById(R.id.category_item);
		item = (TextView) findViewById(R.id.item);
		quantity = (EditText) findViewById(R.id.quantity);
		purchase_price = (TextView) findViewById(R.id.purchase_price);
		sale_price = (EditText) findViewById(R.id.sale_price);
		price_total = (TextView) findViewById(R.id.price_total);
		sel_unit = (TextView) findViewById(R.id.sel_unit);
		date_added = (TextView) findViewById(R.id.date_added);
		Button update = (Button) findViewById(R.id.update);
		Button delete = (Button) findViewById(R.id.delete);
		avl_quantity_row = (TableRow) findViewById(R.id.avl_quantity_row);
		avl_quantity = (TextView) findViewById(R.id.avl_quantity);
		note = (EditText) findViewById(R.id.note);

		currency_symbol = (ImageView) findViewById(R.id.currency_symbol);
		currency_symb = (ImageView) findViewById(R.id.currency_symb);
		currency_symbl = (ImageView) findViewById(R.id.currency_symbl);

		// getIdentifier turns the drawable name from getCurrencySymbol into a resource id. It
		// returns 0 when no drawable has that name, and setBackgroundResource(0) leaves no
		// background.
		currency_symbol.setBackgroundResource(getResources()
				.getIdentifier(new CommonMethods(this).getCurrencySymbol(),
						"drawable", getPackageName()));
		currency_symb.setBackgroundResource(getResources()
				.getIdentifier(new CommonMethods(this).getCurrencySymbol(),
						"drawable", getPackageName()));
		currency_symbl.setBackgroundResource(getResources()
				.getIdentifier(new CommonMethods(this).getCurrencySymbol(),
						"drawable", getPackageName()));

		cust_delete = new CustomDeleteDialog(this);

		// get data from previous activity and store it
		if (getIntent().hasExtra("saleID")) {
			saleID = getIntent().getStringExtra("saleID");
		}

		// Tab rows handed to Toolbar. Only the Sales row has null in its first slot.
		String[][] totalOption = { { "ProductList", "tab1", "Products","product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" },
				{ "InventoryOnHand", "tab3", "Inventory", "inventory" },
				{ null, "tab4", "Sales", "sales" },
				{ "More", "tab5", "More", "more" } };

		Toolbar toolbar = new Toolbar(this);
		toolbar.createTabs(totalOption);

		// Tracking counts as on when any SystemSettings row has IsInventoryTrackingOn='1'. Both
		// branches fill the form from the same columns. The tracking query also joins Inventory
		// and selects ProductID and AvailableQuantity.
		Cursor cur_tracking = db.getRow("SystemSettings","IsInventoryTrackingOn='1'",null);
		if (cur_tracking != null && cur_tracking.getCount() > 0) { //tracking on
				Cursor cur1 = db.query("SELECT S.UnitID as UnitID, S.Note as Note ,S.ProductID AS ProductID ,S.SalesDetailID AS SalesDetailID ,S.UnitSalePrice AS UnitSalePrice,S.TotalSalePrice AS TotalSalePrice,S.InventoryOrderID AS InventoryOrderID,S.InventoryID AS InventoryID,S.SoldDate AS SoldDate,P.ProductName AS ProductName,S.Quantity AS Quantity,U.Units AS Units,S.TotalPurchasePrice AS TotalPurchasePrice,C.CategoryText AS CategoryText,I.AvailableQuantity AS AvailableQuantity FROM SalesDetails S JOIN Products P JOIN Units U JOIN Category C JOIN Inventory I WHERE SalesDetailID = ?"
							+ " AND P.ProductID=S.ProductID AND C.CategoryID=P.CategoryID AND U.UnitID = S.UnitID ", new String[] { String.valueOf(saleID) });

				if (cur1 != null && cur1.getCount() > 0) {
					// The stored quantity is the divisor for the unit purchase price. For example,
					// TotalPurchasePrice 50 over Quantity 4 shows 12.5 after Round.
					double quant = Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", ""));
					String purchased_price_total = cur1.getString(cur1.getColumnIndex("TotalPurchasePrice")).replace(",","");
					double pur_price = 0;
					// If the total can't be parsed, pur_price stays 0 and the unit purchase price
					// shows Round(0).
					try {
						pur_price = Double.valueOf(purchased_price_total.replace(",","").trim());
					} catch (Exception e) {
					}
					
					String quantityText = CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", ""))).replace(",", "");
					category_item.setText(cur1.getString(cur1.getColumnIndex("CategoryText")));
					item.setText(cur1.getString(cur1.getColumnIndex("ProductName")));
					
					// Get units for selected item
					Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = '"+ cur1.getString(cur1.getColumnIndex("UnitID")) + "'", null);
					
					// For units whose AllowDecimal is not "1", the shown quantity is cut at the
					// point, so "3.00" becomes "3".
					if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1") && quantityText.contains(".")){
						quantityText = quantityText.substring(0,quantityText.indexOf("."));
					}
					curU.close();
					
					quantity.setText(quantityText);
					// Keeps the raw stored quantity, not the cut display text, so later add-backs
					// use the exact old value.
					oldSale_quantity = cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", "");
					sel_unit.setText(cur1.getString(cur1.getColumnIndex("Units")));
					purchase_price.setText(CommonMethods.Round(pur_price/ quant).replace(",", ""));
					sale_price.setText(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")).replace(",", ""))).replace(",", ""));
					price_total.setText(cur1.getString(cur1.getColumnIndex("TotalSalePrice")));
					inventoryOrderID = cur1.getString(cur1.getColumnIndex("InventoryOrderID"));
					inventory_id = cur1.getString(cur1.getColumnIndex("InventoryID"));
					note.setText(cur1.getString(cur1.getColumnIndex("Note")));
					date_added.setText("Added On: "+ cur1.getString(cur1.getColumnIndex("SoldDate")));
					String InOID = cur1.getString(cur1.getColumnIndex("InventoryOrderID"));
									
					// The shown availability counts this sale's own quantity as free stock. For
					// example, 7 left in the order plus 3 already sold shows 10, the most this
					// line may be raised to. With no matching InventoryOrder row it shows "N/A".
					Cursor curQ = db.query("SELECT * FROM InventoryOrder WHERE InventoryOrderID ='" + InOID + "'", null);
					if (curQ != null && curQ.getCount()>0){
		    			double AvQty = Double.valueOf(curQ.getString(curQ.getColumnIndex("AvailableQuantity")).replace(",", ""));
		    			double ISoldQ = Double.valueOf(oldSale_quantity);
		    			String AQty = CommonMethods.Round(AvQty + ISoldQ).replace(",", "");
		    		
		    			avl_quantity.setText(AQty);
		    		}
		    		else {
		    			avl_quantity.setText("N/A");
		    		}
					curQ.close();
					
				}
				cur1.close();
		} else { //Tracking off
				// Tracking off: the same fields are loaded, without the Inventory join.
				Cursor cur1 = db.query("SELECT S.UnitID as UnitID, S.Note as Note ,S.SalesDetailID AS SalesDetailID ,S.UnitSalePrice AS UnitSalePrice,S.TotalSalePrice AS TotalSalePrice,S.InventoryOrderID AS InventoryOrderID,S.InventoryID AS InventoryID,S.SoldDate AS SoldDate,P.ProductName AS ProductName,S.Quantity AS Quantity,U.Units AS Units,S.TotalPurchasePrice AS TotalPurchasePrice,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Units U JOIN Category C WHERE SalesDetailID = ?"
						+ " AND P.ProductID=S.ProductID AND C.CategoryID=P.CategoryID AND U.UnitID = S.UnitID", new String[] { String.valueOf(saleID) });

				if (cur1 != null && cur1.getCount() > 0) {
					double quant = Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", ""));
					String purchased_price_total = cur1.getString(cur1.getColumnIndex("TotalPurchasePrice")).replace(",","");
					double pur_price = 0;
					try {
						pur_price = Double.valueOf(purchased_price_total.trim());
					} catch (Exception e) {
					}
					category_item.setText(cur1.getString(cur1.getColumnIndex("CategoryText")));
					item.setText(cur1.getString(cur1.getColumnIndex("ProductName")));
					
					String quantityText = CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", ""))).replace(",", "");
					category_item.setText(cur1.getString(cur1.getColumnIndex("CategoryText")));
					item.setText(cur1.getString(cur1.getColumnIndex("ProductName")));
					
					// Get units for selected item
					Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = '"+ cur1.getString(cur1.getColumnIndex("UnitID")) + "'", null);
					
					if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1") && quantityText.contains(".")){
						quantityText = quantityText.substring(0,quantityText.indexOf("."));
					}
					curU.close();
					
					quantity.setText(quantityText);
					note.setText(cur1.getString(cur1.getColumnIndex("Note")));
					oldSale_quantity = cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", "");
					sel_unit.setText(cur1.getString(cur1.getColumnIndex("Units")));
					purchase_price.setText(CommonMethods.Round(pur_price/ quant).replace(",", ""));
					sale_price.setText(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")).replace(",", ""))).replace(",", ""));
					price_total.setText(cur1.getString(cur1.getColumnIndex("TotalSalePrice")));
					inventoryOrderID = cur1.getString(cur1.getColumnIndex("InventoryOrderID"));
					inventory_id = cur1.getString(cur1.getColumnIndex("InventoryID"));
					
					date_added.setText("Added On: "
							+ cur1.getString(cur1.getColumnIndex("SoldDate")));
					// As in the tracking branch, availability is the order's remaining stock plus
					// this sale's old quantity.
					String InOID = cur1.getString(cur1.getColumnIndex("InventoryOrderID"));
				
					Cursor curQ = db.query("SELECT * FROM InventoryOrder WHERE InventoryOrderID ='" + InOID + "'", null);
					if (curQ != null && curQ.getCount()>0){
		    			double AvQty = Double.valueOf(curQ.getString(curQ.getColumnIndex("AvailableQuantity")).replace(",", ""));
		    			double ISoldQ = Double.valueOf(oldSale_quantity);
		    			String AQty = CommonMethods.Round(AvQty + ISoldQ).replace(",", "");
		    		
		    			avl_quantity.setText(AQty);
		    		}
		    		else {
		    			avl_quantity.setText("N/A");
		    		}
					curQ.close();
				}
				cur1.close();
		}
		cur_tracking.close();

		// text box event
		sale_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (quantity.getText().toString().equals("") || quantity.getText().toString()
				.equals(".") || sale_price.getText().toString().equals("")
				|| sale_price.getText().toString().equals(".")) {
				price_total.setText("");
				} 
				else
				{
				// insert price_total.setText value
				price_total.setText(getTotalPrice());
				}
			}

		});
		
		// Same rule as the price watcher, so editing either field keeps the total current.
		quantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (quantity.getText().toString().equals("") || quantity.getText().toString()
						.equals(".") || sale_price.getText().toString().equals("")
						|| sale_price.getText().toString().equals(".")) {
						price_total.setText("");
					} else
					{
						// insert price_total.setText value
						price_total.setText(getTotalPrice());
					}
			}

		});

		// button clicklistener
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// d1 is the unit sale price and d2 the quantity. A parse failure leaves them at
				// 0.0, which the check below reports as a missing value.
				double d1 = 0.0, d2 = 0.0;
				try{
					String temp_value = sale_price.getText().toString().replace(",", "");
					
					if (quantity.getText().toString().equals("") || quantity.getText().toString()
							.equals(".") || sale_price.getText().toString().equals("")
							|| sale_price.getText().toString().equals(".")) {
						} else
						{
							d1 = Double.valueOf(temp_value);
							d2 = Double.valueOf(quantity.getText().toString().replace(",", ""));

						}
				}catch (Exception e){
				}
				
				// Stays empty when no Units row matches the unit name shown. In that case the
				// allow_decimal "0" checks fail, and decimal quantities are accepted.
				String allow_decimal = "";

				// Find out sold unit
				String unit_in_text = sel_unit.getText().toString();
				String available_quantity = "";
				String[] strArg = { unit_in_text };
				// Finds the unit by its display text in sel_unit, not by UnitID.
				Cursor cur_decimal = db.query(
						"SELECT AllowDecimal FROM Units WHERE Units=?", strArg);
				if (cur_decimal != null){
					if (cur_decimal.getCount() > 0) {
						allow_decimal = cur_decimal.getString(cur_decimal.getColumnIndex("AllowDecimal"));
					}
				}
				cur_decimal.close();
			
				// Problems are reported in a fixed order: empty quantity, "." quantity, empty
				// price, "." price, zero quantity, then zero price. Only the first one found gets
				// a dialog, which focuses its field. A "." or zero value is cleared first.
				if (sale_price.getText().toString().equals("")
						|| sale_price.getText().toString().equals(".")
						|| d1 == 0.0
						|| quantity.getText().toString().equals("")
						|| quantity.getText().toString().equals(".")
						|| d2 == 0.0) {
					if (quantity.getText().toString().equals("")) {
						showDialog("Please enter quantity", quantity);
					} else if (quantity.getText().toString()
					.equals(".")) {
						quantity.setText("");
						showDialog("Please enter quantity", quantity);
					} else if (sale_price.getText().toString().equals("") ) {
						showDialog("Please enter sale price", sale_price);
					} else if (sale_price.getText().toString().equals(".")) {
						sale_price.setText("");
						showDialog("Please enter sale price", sale_price);
					}else if (d2 == 0.0) {
						quantity.setText("");
						showDialog("Please enter quantity.", quantity);
					} else if (d1 == 0.0) {
						sale_price.setText("");
						showDialog("Please enter sale price", sale_price);
					}
				} else {
					// Tracking is read again at click time, so a change made in settings while
					// this screen is open takes effect here.
					Cursor cur_tracking = db.getRow("SystemSettings","IsInventoryTrackingOn='1'",null);
					if (cur_tracking != null && cur_tracking.getCount()>0){
						if(!inventoryOrderID.equals("0")) { //tracking on and from inventory, can not exceed sale limit
							
							Cursor cur = db.query("SELECT * FROM InventoryOrder I JOIN Products P "
									+ "WHERE I.InventoryOrderID= '"+ inventoryOrderID + "' AND I.ProductID=P.ProductID", null);
							if (cur != null && cur.getCount() > 0) {
								available_quantity = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");
							}
							cur.close();
							
							// The new quantity may use this sale's old quantity plus the remaining
							// stock. For example, with 7 left and 3 already sold, 10 passes and 11
							// fails.
							if ((Double.valueOf(available_quantity) + Double.valueOf(oldSale_quantity)) >= Double.valueOf(quantity.getText().toString().replace(",", ""))){
								
								// For whole-number units, any "." in the quantity is rejected
								// before anything is written.
								if(allow_decimal.equals("0")){						//item =int,from inventory
									if(isDecimalPrsent()){					
										quantity.setText("");
										showDialog("Please enter non decimal quantity.",quantity);
									}else{							
										// finish() does not stop this handler, so the writes below
										// still run in this click.
										finish();	
										// updateSalesTable must come before
										// updateSalesDetailsTable. It reads the detail row's old
										// Quantity to take out of the Sales total, and after the
										// detail update it would find the new one.
										updateSalesTable();		
										updateSalesDetailsTable();
										// Both stock updates work from oldSale_quantity and the
										// field text, not from the detail row. Their order
										// relative to each other does not matter.
										updateInventoryOrderToNew();			
										updateInventoryTableNew();
										
										Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
										Intent in = new Intent(getApplicationContext(), Sale.class);
										startActivity(in);
									}
								}else{													//item=double,from inventory
									updateSalesTable();
									updateSalesDetailsTable();
									updateInventoryOrderToNew();		//update row, minus sold inventory
									updateInventoryTableNew();
									finish();
									
									Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
									Intent in = new Intent(getApplicationContext(), Sale.class);
									startActivity(in);
								}
							}else{
								showDialog("Quantity you are adding is not available in Inventory. You may consider disabling 'Track Sale By Inventory' flag from 'More -> Settings' if you do not want to track sale by inventory."
										, null);
							}
							
						}
						else if(inventoryOrderID.equals("0")) { //tracking on but from waroudary,no limit
							
								if(allow_decimal.equals("0")){						//item =int,waroudary
									if(isDecimalPrsent()){					
										quantity.setText("");
										showDialog("Please enter non decimal quantity.",quantity);
									}else{							
										finish();	
										updateSalesTable();		
										updateSalesDetailsTable();
										
										Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
										Intent in = new Intent(getApplicationContext(), Sale.class);
										startActivity(in);							
									}
								}else{													//item=double,waroudary
									updateSalesTable();
									updateSalesDetailsTable();
									finish();
											
									Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
									Intent in = new Intent(getApplicationContext(), Sale.class);
									startActivity(in);

								}
							
						}
					}else if ((cur_tracking != null && cur_tracking.getCount()>0) || (!inventoryOrderID.equals("0")) ){
						
						if((cur_tracking == null || cur_tracking.getCount()<= 0) && !inventoryOrderID.equals("0")) {//tracking off but from inventory,
						
							Cursor cur = db.query("SELECT * FROM InventoryOrder I JOIN Products P "
									+ "WHERE I.InventoryOrderID= '"+ inventoryOrderID + "' AND I.ProductID=P.ProductID", null);
							if (cur != null && cur.getCount() > 0) {
								available_quantity = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");
							}
							cur.close();
							
							// Same limit as the tracking branch: remaining stock plus the old
							// quantity must cover the new quantity.
							if ((Double.valueOf(available_quantity) + Double.valueOf(oldSale_quantity)) >= Double.valueOf(quantity.getText().toString())){
								
								if(allow_decimal.equals("0")){						//item =int,from inventory
									if(isDecimalPrsent()){					
										quantity.setText("");
										showDialog("Please enter non decimal quantity.",quantity);
									}else{							
										finish();	
										updateSalesTable();		
										updateSalesDetailsTable();
										updateInventoryOrderToNew();			
										updateInventoryTableNew();
										
										Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
										Intent in = new Intent(getApplicationContext(), Sale.class);
										startActivity(in);
									}
								}else{													//item=double,from inventory
									updateSalesTable();
									updateSalesDetailsTable();
									updateInventoryOrderToNew();		//update row, minus sold inventory
									updateInventoryTableNew();
									finish();
									
									Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
									Intent in = new Intent(getApplicationContext(), Sale.class);
									startActivity(in);
								}
							}else{
								showDialog("This is an inventory item. You cannot exceed Sale Limit."
								, null);
							}
						}
					}else{											//tracking off,from waroudary
								if(allow_decimal.equals("0")){						//item =int
									if(isDecimalPrsent()){					
										quantity.setText("");
										showDialog("Please enter non decimal quantity.",quantity);
									}else{							
										finish();		
										updateSalesTable();
										updateSalesDetailsTable();

										Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
										Intent in = new Intent(getApplicationContext(), Sale.class);
										startActivity(in);
									}
								}else{													//item=double
									updateSalesTable();
									updateSalesDetailsTable();
									finish();
									
									Toast.makeText(getBaseContext(),"Sale has been successfully updated.",Toast.LENGTH_SHORT).show();
									Intent in = new Intent(getApplicationContext(), Sale.class);
									startActivity(in);
								}

						}
					// Closed after whichever branch ran, including branches that only showed a
					// dialog.
					cur_tracking.close();
				}
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cust_delete.show();
			}
		});
	}

	// method for click of window title left button
		private void windowTitleLeftOnClick() {
			// Hides the keyboard using the sale_price window token before leaving for Sale.
			InputMethodManager imm = (InputMethodManager) getBaseContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(sale_price.getWindowToken(), 0);

			finish();
			Intent i = new Intent(getApplicationContext(), Sale.class);
			startActivity(i);
		}

	// set up window title bar here
	private Runnable returnres = new Runnable() {
		@Override
		public void run() {
			title_left.setText("Back");
			title.setText("Update Sales");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Looks up the title views and attaches the Back handler on a thread named
	 * "CustomTileBackground". Then it hands the text changes to returnres through runOnUiThread.
	 */
	private void setWindowCustomTitleBar() {
		Thread thread = new Thread(null, new Runnable() {
			@Override
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					// title on click listener
					title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});

				} catch (Exception e) {
					// Even when the lookup throws, returnres is still posted afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}
	
	@Override
	public void onDestroy() {
		// The ad is destroyed before super.onDestroy. A failure to close db is only logged.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

		try {
			db.close();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * The Sales row holds a total quantity across its detail lines. The new total is the Sales
	 * quantity minus this line's stored quantity plus the entered one: 10 - 4 + 6 = 12. SalePrice
	 * is overwritten with the entered unit price. If the join finds no row, the empty strings make
	 * Double.valueOf throw NumberFormatException.
	 */
	private void updateSalesTable() {
		String s_id = "";
		String quantity_sales = "", quantity_sales_details = "";

		Cursor cur_sale = db.query("SELECT S.SaleID AS SaleID,S.Quantity AS Quantity,Sd.Quantity AS DeductQuantity FROM Sales S JOIN SalesDetails Sd WHERE S.SaleID=Sd.SaleID AND Sd.SalesDetailID=?",
			new String[] { String.valueOf(saleID) });
		if (cur_sale != null) {
			if (cur_sale.getCount() > 0) {
				s_id = cur_sale.getString(cur_sale.getColumnIndex("SaleID"));
				quantity_sales = cur_sale.getString(
				cur_sale.getColumnIndex("Quantity")).replace(",",
				"");
				quantity_sales_details = cur_sale.getString(
						cur_sale.getColumnIndex("DeductQuantity")).replace(",","");
			}
		}
	cur_sale.close();
	double quantity_present = Double.valueOf(quantity_sales) - Double.valueOf(quantity_sales_details);
	
	//for the quantity entered
	double quantity_name = Double.valueOf(quantity.getText().toString().replace(",", "").trim());
	String quantity_available_sales = CommonMethods.Round(quantity_present+ quantity_name).replace(",", "");
	
	String temp_value = sale_price.getText().toString().replace(",", "");

		ContentValues cv = new ContentValues();
		cv.put("Quantity", quantity_available_sales);
		cv.put("SalePrice", temp_value);

		// ROWID is set right before every updateRow in this class and names the key column of the
		// table being written.
		db.ROWID = "SaleID";
		db.updateRow("Sales", s_id, cv);
	}

	/**
	 * Rewrites the detail row from the form. TotalPurchasePrice is the shown unit purchase price
	 * times the new quantity (12.5 × 6 = 75). TotalSalePrice is the entered price times the new
	 * quantity. It also stores the quantity text in the quantity_name field.
	 */
	private void updateSalesDetailsTable() {
		quantity_name = quantity.getText().toString().replace(",", "").trim();
		String temp_value = sale_price.getText().toString().replace(",", "");
		String new_value = purchase_price.getText().toString().replace(",", "");
		
		//Update AvailableInventory column for SalesDetails
		double pur_price = Double.valueOf(new_value);
		double quant = Double.valueOf(quantity_name);
		double s_price = Double.valueOf(temp_value);
		
		// Takes InventoryOrderID from the stored detail row rather than the field. It reads before
		// updateInventoryOrderToNew changes that order in the calls that follow.
		Cursor cur1 = db.query("SELECT * FROM SalesDetails where SalesDetailID=?", new String[] { String.valueOf(saleID) });
		String InOID = cur1.getString(cur1.getColumnIndex("InventoryOrderID"));			
		Cursor curQ = db.query("SELECT * FROM InventoryOrder WHERE InventoryOrderID ='" + InOID + "'", null);
		 // Stays "0.00" when the sale has no InventoryOrder row. Otherwise it becomes remaining
		 // stock plus the old quantity, the same figure the form showed.
		 String AQty ="0.00";
		if (curQ != null && curQ.getCount()>0){
    			double AvQty = Double.valueOf(curQ.getString(curQ.getColumnIndex("AvailableQuantity")).replace(",", ""));
    			double ISoldQ = Double.valueOf(oldSale_quantity);
    			AQty = CommonMethods.Round(AvQty + ISoldQ).replace(",", "");
    		
    			}
		curQ.close();
		cur1.close();
		ContentValues cv = new ContentValues();
		cv.put("AvailableInventory", AQty);
		cv.put("InventoryOrderID", inventoryOrderID);
		cv.put("InventoryID", inventory_id);
		cv.put("Quantity", quantity_name);
		cv.put("TotalPurchasePrice", CommonMethods.Round(pur_price * quant).replace(",", ""));
		cv.put("UnitSalePrice", temp_value);
		cv.put("TotalSalePrice", CommonMethods.Round(s_price * quant).replace(",",""));
		cv.put("Note", note.getText().toString());

		db.ROWID = "SalesDetailID";
		db.updateRow("SalesDetails", saleID, cv);

	}

	/**
	 * Returns true when the comma-stripped quantity contains a "." anywhere. An empty string gives
	 * false, because the loop body never runs.
	 */
	private boolean isDecimalPrsent() {
		String quant_entered = quantity.getText().toString()
				.replace(",", "").trim();
		boolean flag_decimal = false;
		for (int i = 0; i < quant_entered.length(); i++) {
			if (quant_entered.contains(".")) {
				flag_decimal = true;
			}
		}

		return flag_decimal;
	}
	
	//this method is used when the sold item came from inventory.
	//(1)GET available_quantity FROM Inventory 
	//(2)UPDATE Inventory Table BY SETTING available_quantity = available_quantity + oldSale_quantity - quantity.getText().toString().replace(",", "")
	private void updateInventoryTableNew() {
		// Example: 20 in Inventory plus 3 previously sold minus 5 now entered stores 18.
		String available_quantity = "";
		Cursor cur = db.getRow("Inventory", "InventoryID= '"+ inventory_id+ "'", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				available_quantity = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");
			}
		}
		
		String final_quantity = CommonMethods.Round(Double.valueOf(available_quantity) + Double.valueOf(oldSale_quantity) - Double.valueOf(quantity.getText().toString().replace(",", ""))).replace(",", "");
		
		// Get units for selected item
		Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = '"+ cur.getString(cur.getColumnIndex("UnitID")) + "'", null);

		if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1") && final_quantity.contains(".")){
			final_quantity = final_quantity.substring(0,final_quantity.indexOf("."));
		}
		curU.close();
		cur.close();
		ContentValues cv = new ContentValues();
		
		cv.put("AvailableQuantity",final_quantity);
		db.ROWID = "InventoryID";
		db.updateRow("Inventory", inventory_id, cv);
	}
	
	
	//this method is used when the sold item came from inventory.
	//(1)GET available_quantity FROM InventoryOrder 
	//(2)UPDATE InventoryOrder Table BY SETTING available_quantity = available_quantity + oldSale_quantity - quantity.getText().toString().replace(",", "")
	//(3)Update TotalPurchasePrice column for InventoryOrder
	private void updateInventoryOrderToNew() {
		// inventoryID receives the InventoryOrderID from the query and stays empty when no row
		// matches.
		String inventoryID = "", available_quantity = "";

		double price = Double.valueOf(purchase_price.getText().toString().replace(",", ""));
		
		Cursor cur = db.query("SELECT * FROM InventoryOrder I JOIN Products P WHERE I.InventoryOrderID= '"+ inventoryOrderID + "' AND I.ProductID=P.ProductID", null);
		if (cur != null && cur.getCount() > 0) {
			inventoryID = cur.getString(cur.getColumnIndex("InventoryOrderID"));
			available_quantity = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");
		}
		// Example: 7 left plus 3 old minus 5 new gives 5.
		double update_quantity = Double.valueOf(available_quantity) + Double.valueOf(oldSale_quantity)- Double.valueOf(quantity.getText().toString().replace(",", ""));
		
		String final_quantity = CommonMethods.Round(update_quantity).replace(",", "");
		// Get units for selected item
		Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = '"+ cur.getString(cur.getColumnIndex("UnitID")) + "'", null);

		if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1") && final_quantity.contains(".")){
			final_quantity = final_quantity.substring(0,final_quantity.indexOf("."));
		}
		curU.close();
		cur.close();
		ContentValues cv = new ContentValues();
		cv.put("AvailableQuantity", final_quantity);
		// The total uses the uncut update_quantity times the shown unit purchase price. For
		// example, 5 × 12.5 stores 62.5, even when the quantity column was cut to a whole number.
		cv.put("TotalPurchasePrice", CommonMethods.Round(update_quantity * price).replace(",", ""));
		db.ROWID = "InventoryOrderID";
		db.updateRow("InventoryOrder", inventoryID, cv);
	}

	/**
	 * Multiplies the field values, for example 6 × 2.5 gives Round(15). Commas are not stripped
	 * from this result, unlike the values written to the database. Any text other than the empty
	 * and "." cases the watchers skip makes Double.valueOf throw here.
	 */
	private String getTotalPrice() {
		String final_quantity = "0";
		double quant = 0, uuprice = 0, total_uuprice = 0;
		quant = Double.valueOf(quantity.getText().toString().replace(",", "")
				.trim());
		uuprice = Double.valueOf(sale_price.getText().toString()
				.replace(",", "").trim());
		total_uuprice = uuprice * quant;

		final_quantity = CommonMethods.Round(total_uuprice);

		return final_quantity;
	}

	/**
	 * Used only by the delete dialog, which must first set inv_order_id and
	 * quantity_sales_details. It returns the deleted quantity to the order and prices it again at
	 * the order's UnitPurchasePrice. For example, 5 + 3 = 8 at 12.5 gives 100.
	 */
	private void updateInventoryOrderTable() {
		String avl_qty_intry = "0", unit_pp = "0";

		Cursor cur_invntry = db.query(
				"SELECT * FROM InventoryOrder WHERE InventoryOrderID='"
						+ inv_order_id + "'", null);
		if (cur_invntry != null) {
			if (cur_invntry.getCount() > 0) {
				avl_qty_intry = cur_invntry.getString(
				cur_invntry.getColumnIndex("AvailableQuantity")).replace(",", "");
				unit_pp = cur_invntry.getString(
						cur_invntry.getColumnIndex("UnitPurchasePrice")).replace(",", "");
			}
		}
		double quantity_update = Double.valueOf(avl_qty_intry) + Double.valueOf(quantity_sales_details);
		double total_pp = quantity_update * Double.valueOf(unit_pp);

		String final_quantity = CommonMethods.Round(quantity_update).replace(",", "");
		String total_pp_string = CommonMethods.Round(total_pp).replace(",", "");
		
		// Get units for selected item
		Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = '"+ cur_invntry.getString(cur_invntry.getColumnIndex("UnitID")) + "'", null);

		// Same whole-number cut as the other stock writers, based on the order row's UnitID.
		if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1") && final_quantity.contains(".")){
			final_quantity = final_quantity.substring(0,final_quantity.indexOf("."));
		}
		curU.close();
		cur_invntry.close();
		ContentValues cv = new ContentValues();
		cv.put("AvailableQuantity", final_quantity);
		cv.put("TotalPurchaseprice", total_pp_string);
		db.ROWID = "InventoryOrderID";
		db.updateRow("InventoryOrder", inv_order_id, cv);

	}

	/**
	 * control may be null. Otherwise that field takes focus as the dialog is built.
	 */
	private void showDialog(String textMsg, EditText control) {
		CustomUpdateDialog customDialog = new CustomUpdateDialog(this, textMsg,
				control);
		customDialog.show();
	}

	// This is the custom pop up dialog box
	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener {

		private Button okButton, cancelButton;

		// constructor
		public CustomDeleteDialog(Context context) {
			super(context);
			
			// Hide Title Bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);

			TextView dialog_title = (TextView) findViewById(R.id.dialog_text);
			dialog_title.setText("Do you want to delete this sale?");

			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");

			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The toast and the Sale screen appear even when saleID is null and no rows are
			// touched.
			if (v == okButton) {
				dismiss();
				finish();
				
				if (saleID!= null){
					String s_id = "";
					String quantity_sales = "";
					
					Toast.makeText(getBaseContext(),"Sale has been successfully deleted.", Toast.LENGTH_SHORT).show();
	
					Cursor cur_sale = db.query("SELECT S.SaleID AS SaleID,S.Quantity AS Quantity,Sd.Quantity AS DeductQuantity,Sd.InventoryOrderID AS InventoryOrderID,Sd.InventoryID AS InventoryID"
					+ " FROM Sales S JOIN SalesDetails Sd WHERE S.SaleID=Sd.SaleID AND Sd.SalesDetailID=?",
					new String[] { saleID });
					if (cur_sale != null) {
						if (cur_sale.getCount() > 0) {
							s_id = cur_sale.getString(cur_sale.getColumnIndex("SaleID"));
							quantity_sales = cur_sale.getString(cur_sale.getColumnIndex("Quantity")).replace(",", "");
							quantity_sales_details = cur_sale.getString(
									cur_sale.getColumnIndex("DeductQuantity")).replace(",", "");
							inv_order_id = cur_sale.getString(cur_sale.getColumnIndex("InventoryOrderID"));
							inv_id = cur_sale.getString(cur_sale.getColumnIndex("InventoryID"));
		
						}
					}
					cur_sale.close();
					// Takes this line out of the Sales total, e.g. 10 - 4 = 6 is stored. A zero
					// remainder deletes the Sales row instead.
					double quantity_present = Double.valueOf(quantity_sales) - Double.valueOf(quantity_sales_details);
					if (quantity_present == 0) {
						db.deleteRow("Sales", "SaleID = '" + s_id + "'");
					} else {
						ContentValues cv = new ContentValues();
						cv.put("Quantity", String.valueOf(quantity_present));

						db.ROWID = "SaleID";
						db.updateRow("Sales", s_id, cv);
					}
	
					// sqlEscapeString quotes saleID for this delete.
					db.deleteRow("SalesDetails", "SalesDetailID = " + DatabaseUtils.sqlEscapeString(saleID));

					// Only sales tied to an inventory order give stock back. Sales with order "0"
					// end after the two sales tables.
					if (!inv_order_id.equals("0")) { // updating InventoryOrder path
						String avl_qty_intry = "";

						Cursor cur_invntry = db.query("SELECT AvailableQuantity FROM Inventory WHERE InventoryID='"+ inv_id + "'", null);
						if (cur_invntry != null) {
							if (cur_invntry.getCount() > 0) {
								avl_qty_intry = cur_invntry.getString(
								cur_invntry.getColumnIndex("AvailableQuantity")).replace(",","");
							}
							cur_invntry.close();
						}
						// Inventory gets the plain double text, such as "8.0", without Round or a
						// whole-number cut.
						double quantity_update = Double.valueOf(avl_qty_intry)+ Double.valueOf(quantity_sales_details);

						ContentValues cv = new ContentValues();
						cv.put("AvailableQuantity", String.valueOf(quantity_update));

						db.ROWID = "InventoryID";
						db.updateRow("Inventory", inv_id, cv);

						// Runs after the fields it reads were just filled from the deleted line.
						updateInventoryOrderTable();
					}
				}
				Intent i = new Intent(getApplicationContext(), Sale.class);
				startActivity(i);
			} else if (v == cancelButton) {
				dismiss();
			}
		}
	}

	/**
	 * Message dialog with one Ok button that closes it.
	 */
	private class CustomUpdateDialog extends Dialog implements
			android.view.View.OnClickListener {

		private TextView dialog_title;
		private Button okButton;

		// constructor
		public CustomUpdateDialog(Context context, String textMsg,
				EditText control) {
			super(context);
			
			// Hide Title Bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);

			dialog_title = (TextView) findViewById(R.id.dialog_title);

			// The field is focused before the dialog shows, so the user lands on it after pressing
			// Ok.
			if (control != null) {
				control.requestFocus();
			}

			dialog_title.setText(textMsg);
			okButton = (Button) findViewById(R.id.dialog_button1);

			okButton.setText("Ok");

			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
			}
		}

	}
	
	//this method is useful only for hardware button and not from 
	//inside of activity
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {

		// Only Back is consumed. Other keys return false and are left to other handlers.
		boolean result = true;
		
		// Back button functionality
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		finish();
		Intent i = new Intent(getApplicationContext(),Sale.class);	
		startActivity(i);
		} else {
		result = false;
		}
		
		return result;

	}
}
