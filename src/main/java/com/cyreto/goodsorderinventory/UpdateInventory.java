/*
 * Shows one InventoryOrder row, chosen by the "inventoryID" intent extra, for editing, and writes
 * the edits back to that row and then to its parent Inventory row. onCreate opens the DBAdapter
 * and fills the fields from InventoryOrder, Units and Products lookups. It also adds watchers that
 * keep the total purchase price equal to quantity times unit purchase price. The update button
 * validates the inputs and enforces whole quantities for units whose AllowDecimal is "0". It then
 * calls updateInventoryOrderTable before updateInventorytable, so the inventory sum reads the new
 * quantity. The delete dialog refuses orders referenced by SalesDetails; otherwise it subtracts
 * the order's quantity from the inventory and removes the order.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UpdateInventory extends Activity {

	/**
	 * Delete confirmation dialog, built once in onCreate and shown by the delete button.
	 */
	private CustomDeleteDialog cust_delete;
	/**
	 * Opened in onCreate and closed in onDestroy; every query and update on this screen goes
	 * through it.
	 */
	private DBAdapter db = null;
	private TextView date_added, sel_unit, item, total_price,title, title_left, title_right;
	private EditText purchase_price, sale_price, quantity;
	private ImageView currency_symbol, currency_sym, currency_symb;
	/**
	 * Set from the quantity field in updateInventoryOrderTable just before it is written as both
	 * AvailableQuantity and AddedQuantity.
	 */
	private String quantity_name;
	/**
	 * quantity_old receives the stored AvailableQuantity with commas removed in onCreate;
	 * quantity_new is only initialised here.
	 */
	String quantity_old = "", quantity_new = "";
	/**
	 * Holds an InventoryOrderID: every query here matches it against
	 * InventoryOrder.InventoryOrderID. It stays null when the intent lacks the extra, and
	 * String.valueOf then passes "null" as the argument.
	 */
	private String inventoryID;
	private ProgressBar titleProgressBar;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_inventory);

		// Title bar setup only touches views, which setContentView above has already inflated, so
		// it can start before the database is opened.
		setWindowCustomTitleBar();

		db = new DBAdapter(this);

		// Open failures are only logged, so later queries still run against the adapter.
		try {

			db.open();

		} catch (Exception e) {

			Log.e(getClass().getName(), "Error: " + e.getMessage());

		}

		item = (TextView) findViewById(R.id.item);
		quantity = (EditText) findViewById(R.id.quantity);

		purchase_price = (EditText) findViewById(R.id.purchase_price);
		cust_delete = new CustomDeleteDialog(this);
		total_price = (TextView) findViewById(R.id.total_price);
		sale_price = (EditText) findViewById(R.id.sale_price);
		sel_unit = (TextView) findViewById(R.id.sel_unit);
		date_added = (TextView) findViewById(R.id.date_added);
		Button update = (Button) findViewById(R.id.update);
		Button delete = (Button) findViewById(R.id.delete);
		currency_symbol = (ImageView) findViewById(R.id.currency_symbol);
		currency_sym = (ImageView) findViewById(R.id.currency_sym);
		currency_symb = (ImageView) findViewById(R.id.currency_symb);
		
		// Each of the three currency images gets the drawable named by getCurrencySymbol;
		// getIdentifier returns 0 when no drawable has that name.
		currency_symbol.setBackgroundResource(getResources().getIdentifier(
				new CommonMethods(this).getCurrencySymbol(), "drawable",
				getPackageName()));
		currency_sym.setBackgroundResource(getResources().getIdentifier(
				new CommonMethods(this).getCurrencySymbol(), "drawable",
				getPackageName()));
		currency_symb.setBackgroundResource(getResources().getIdentifier(
				new CommonMethods(this).getCurrencySymbol(), "drawable",
				getPackageName()));
		
		adView = (AdView) findViewById(R.id.ad);
		// When loadData returns true, the banner is hidden and no ad request is made; otherwise it
		// is shown and loaded.
		if (new CommonMethods(this).loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());

		}

		if (getIntent().hasExtra("inventoryID")) {

			inventoryID = getIntent().getStringExtra("inventoryID");

		}

		// Each row gives Toolbar.createTabs an activity name, a tab id, a label and an icon name;
		// the last tab has no activity name.
		String[][] totalOption = { { "ProductList", "tab1", "Products", "product" }, { "MyOrders", "tab2", "My Orders", "my_cart" }, { "InventoryOnHand", "tab3", "Inventory", "inventory" }, { "Sale", "tab4", "Sales", "sales" }, { null, "tab5", "More", "more" } };
		Toolbar tb = new Toolbar(this);
		tb.createTabs(totalOption);

		// Loads the order being edited; the fields are filled only when a row comes back.
		Cursor cur1 = db.query("SELECT * FROM InventoryOrder WHERE InventoryOrderID = ?", new String[] { String.valueOf(inventoryID) });
		if (cur1 != null && cur1.getCount() > 0) {

			item.setText(getitemName(cur1.getString(cur1.getColumnIndex("InventoryOrderID"))));
			quantity_old = cur1.getString(cur1.getColumnIndex("AvailableQuantity")).replace(",", "");
			// The displayed quantity is the stored value passed through CommonMethods.Round with
			// commas stripped, so Double.valueOf can parse it again on update.
			String quantityText = CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")).replace(",", ""))).replace(",", "");
			Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = ?", new String[] { cur1.getString(cur1.getColumnIndex("UnitID")) });
			// For units that do not allow decimals, the fraction is cut off rather than rounded: a
			// shown 12.75 becomes 12.
			if (!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1")) {
				if (quantityText.contains(".")) {
					quantityText = quantityText.substring(0, quantityText.indexOf("."));
				}
			}

			curU.close();
			quantity.setText(quantityText);
			date_added.setText("Added On: " + cur1.getString(cur1.getColumnIndex("DateAdded")));
			total_price.setText(cur1.getString(cur1.getColumnIndex("TotalPurchasePrice")));
			sel_unit.setText(getUnit(cur1.getString(cur1.getColumnIndex("InventoryOrderID"))));

			// Prices are displayed rounded and without commas, in the same form getTotalPrice
			// later parses.
			purchase_price.setText(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")).replace(",", ""))).replace(",", ""));

			sale_price.setText(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")).replace(",", ""))).replace(",", ""));

		}
		cur1.close();

		// Editing the purchase price recomputes the total. An empty or lone "." in either field
		// blanks the total instead, because getTotalPrice could not parse it.
		purchase_price.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				if (quantity.getText().toString().equals("") || quantity.getText().toString().equals(".") || purchase_price.getText().toString().equals("") || purchase_price.getText().toString().equals(".")) {

					total_price.setText("");

				} else {

					total_price.setText(getTotalPrice());

				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});

		// Same rule as the purchase price watcher, so an edit to either input keeps the total
		// current.
		quantity.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				if (quantity.getText().toString().equals("") || quantity.getText().toString().equals(".") || purchase_price.getText().toString().equals("") || purchase_price.getText().toString().equals(".")) {

					total_price.setText("");

				} else {

					total_price.setText(getTotalPrice());

				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});

		update.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// These stay 0 when any field is empty or ".", or when parsing throws (the catch
				// discards the error); the checks below treat 0 as missing input.
				double purchaseValue = 0;
				double saleValue = 0;

				double quantityValue = 0;
				try {

					if (!(quantity.getText().toString().equals("")) && !(quantity.getText().toString().equals(".")) && !(purchase_price.getText().toString().equals("")) && !(purchase_price.getText().toString().equals(".")) && !(sale_price.getText().toString().equals("")) && !(sale_price.getText().toString().equals("."))) {
						purchaseValue = Double.valueOf(purchase_price.getText().toString().replace(",", ""));
						saleValue = Double.valueOf(sale_price.getText().toString().replace(",", ""));
						quantityValue = Double.valueOf(quantity.getText().toString().replace(",", ""));
					}

				} catch (Exception e) {
				}
				String allow_decimal = "";
				// The unit is looked up by the displayed unit name that getUnitText supplied. If
				// nothing matches, allow_decimal stays "" and the whole-number check is skipped.
				String unit_in_text = sel_unit.getText().toString();
				String selArgs[] = { unit_in_text };
				Cursor cur_decimal = db.query("SELECT AllowDecimal FROM Units WHERE Units=?", selArgs);
				if (cur_decimal != null && cur_decimal.getCount() > 0) {
					allow_decimal = cur_decimal.getString(cur_decimal.getColumnIndex("AllowDecimal"));

				}

				cur_decimal.close();

				// A missing or zero field produces exactly one dialog. Quantity is checked first,
				// then purchase price, then sale price; empty or "." tests come before zero tests.
				// Example: quantity "0" with an empty purchase price shows "Please enter purchase
				// price".
				if (purchase_price.getText().toString().equals("") || purchaseValue == 0 || sale_price.getText().toString().equals("") || saleValue == 0 || quantity.getText().toString().equals("") || quantityValue == 0) {
					if (quantity.getText().toString().equals("")) {
						showDialog("Please enter quantity", quantity);
					} else if (quantity.getText().toString().equals(".")) {
						showDialog("Please enter quantity", quantity);
					} else if (purchase_price.getText().toString().equals("")) {
						showDialog("Please enter purchase price", purchase_price);
					} else if (purchase_price.getText().toString().equals(".")) {
						// A lone "." is cleared so the user retypes from an empty field.
						purchase_price.setText("");
						showDialog("Please enter purchase price", purchase_price);
					} else if (sale_price.getText().toString().equals("")) {
						showDialog("Please enter sale price", sale_price);
					} else if (sale_price.getText().toString().equals(".")) {
						sale_price.setText("");
						showDialog("Please enter sale price", sale_price);
					} else if (quantityValue == 0) {
						quantity.setText("");
						showDialog("Please enter quantity.", quantity);
					} else if (purchaseValue == 0) {
						purchase_price.setText("");
						showDialog("Please enter Purchase Price", purchase_price);
					} else if (saleValue == 0) {
						sale_price.setText("");
						showDialog("Please enter Sale Price", sale_price);
					}

				} else {

					// Whole quantities are enforced only for an explicit "0"; any other value,
					// including "" when no unit matched, allows decimals.
					if (allow_decimal.equals("0")) {

						if (isDecimalPrsent()) {
							quantity.setText("");
							showDialog("Please enter non decimal quantity.", quantity);

						} else {

							// The order row is written first because updateInventorytable sums
							// AvailableQuantity over InventoryOrder rows, which must already hold
							// the new value.
							updateInventoryOrderTable();
							updateInventorytable();

							Toast.makeText(getBaseContext(), "Inventory has been successfully updated.", Toast.LENGTH_SHORT).show();
							finish();

							// After finishing this screen, a fresh Inventories screen is started;
							// the back key, the title bar and delete do the same.
							Intent in = new Intent(getApplicationContext(), Inventories.class);
							startActivity(in);

						}
					} else {

						updateInventoryOrderTable();
						updateInventorytable();

						Toast.makeText(getBaseContext(), "Inventory has been successfully updated.", Toast.LENGTH_SHORT).show();
						finish();

						Intent in = new Intent(getApplicationContext(), Inventories.class);
						startActivity(in);

					}

				}

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				cust_delete.show();
			}

		});

	}

	/**
	 * Hides the soft keyboard before leaving, then returns to Inventories the same way the back
	 * key does.
	 */
	private void windowTitleLeftOnClick ()
	{
		
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sale_price.getWindowToken(),
				0);
		finish();
		Intent i = new Intent(getApplicationContext(), Inventories.class);
		startActivity(i);
		
	}
	
	private void setWindowCustomTitleBar ()
	{
		// Looks up the title bar views on a named background thread, then posts returnres to the
		// UI thread, where the text and progress bar changes happen.
		new Thread(null, new Runnable()
		{
            public void run() {
            	try{
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					
					title_left.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {

							windowTitleLeftOnClick();

						}
					});
            	}
            	catch(Exception e){
            		// When the lookup throws, the spinner is hidden here, and the message is
            		// logged if there is one.
            		titleProgressBar.setVisibility(View.GONE);
            		if(e.getMessage() != null){
            			Log.d("CustomTileBackground", e.getMessage());
            		}
            	}

            	// Posted after the try/catch, so it runs whether or not the lookup threw.
            	runOnUiThread(returnres);
	        }
        }, "CustomTileBackground").start();
	}
	
	/**
	 * Fills the title bar: "Back" on the left, the screen title, no background on the right view,
	 * and the spinner hidden.
	 */
	private Runnable returnres = new Runnable() {
        public void run() {
        	title_left.setText("Back");
			title.setText("Update Inventory");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
        }
	};
	
	@Override
	public void onDestroy() {
		// The ad is destroyed before super.onDestroy; the database is closed afterwards, and close
		// errors are only logged.
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
		try {

			db.close();

		} catch (Exception e) {

			Log.e(getClass().getName(), "Error: " + e.getMessage());

		}
	}

	private void updateInventoryOrderTable() {

		// Inputs are read as trimmed strings with commas removed and stored as text.
		quantity_name = quantity.getText().toString().replace(",", "").trim();
		String s = purchase_price.getText().toString().replace(",", "").trim();
		String p = sale_price.getText().toString().replace(",", "").trim();

		ContentValues cv = new ContentValues();

		cv.put("AvailableQuantity", quantity_name);
		// AddedQuantity is overwritten with the same edited value as AvailableQuantity.
		cv.put("AddedQuantity", quantity_name);
		cv.put("UnitPurchasePrice", s);
		// The total is recomputed from the current fields rather than read from the total label.
		cv.put("TotalPurchasePrice", getTotalPrice());
		cv.put("UnitSalePrice", p);

		// ROWID names the key column that updateRow matches against. It is a shared field on the
		// adapter, so it is set before each updateRow call here.
		db.ROWID = "InventoryOrderID";

		db.updateRow("InventoryOrder", inventoryID, cv);

	}

	// Recomputes the inventory's available quantity as the sum over all of its orders
	private void updateInventorytable() {

		String id = "";
		String final_available_qty = "";
		double temp_AQty = 0;

		// Finds the parent Inventory row of the edited order through the InventoryID join.
		Cursor cur1 = db.query("SELECT I.InventoryID AS InventoryID,I.AvailableQuantity AS AvailableQuantity FROM Inventory I JOIN InventoryOrder Iv WHERE Iv.InventoryID= I.InventoryID AND Iv.InventoryOrderID=?", new String[] { String.valueOf(inventoryID) });

		// Fetches every order of that inventory, including the one just updated.
		Cursor curIV = db.query("SELECT * FROM InventoryOrder WHERE InventoryID=?", new String[] { cur1.getString(cur1.getColumnIndex("InventoryID")) });

		id = cur1.getString(cur1.getColumnIndex("InventoryID"));
		if (curIV != null && curIV.getCount() > 0) {
			// Visits getCount rows, adding each AvailableQuantity with commas removed: orders of 5
			// and 2.5 give 7.5.
			for (int k = 0; k < curIV.getCount(); k++) {

				temp_AQty = temp_AQty + Double.valueOf(curIV.getString(curIV.getColumnIndex("AvailableQuantity")).replace(",", ""));
				curIV.moveToNext();

			}
		}
		curIV.close();
		cur1.close();

		// Stored without commas so later Double.valueOf calls can parse it.
		final_available_qty = CommonMethods.Round(temp_AQty).replace(",", "");

		ContentValues cv = new ContentValues();

		cv.put("AvailableQuantity", final_available_qty);

		db.ROWID = "InventoryID";

		db.updateRow("Inventory", id, cv);

	}

	/**
	 * Yes/No confirmation for deleting the edited order; the order is deleted only when no sale
	 * refers to it.
	 */
	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener {

		private Button okButton, cancelButton;

		public CustomDeleteDialog(Context context) {

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.orderdialog);

			TextView dialog_text = (TextView) findViewById(R.id.dialog_text);

			dialog_text.setText("Do you want to delete this inventory?");

			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);

			okButton.setText("Yes");
			cancelButton.setText("No");

			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

		}

		public void onClick(View v) {

			// Compares button identity to decide between deleting and just closing.
			if (v == okButton) {

				dismiss();

				String id = "";
				String quant = "";
				String avl_quantity = "0";
				// Any SalesDetails row pointing at this order blocks the deletion.
				Cursor cur_sale = db.query("SELECT Iv.InventoryOrderID AS InventoryOrderID FROM InventoryOrder Iv JOIN SalesDetails S WHERE Iv.InventoryOrderID= S.InventoryOrderID AND Iv.InventoryOrderID=?", new String[] { String.valueOf(inventoryID) });

				if (cur_sale != null && cur_sale.getCount() > 0) {

					Toast.makeText(getBaseContext(), "Inventory cannot be deleted as it is used in Sales.", Toast.LENGTH_LONG).show();

				} else {

					// The success toast is shown before the rows are changed.
					Toast.makeText(getBaseContext(), "Inventory has been successfully deleted.", Toast.LENGTH_SHORT).show();

					// Reads both the inventory's total (AvailableQuantity) and this order's own
					// quantity (aliased LeftQuantity).
					Cursor cur1 = db.query("SELECT I.InventoryID AS InventoryID,I.AvailableQuantity AS AvailableQuantity,Iv.AvailableQuantity AS LeftQuantity FROM Inventory I JOIN InventoryOrder Iv WHERE Iv.InventoryID= I.InventoryID AND Iv.InventoryOrderID=?", new String[] { String.valueOf(inventoryID) });
					if (cur1 != null && cur1.getCount() > 0) {

						id = cur1.getString(cur1.getColumnIndex("InventoryID"));
						quant = cur1.getString(cur1.getColumnIndex("LeftQuantity")).replace(",", "");
						avl_quantity = cur1.getString(cur1.getColumnIndex("AvailableQuantity")).replace(",", "");
					}

					cur1.close();

					// New total is the inventory quantity minus this order's quantity: 10 − 4
					// gives 6, which is written back, while 4 − 4 gives 0, which deletes the
					// Inventory row.
					double quantity_update = Double.valueOf(avl_quantity) - Double.valueOf(quant);

					ContentValues cv = new ContentValues();

					if (quantity_update == 0) {
						// sqlEscapeString quotes the id as an SQL string literal inside the where
						// clause.
						db.deleteRow("Inventory", "InventoryID = " + DatabaseUtils.sqlEscapeString(id));

					} else {

						cv.put("AvailableQuantity", String.valueOf(quantity_update));
					}

					db.ROWID = "InventoryID";

					db.updateRow("Inventory", id, cv);

					// The order row is removed last, after its quantity has been taken off the
					// inventory.
					db.deleteRow("InventoryOrder", "InventoryOrderID = " + DatabaseUtils.sqlEscapeString(String.valueOf(inventoryID)));

					finish();

					Intent i = new Intent(getApplicationContext(), Inventories.class);
					startActivity(i);

				}
				cur_sale.close();

			} else if (v == cancelButton) {

				dismiss();
			}

		}

	}

	/**
	 * One-button message dialog that showDialog creates for each validation message.
	 */
	private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener {

		private Button okButton;
		private TextView dialog_title;

		public CustomUpdateDialog(Context context, String textMsg, EditText control) {

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.registerdialog);

			dialog_title = (TextView) findViewById(R.id.dialog_title);
			// Focus moves to the offending field, when one is given, as the dialog is built.
			if (control != null) {
				control.requestFocus();
			}
			dialog_title.setText(textMsg);

			okButton = (Button) findViewById(R.id.dialog_button1);

			okButton.setText("Ok");

			okButton.setOnClickListener(this);

		}

		public void onClick(View v) {

			if (v == okButton) {

				dismiss();

			}

		}

	}

	/**
	 * Resolves the product name in two steps, from the order's ProductID to Products.ProductName;
	 * returns "" when a row is missing.
	 */
	private String getitemName(String inventoryID) {

		String itemName = "";

		Cursor cur = db.getRow("InventoryOrder", "InventoryOrderID = " + DatabaseUtils.sqlEscapeString(String.valueOf(inventoryID)), null);
		if (cur != null && cur.getCount() > 0) {

			itemName = getItem(cur.getString(cur.getColumnIndex("ProductID")));
		}
		cur.close();
		return itemName;

	}

	private String getItem(String inventoryItemID) {

		String itemname = "";
		Cursor cur = db.getRow("Products", "ProductID = " + DatabaseUtils.sqlEscapeString(String.valueOf(inventoryItemID)), null);

		if (cur != null && cur.getCount() > 0) {

			itemname = cur.getString(cur.getColumnIndex("ProductName"));

		}
		cur.close();
		return itemname;
	}

	/**
	 * Same two-step lookup for the unit, from the order's UnitID to the Units text; returns ""
	 * when a row is missing.
	 */
	private String getUnit(String inventoryID) {

		String s_unit = "";

		Cursor _cur = db.getRow("InventoryOrder", "InventoryOrderID = " + DatabaseUtils.sqlEscapeString(String.valueOf(inventoryID)), null);
		if (_cur != null && _cur.getCount() > 0) {

			s_unit = getUnitText(_cur.getString(_cur.getColumnIndex("UnitID")));

		}
		_cur.close();
		return s_unit;
	}

	private String getUnitText(String unit_selected) {
		String unitText = "";

		Cursor cur = db.getRow("Units", "UnitID = " + DatabaseUtils.sqlEscapeString(String.valueOf(unit_selected)), null);

		if (cur != null && cur.getCount() > 0) {

			unitText = cur.getString(cur.getColumnIndex("Units"));

		}
		cur.close();
		return unitText;

	}

	/**
	 * True when the entered quantity, with commas removed, contains "."; "3.0" counts as decimal,
	 * and "" returns false because the loop never runs.
	 */
	private boolean isDecimalPrsent() {

		String quant_entered = quantity.getText().toString().replace(",", "").trim();

		boolean flag_decimal = false;

		for (int i = 0; i < quant_entered.length(); i++) {

			if (quant_entered.contains(".")) {

				flag_decimal = true;

			}
		}

		return flag_decimal;

	}

	/**
	 * Quantity times unit purchase price, passed through CommonMethods.Round. Both fields must
	 * hold parseable numbers, or Double.valueOf throws NumberFormatException; the watchers check
	 * for "" and "." before calling.
	 */
	private String getTotalPrice() {

		double quant = Double.valueOf(quantity.getText().toString().replace(",", "").trim());
		return CommonMethods.Round(quant * (Double.valueOf(purchase_price.getText().toString().replace(",", "").trim())));

	}

	private void showDialog(String textMsg, EditText control) {

		CustomUpdateDialog customDialog = new CustomUpdateDialog(this, textMsg, control);

		customDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key leaves for Inventories and is consumed; other keys return false without
		// calling super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			finish();
			Intent i = new Intent(getApplicationContext(), Inventories.class);
			startActivity(i);
			return true;
		}

		return false;
	}
}
