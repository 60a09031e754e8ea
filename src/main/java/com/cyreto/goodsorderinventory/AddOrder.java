/*
 * Records one product order: it loads a product either by ID or by a scanned SKU, lets the user
 * edit prices, quantity, unit and note, and inserts a row into the Orders table. Text watchers
 * keep a running total of quantity times purchase price. The title bar's Add button validates
 * input and checks whether the chosen unit allows decimal quantities before inserting, and dialogs
 * then route to the next screen. The DBAdapter opened in onCreate is shared by every query here
 * and closed in onDestroy, and the unit picker fills the shared unit list and adapter.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Activity holding the order form; its inner dialogs and adapter read and write its fields
 * directly rather than through callbacks.
 */
public class AddOrder extends Activity {

	/**
	 * Product being ordered; it comes from the launching intent or, when a barcode was passed,
	 * from the Products row whose SKUNo matches it.
	 */
	private String _selProductID;
	private EditText note;
	private EditText quantity;
	private TextView item_unit;
	private TextView product_name;
	private TextView sku_num;
	private EditText purchase_price;
	private EditText sale_price;
	private TextView price_total;
	private DBAdapter db = null;
	private String categorytext;
	/**
	 * Stays null unless the caller passed a category; null sends Back and "Yes" to ProductListing,
	 * otherwise to ItemCategoryList with the same category.
	 */
	private String categoryID = null;
	/**
	 * Empty means the product is looked up by ID; any other value is matched against SKUNo.
	 */
	private String barcode_obtained = "";
	private TableRow units;
	private String order_flag;
	private String inventory_flag;
	private String sales_flag;
	private String inventoryTracking_flag;
	private ImageView currency_symbol;
	private ImageView currency_sym;
	private ImageView currency_sign;
	private GuestDialog guestDialog;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private AdView adView;
	private ProgressBar titleProgressBar;
	/**
	 * Unit ID stored on the product, compared by the adapter to decide which unit row starts
	 * checked.
	 */
	private String order_unitid;
	/**
	 * Filled by getUnitsList; returnRes copies its rows into the adapter.
	 */
	private ArrayList<RowData> m_UnitList = null;
	private ArrayList<String> m_ItemList = null;
	private UnitCustomAdapter m_adapter;
	private CustomDialog customDialog;
	private CustomCancelDialog customDialog1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addorder);
		setWindowCustomTitleBar();
		adView = (AdView) findViewById(R.id.ad);
		CommonMethods cm = new CommonMethods(this);
		// When loadData reports true the banner is hidden and no ad request is made.
		if (cm.loadData() == true) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		// The database has to be open before the unit dialog is built below, because that dialog's
		// constructor queries Units immediately; an open failure is only logged.
		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(this.getClass().getName(), "Error: " + ex.getMessage());
		}
		// get textviews
		note = (EditText) findViewById(R.id.note);
		quantity = (EditText) findViewById(R.id.quantity);
		item_unit = (TextView) findViewById(R.id.item_unit);
		product_name = (TextView) findViewById(R.id.product_name);
		sku_num = (TextView) findViewById(R.id.sku_num);
		purchase_price = (EditText) findViewById(R.id.purchase_price);
		sale_price = (EditText) findViewById(R.id.sale_price);
		price_total = (TextView) findViewById(R.id.price_total);

		currency_symbol = (ImageView) findViewById(R.id.currency_symbol);
		currency_sym = (ImageView) findViewById(R.id.currency_sym);
		currency_sign = (ImageView) findViewById(R.id.currency_sign);

		customDialog = new CustomDialog(this);
		customDialog1 = new CustomCancelDialog(this);
		// custom listview for units
		units = (TableRow) findViewById(R.id.units);

		// Constructing this dialog runs getUnitsList right away, so it must come after db.open().
		guestDialog = new GuestDialog(this);
		// The unit row opens the unit list.
		units.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				guestDialog.show();
			}
		});
		// Each extra is optional; a missing one keeps the field's initial value.
		if (getIntent().hasExtra("_selProductID")) {
			_selProductID = getIntent().getStringExtra("_selProductID");
		}
		if (getIntent().hasExtra("categorytext")) {
			categorytext = getIntent().getStringExtra("categorytext");
		}
		if (getIntent().hasExtra("categoryID")) {
			categoryID = getIntent().getStringExtra("categoryID");
		}
		if (getIntent().hasExtra("barcode_obtained")) {
			barcode_obtained = getIntent().getStringExtra("barcode_obtained");
		}
		// All three currency images take the drawable whose resource name CommonMethods returns,
		// looked up in this package.
		currency_symbol.setBackgroundResource(getResources().getIdentifier(
				new CommonMethods(this).getCurrencySymbol(), "drawable",
				getPackageName()));
		currency_sym.setBackgroundResource(getResources().getIdentifier(
				new CommonMethods(this).getCurrencySymbol(), "drawable",
				getPackageName()));
		currency_sign.setBackgroundResource(getResources().getIdentifier(
				new CommonMethods(this).getCurrencySymbol(), "drawable",
				getPackageName()));
		// With no barcode the product is found by ID; otherwise it is found by SKU, and that
		// lookup also supplies _selProductID for the insert.
		if (barcode_obtained.equals("")) {
			Cursor cur_unit = db
					.query("SELECT P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,P.SKUNo AS SKUNo,U.Units AS Units,P.ProductName AS ProductName FROM Units U JOIN Products P WHERE P.ProductID = ? AND U.UnitID = P.UnitID",
							new String[] { String.valueOf(_selProductID) });
			// When no row matches, the fields keep their layout defaults.
			if (cur_unit != null) {
				if (cur_unit.getCount() > 0) {
					product_name.setText(cur_unit.getString(cur_unit
							.getColumnIndex("ProductName")));
					sku_num.setText(cur_unit.getString(cur_unit
							.getColumnIndex("SKUNo")));
					purchase_price.setText(cur_unit.getString(cur_unit
							.getColumnIndex("PurchasePrice")));
					sale_price.setText(cur_unit.getString(cur_unit
							.getColumnIndex("SalePrice")));
					item_unit.setText(cur_unit.getString(cur_unit
							.getColumnIndex("Units")));
				}
			}
			cur_unit.close();
		} else {
			Cursor cur_product = db
					.query("SELECT P.ProductID AS ProductID,P.SKUNo AS SKUNo,P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Units U JOIN Products P WHERE U.UnitID = P.UnitID AND P.SKUNo = ?",
							new String[] { barcode_obtained });
			if (cur_product != null) {
				if (cur_product.getCount() > 0) {
					// Overwrites any ID from the intent so the insert and the category lookup use
					// the scanned product.
					_selProductID = cur_product.getString(cur_product
							.getColumnIndex("ProductID"));
					product_name.setText(cur_product.getString(cur_product
							.getColumnIndex("ProductName")));
					sku_num.setText(cur_product.getString(cur_product
							.getColumnIndex("SKUNo")));
					purchase_price.setText(cur_product.getString(cur_product
							.getColumnIndex("PurchasePrice")));
					sale_price.setText(cur_product.getString(cur_product
							.getColumnIndex("SalePrice")));
					item_unit.setText(cur_product.getString(cur_product
							.getColumnIndex("Units")));
				}
				cur_product.close();
			}
		}

		// The total is blanked while quantity or purchase price is empty or a lone ".", which
		// Double.valueOf cannot parse; otherwise getTotalPrice fills it. Example: quantity 3 and
		// price 2.5 give 7.5 before rounding.
		purchase_price.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
				if (quantity.getText().toString().equals("")
						|| quantity.getText().toString().equals(".")
						|| purchase_price.getText().toString().equals("")
						|| purchase_price.getText().toString().equals(".")) {
					price_total.setText("");
				} else {
					price_total.setText(getTotalPrice());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Same rule as the purchase price watcher, so editing either field refreshes the total.
		quantity.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
				if (quantity.getText().toString().equals("")
						|| quantity.getText().toString().equals(".")
						|| purchase_price.getText().toString().equals("")
						|| purchase_price.getText().toString().equals(".")) {
					price_total.setText("");
				} else {
					price_total.setText(getTotalPrice());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * The title bar's Back asks for confirmation through CustomCancelDialog instead of leaving at
	 * once.
	 */
	private void windowTitleLeftOnClick() {
		customDialog1.show();

	}

	/**
	 * Handles Add: parses the three numbers, validates them, checks the unit's decimal rule and
	 * inserts.
	 */
	private void windowTitleRightOnClick() {
		double new_purchase_price = 0;
		double new_sale_price = 0;
		double new_quantity = 0;
		// Parsing runs only when all three fields hold something other than an empty string or a
		// lone dot; commas are stripped from both prices first, so "1,250" becomes 1250, while
		// quantity is parsed as typed.
		if (!purchase_price.getText().toString().equals("")
				&& !purchase_price.getText().toString().equals(".")
				&& !sale_price.getText().toString().equals("")
				&& !sale_price.getText().toString().equals(".")
				&& !quantity.getText().toString().equals("")
				&& !quantity.getText().toString().equals(".")) {
			try {
				String new_value = purchase_price.getText().toString()
						.replace(",", "");
				String temp_value = sale_price.getText().toString()
						.replace(",", "");
				new_purchase_price = Double.valueOf(new_value);
				new_sale_price = Double.valueOf(temp_value);
				// If a parse throws, that value and any parsed after it stay 0, so the zero checks
				// below report them as missing.
				new_quantity = Double
						.valueOf(quantity.getText().toString());
			} catch (NumberFormatException ex) {
			}
		}

		// Stays empty when the unit name is not found in Units, which the check below treats as
		// allowing decimals.
		String allow_decimal = "";
		String _unit = item_unit.getText().toString().trim();
		String strAr[] = { _unit };
		Cursor cur = db.query("SELECT AllowDecimal FROM Units WHERE Units=?",
				strAr);
		if (cur != null) {
			if (cur.getCount() > 0) {
				allow_decimal = cur.getString(cur
						.getColumnIndex("AllowDecimal"));
			}
			cur.close();
		}
		// Only the first failing check shows a message, in the order purchase price, sale price,
		// quantity, and a lone dot is cleared first. Example: purchase 5, sale "0", quantity 2
		// passes the text checks, then new_sale_price == 0 yields "Please enter unit sale price".
		if (purchase_price.getText().toString().equals("")
				|| purchase_price.getText().toString().equals(".")
				|| new_purchase_price == 0
				|| sale_price.getText().toString().equals("")
				|| sale_price.getText().toString().equals(".")
				|| new_sale_price == 0
				|| quantity.getText().toString().equals("")
				|| quantity.getText().toString().equals(".")
				|| new_quantity == 0) {
			if (purchase_price.getText().toString().equals("")) {
				showDialogAdd("Please enter unit purchase price", purchase_price);
			} else if (purchase_price.getText().toString().equals(".")) {
				purchase_price.setText("");
				showDialogAdd("Please enter unit purchase price", purchase_price);
			} else if (sale_price.getText().toString().equals("")) {
				showDialogAdd("Please enter  unit sale price", sale_price);
			} else if (sale_price.getText().toString().equals(".")) {
				sale_price.setText("");
				showDialogAdd("Please enter  unit sale price", sale_price);
			} else if (quantity.getText().toString().equals("")) {
				showDialogAdd("Please enter quantity", quantity);
			} else if (quantity.getText().toString().equals(".")) {
				quantity.setText("");
				showDialogAdd("Please enter quantity", quantity);
			} else if (new_purchase_price == 0) {
				showDialogAdd("Please enter unit purchase price", purchase_price);
			} else if (new_sale_price == 0) {
				showDialogAdd("Please enter unit sale price", sale_price);
			} else if (new_quantity == 0) {
				quantity.setText("");
				showDialogAdd("Please enter quantity", quantity);
			}

		} else {
			// Any AllowDecimal value other than "0" permits a fractional quantity; with "0", a
			// quantity of "2.5" is cleared and rejected while "3" is inserted.
			if (!allow_decimal.equals("0")) {
				insertToOrders();
				customDialog.show();
			} else {
				if (isDecimalPrsent()) {
					quantity.setText("");
					showDialogAdd("Please enter non decimal quantity.",
							quantity);
				} else {
					insertToOrders();
					customDialog.show();
				}
			}
		}

	}

	/**
	 * Looks up the title bar views and wires their clicks on a worker thread named
	 * CustomTileBackground, then posts returnres to the UI thread to set labels and hide the
	 * progress bar.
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
					title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							windowTitleLeftOnClick();
						}
					});
					title_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							windowTitleRightOnClick();
						}
					});
				} catch (Exception ex) {
					// The progress bar is hidden here as well, so a failed setup does not leave it
					// showing; returnres still runs afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if (ex.getMessage() != null) {
						Log.d("CustomTileBackground", ex.getMessage());
					}
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}

	/**
	 * Runs on the UI thread once setup finishes; sets the three title texts.
	 */
	private Runnable returnres = new Runnable() {
		@Override
		public void run() {
			title_left.setText("Back");
			title.setText("Add Orders");
			title_right.setText("Add");
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Builds the picker's rows from Units whose unit type has IsDefault '1', ordered by
	 * UnitTypeID, and records the product's current unit ID in order_unitid.
	 */
	private void getUnitsList() {
		Cursor cur = db
				.query("SELECT U.UnitID AS UnitID,U.Units AS Units FROM Units U JOIN UnitType UT WHERE UT.IsDefault='1' AND U.UnitTypeID=UT.UnitTypeID ORDER BY UT.UnitTypeID",
						null);
		Cursor cur_order = db
				.query("SELECT U.UnitID AS UnitID FROM Units U JOIN Products P WHERE U.UnitID = P.UnitID AND P.ProductID = ?",
						new String[] { String.valueOf(_selProductID) });
		if (cur_order != null) {
			if (cur_order.getCount() > 0) {
				order_unitid = cur_order.getString(cur_order
						.getColumnIndex("UnitID"));
			}
		}
		cur_order.close();
		m_UnitList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				// A failure on one row is logged and skipped; moveToNext sits outside the try, so
				// a bad row does not stop the cursor from advancing.
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("UnitID")));
						row.setmR1C2(cur.getString(cur.getColumnIndex("Units")));
						m_UnitList.add(row);
					} catch (Exception ex) {
						if (ex.getMessage() != null) {
							Log.d("getData", ex.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
		}
		cur.close();
		// Hands the finished list to the adapter on the UI thread.
		runOnUiThread(returnRes);
	}

	/**
	 * The adapter still wraps the list created in GuestDialog, because getUnitsList assigns a new
	 * ArrayList to m_UnitList, so rows reach the screen only by being cleared and copied in here.
	 * An empty result leaves the adapter's contents unchanged.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if (m_UnitList != null && m_UnitList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_UnitList.size(); i++)
					m_adapter.add(m_UnitList.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Collects every ProductName from Products into m_ItemList in cursor order; an exception ends
	 * the loop and keeps the names read so far.
	 */
	public void getItemList() {
		m_ItemList = new ArrayList<String>();
		Cursor cur1 = db.getAllRows("Products", null);
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				try {
					for (int i = 0; i < cur1.getCount(); i++) {
						m_ItemList.add(cur1.getString(cur1
								.getColumnIndex("ProductName")));
						cur1.moveToNext();
					}
				} catch (Exception ex) {
					Log.d("getData", ex.getMessage());
				}
			}
		}
		cur1.close();
	}

	/**
	 * Inserts one Orders row using the next ID from getMaxID, prices with commas removed, quantity
	 * as typed, unit and category IDs resolved from names, both dates from the current time, and
	 * OrderStatus and IsActive set to 1. Example: if the highest OrderID is 41, the new row gets
	 * "42".
	 */
	private void insertToOrders() {
		int maxValue = getMaxID("Orders") + 1;
		String new_purchase_price = "";
		String new_sale_price = "";
		String new_value = purchase_price.getText().toString().replace(",", "");
		new_purchase_price = new_value;
		String temp_value = sale_price.getText().toString().replace(",", "");
		new_sale_price = temp_value;
		ContentValues cv = new ContentValues();
		cv.put("OrderID", String.valueOf(maxValue));
		cv.put("ProductID", _selProductID);
		cv.put("CategoryID", getCategoryID(_selProductID));
		cv.put("Quantity", quantity.getText().toString());
		cv.put("UnitPurchasePrice", new_purchase_price);
		cv.put("UnitSalePrice", new_sale_price);
		cv.put("UnitID", getUnitID());
		cv.put("DateAdded", new CommonMethods(this)._setTime());
		cv.put("OrderDate", new CommonMethods(this)._setTime());
		cv.put("OrderStatus", 1);
		cv.put("DateFullfilled", "");
		cv.put("IsActive", 1);
		cv.put("Note", note.getText().toString());
		db.insertRow("Orders", cv);
	}

	/**
	 * Returns the highest OrderID in Orders, or 0 when the cursor has no rows.
	 */
	public int getMaxID(String tableName) {
		int value = 0;
		Cursor cur = db.query("SELECT MAX(OrderID) AS MaxID FROM Orders", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				value = cur.getInt(cur.getColumnIndex("MaxID"));
			}
		}
		cur.close();
		return value;
	}

	/**
	 * Reads CategoryID from the Products row of _selProductID; returns null when no row matches.
	 */
	private String getCategoryID(String selected_product) {
		String categoryid = null;
		String selAgrs[] = { _selProductID };
		Cursor cur = db.getRow("Products", "ProductID = ?", selAgrs);
		if (cur != null) {
			if (cur.getCount() > 0) {
				categoryid = cur.getString(cur.getColumnIndex("CategoryID"));
			}
		}
		cur.close();
		return categoryid;
	}

	/**
	 * Maps the unit name shown in item_unit to its UnitID, so the unit picked in the dialog is the
	 * one stored; returns null when no unit has that name.
	 */
	private String getUnitID() {
		String _unit = item_unit.getText().toString().trim();
		String unitid = null;
		String selArgs[] = { _unit };
		Cursor cur = db.query("SELECT UnitID FROM Units WHERE Units = ?",
				selArgs);
		if (cur != null) {
			if (cur.getCount() > 0) {
				unitid = cur.getString(cur.getColumnIndex("UnitID"));
			}
		}
		cur.close();
		return unitid;
	}

	/**
	 * True when the trimmed quantity contains a dot anywhere, so "2.0" counts as decimal even
	 * though it is whole; an empty field gives false.
	 */
	private boolean isDecimalPrsent() {
		boolean flag_decimal = false;
		String quant_entered = quantity.getText().toString().trim();
		for (int i = 0; i < quant_entered.length(); i++) {
			if (quant_entered.contains(".")) {
				flag_decimal = true;
			}
		}
		return flag_decimal;
	}

	/**
	 * Shown after a successful insert: Yes goes back to choosing a product to add another, and No
	 * opens MyOrders; both close this activity first.
	 */
	public class CustomDialog extends Dialog implements  android.view.View.OnClickListener {
		
		private Button okButton;
		private Button cancelButton;
		public CustomDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
			dialog_text.setText("Product has been added to order list. Do you want to add another product?");
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			Cursor cur_order = db.getAllRows("Orders", null);
			if(v == okButton){
				dismiss();
				finish();
				// Same routing as the back key: ProductListing in order mode when no category was
				// passed, otherwise ItemCategoryList for that category.
				if (categoryID == null) {
					order_flag = "true";
					inventory_flag = "false";
					sales_flag = "false";
					inventoryTracking_flag = "false";
					Intent i = new Intent(getApplicationContext(),
							ProductListing.class);
					i.putExtra("order_flag", order_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(),
							ItemCategoryList.class);
					i.putExtra("categoryID", categoryID);
					i.putExtra("categorytext", categorytext);
					startActivity(i);
				}
				
			}else if(v == cancelButton){
				dismiss();
				finish();
				Intent i = new Intent(getApplicationContext(),
						MyOrders.class);
				startActivity(i);
			}
			cur_order.close();
		}
	}

	/**
	 * Unit picker; creating it builds the adapter and loads the units at once, so it can only be
	 * constructed once db is open.
	 */
	public class GuestDialog extends Dialog {
		public GuestDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.guest_dialog);
			TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
			dialog_title.setText("Select Unit");
			ListView currency_listview = (ListView) findViewById(R.id.currency_listview);
			currency_listview.requestFocusFromTouch();
			m_UnitList = new ArrayList<RowData>();
			m_adapter = new UnitCustomAdapter(context, m_UnitList);
			currency_listview.setAdapter(m_adapter);
			getUnitsList();
			// Choosing a row closes the dialog and puts the unit name into item_unit, where the
			// insert and the AllowDecimal lookup read it.
			currency_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {
							guestDialog.dismiss();
							UnitCustomAdapter adapter = (UnitCustomAdapter) a
									.getAdapter();
							item_unit.setText(adapter.getItem(position)
									.getmR1C2());
						}
					});
		}
	}

	/**
	 * Renders the shared unit list as rows, each with a label and a checkbox.
	 */
	private class UnitCustomAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;
		private Context ctx;

		public UnitCustomAdapter(Context context, ArrayList<RowData> objects) {
			super(context, 0, objects);
			this.items = objects;
			this.ctx = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; otherwise unit_list is inflated.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.unit_list, null);
			}
			final RowData row = items.get(position);
			if (row != null) {
				TableRow currency_disp = (TableRow) convertView
						.findViewById(R.id.currency_disp);
				TextView R1C2 = (TextView) convertView
						.findViewById(R.id.unit_value);
				final CheckBox item_text = (CheckBox) convertView
						.findViewById(R.id.item_text);
				// The label is hidden for rows without an ID.
				if (row.getm_ID() == null) {
					R1C2.setVisibility(View.GONE);
				} else {
					R1C2.setVisibility(View.VISIBLE);
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
				}
				// Both branches set the checked state because a recycled view may still carry the
				// previous row's check; only the row whose ID equals order_unitid is checked.
				if (row.getm_ID().equals(order_unitid)) {
					item_text.setChecked(true);
				} else {
					item_text.setChecked(false);
				}
				// Tapping the checkbox or the whole row picks the unit the same way the list's
				// item click does.
				item_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item_text.setChecked(true);
						guestDialog.dismiss();
						item_unit.setText(row.getmR1C2());
					}
				});
				currency_disp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item_text.setChecked(true);
						guestDialog.dismiss();
						item_unit.setText(row.getmR1C2());
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Returns quantity times purchase price, formatted by CommonMethods.Round. Callers must first
	 * rule out empty or lone-dot fields, as the watchers do.
	 */
	private String getTotalPrice() {
		String total_price;
		double new_total_price = 0;
		double temp_total_price = 0;
		double new_quantity = 0;
		new_quantity = Double.valueOf(quantity.getText().toString().trim());
		temp_total_price = Double.valueOf(purchase_price.getText().toString()
				.trim())
				* new_quantity;
		new_total_price = temp_total_price;
		total_price = CommonMethods.Round(new_total_price);
		return total_price;
	}

	// getTotalSellingPrice
	public String getTotalSellingPrice() {
		// Same calculation as getTotalPrice but with the sale price: quantity 4 at 1.25 gives 5.0
		// before rounding.
		double new_quantity = 0;
		new_quantity = Double.valueOf(quantity.getText().toString().trim());
		double temp_sale_price = Double.valueOf(sale_price.getText().toString()
				.trim());
		String total_sale_price = CommonMethods.Round(temp_sale_price
				* new_quantity);
		return total_sale_price;
	}

	/**
	 * Shows a one-button message; the given field gets focus first, so the user lands on the input
	 * to correct after closing it.
	 */
	private void showDialogAdd(String text, EditText control) {
		CustomAddDialog customDialog = new CustomAddDialog(this, text, control);
		customDialog.show();
	}

	private class CustomAddDialog extends Dialog implements
			android.view.View.OnClickListener {
		private Button okButton;
		private TextView dialog_title;

		public CustomAddDialog(Context context, String text, EditText control) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			if (control != null) {
				control.requestFocus();
			}
			dialog_title.setText(text);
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

	/**
	 * The back key leaves at once without the confirmation dialog and opens the same screen as
	 * CustomCancelDialog's Continue; returning true consumes the key, and other keys return false
	 * so default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			if (categoryID == null) {
				order_flag = "true";
				inventory_flag = "false";
				sales_flag = "false";
				inventoryTracking_flag = "false";
				Intent i = new Intent(getApplicationContext(),
						ProductListing.class);
				i.putExtra("order_flag", order_flag);
				i.putExtra("inventory_flag", inventory_flag);
				i.putExtra("sales_flag", sales_flag);
				i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
				startActivity(i);
			} else {
				Intent i = new Intent(getApplicationContext(),
						ItemCategoryList.class);
				i.putExtra("categoryID", categoryID);
				i.putExtra("categorytext", categorytext);
				startActivity(i);
			}
			return true;
		}
		return false;
	}

	/**
	 * Confirmation for the title bar's Back: Continue finishes and routes like the back key, and
	 * Stay Here only closes the dialog.
	 */
	public class CustomCancelDialog extends Dialog implements
			android.view.View.OnClickListener {
		private Button okButton;
		private Button cancelButton;

		public CustomCancelDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
			dialog_text.setText(getString(R.string.back_click_msg));
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Continue");
			cancelButton.setText("Stay Here");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
				finish();
				if (categoryID == null) {
					order_flag = "true";
					inventory_flag = "false";
					sales_flag = "false";
					inventoryTracking_flag = "false";
					Intent i = new Intent(getApplicationContext(),
							ProductListing.class);
					i.putExtra("order_flag", order_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(),
							ItemCategoryList.class);
					i.putExtra("categoryID", categoryID);
					i.putExtra("categorytext", categorytext);
					startActivity(i);
				}
			} else if (v == cancelButton) {
				dismiss();
			}
		}

	}

	/**
	 * The ad view is destroyed before super.onDestroy, and the database is closed last with any
	 * failure logged rather than thrown.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception ex) {
			Log.e(this.getClass().getName(), "Error: " + ex.getMessage());
		}
	}

}
