/*
 * Loads the order together with its product and unit through one three-table query, and keeps
 * unitID and allowDecimal for saving. One TextWatcher on quantity and purchase price keeps
 * price_total equal to their rounded product. saveOrder checks the input and writes through
 * db.updateRow; DeleteDialog removes the row through db.deleteRow. The DBAdapter opened in
 * onCreate stays open for the screen's whole life and is closed in onDestroy.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Edits or deletes one open order, the one whose OrderID comes as the extra orderID. Save
 * applies AddOrder's checks and updates the Orders row; Delete asks first. Back, save and delete
 * all return to MyOrders.
 */
public class UpdateOrder extends Activity {

	private String orderID;
	/** The order's own unit, kept on save: unit names repeat across unit types. */
	private String unitID = "";
	/**
	 * Taken from the unit's AllowDecimal column. "0" forbids a "." in the quantity; any other
	 * value, including the initial "", allows it.
	 */
	private String allowDecimal = "";
	private EditText note;
	private EditText quantity;
	private TextView item_unit;
	private TextView product_name;
	private TextView sku_num;
	private EditText purchase_price;
	private EditText sale_price;
	private TextView price_total;
	private DBAdapter db = null;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_order);

		TextView title = (TextView) findViewById(R.id.title);
		TextView title_left = (TextView) findViewById(R.id.title_left);
		TextView title_right = (TextView) findViewById(R.id.title_right);
		((ProgressBar) findViewById(R.id.leadProgressBar)).setVisibility(View.GONE);
		title.setText("Update Order");
		title_left.setText("Back");
		title_right.setText("Save");
		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backToOrders();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveOrder();
			}
		});

		adView = (AdView) findViewById(R.id.ad);
		// loadData is true once No Ads has been bought. The ad view is then hidden and no ad is
		// requested.
		if (new CommonMethods(this).loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}

		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(this.getClass().getName(), "Error: " + ex.getMessage());
		}
		note = (EditText) findViewById(R.id.note);
		quantity = (EditText) findViewById(R.id.quantity);
		item_unit = (TextView) findViewById(R.id.item_unit);
		product_name = (TextView) findViewById(R.id.product_name);
		sku_num = (TextView) findViewById(R.id.sku_num);
		purchase_price = (EditText) findViewById(R.id.purchase_price);
		sale_price = (EditText) findViewById(R.id.sale_price);
		price_total = (TextView) findViewById(R.id.price_total);
		// The currency symbol is a drawable looked up by the name that CommonMethods returns, and
		// the same image is placed beside both prices. An unknown name gives 0, which clears the
		// background.
		int symbol = getResources().getIdentifier(new CommonMethods(this).getCurrencySymbol(),
				"drawable", getPackageName());
		((ImageView) findViewById(R.id.currency_symbol)).setBackgroundResource(symbol);
		((ImageView) findViewById(R.id.currency_sym)).setBackgroundResource(symbol);

		orderID = getIntent().getStringExtra("orderID");
		// The joins match ids in the WHERE clause, so an order whose product or unit row is
		// missing yields no row and the fields stay empty. A missing orderID extra becomes the
		// text "null" through String.valueOf and matches no order.
		Cursor cur = db.query("SELECT O.Quantity AS Quantity,O.UnitPurchasePrice AS UnitPurchasePrice,O.UnitSalePrice AS UnitSalePrice,O.Note AS Note,"
				+ "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,U.UnitID AS UnitID,U.AllowDecimal AS AllowDecimal "
				+ "FROM Orders O JOIN Products P JOIN Units U "
				+ "WHERE O.OrderID = ? AND O.ProductID = P.ProductID AND O.UnitID = U.UnitID",
				new String[] { String.valueOf(orderID) });
		if (cur != null && cur.getCount() > 0) {
			product_name.setText(cur.getString(cur.getColumnIndex("ProductName")));
			sku_num.setText(cur.getString(cur.getColumnIndex("SKUNo")));
			quantity.setText(cur.getString(cur.getColumnIndex("Quantity")));
			item_unit.setText(cur.getString(cur.getColumnIndex("Units")));
			purchase_price.setText(cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
			sale_price.setText(cur.getString(cur.getColumnIndex("UnitSalePrice")));
			note.setText(cur.getString(cur.getColumnIndex("Note")));
			unitID = cur.getString(cur.getColumnIndex("UnitID"));
			allowDecimal = cur.getString(cur.getColumnIndex("AllowDecimal"));
			// The total is set here once, because the watchers are attached only after the fields
			// are filled and do not fire for these setText calls.
			price_total.setText(getTotalPrice());
		}
		if (cur != null)
			cur.close();
		// As in AddOrder, the total follows the quantity and the purchase price.
		TextWatcher total = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				price_total.setText(getTotalPrice());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		// Sale price has no watcher, since the total is quantity times purchase price only.
		quantity.addTextChangedListener(total);
		purchase_price.addTextChangedListener(total);

		((Button) findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DeleteDialog(UpdateOrder.this).show();
			}
		});
	}

	/**
	 * AddOrder's checks: the first empty, "." or zero field is asked for, and a unit that allows
	 * no decimals refuses a "." in the quantity. Otherwise the order is updated.
	 */
	private void saveOrder() {
		// Thousands separators are stripped before checking and saving, so "1,250.50" is stored as
		// "1250.50". The quantity is kept as typed.
		String purchase = purchase_price.getText().toString().replace(",", "");
		String sale = sale_price.getText().toString().replace(",", "");
		String quant = quantity.getText().toString();
		// Checks run in the order purchase, sale, quantity, then decimals, and only the first
		// failure is shown. Empty, ".", zero and non-numeric text all parse to 0 and count as
		// missing.
		if (parse(purchase) == 0) {
			showDialog("Please enter unit purchase price", purchase_price);
		} else if (parse(sale) == 0) {
			showDialog("Please enter unit sale price", sale_price);
		} else if (parse(quant) == 0) {
			// A rejected quantity is cleared so it is typed again, while rejected prices are left
			// as typed.
			quantity.setText("");
			showDialog("Please enter quantity", quantity);
		} else if ("0".equals(allowDecimal) && quant.trim().contains(".")) {
			quantity.setText("");
			showDialog("Please enter non decimal quantity.", quantity);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("Quantity", quant);
			cv.put("UnitPurchasePrice", purchase);
			cv.put("UnitSalePrice", sale);
			cv.put("UnitID", unitID);
			cv.put("Note", note.getText().toString());
			// updateRow keys on the column named in db.ROWID, so it is set to OrderID just before
			// the update.
			db.ROWID = "OrderID";
			db.updateRow("Orders", orderID, cv);
			Toast.makeText(getBaseContext(), "Order has been successfully updated.", Toast.LENGTH_SHORT).show();
			backToOrders();
		}
	}

	/** The value, or 0 where the text is empty, "." or no number. */
	private double parse(String value) {
		// Example: " 3.5 " gives 3.5, while "" and "." throw NumberFormatException and give 0.
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private String getTotalPrice() {
		// Example: quantity 3 and purchase price 2.5 give 7.5, which CommonMethods.Round turns
		// into the shown text.
		return CommonMethods.Round(parse(quantity.getText().toString())
				* parse(purchase_price.getText().toString()));
	}

	private void backToOrders() {
		finish();
		startActivity(new Intent(getApplicationContext(), MyOrders.class));
	}

	/**
	 * Focus moves to the field at fault before the dialog opens, so that field is being edited
	 * once the dialog is dismissed.
	 */
	private void showDialog(String text, EditText control) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.registerdialog);
		control.requestFocus();
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(text);
		Button ok = (Button) dialog.findViewById(R.id.dialog_button1);
		ok.setText("Ok");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The confirmation of MyOrders' own delete dialog; Yes deletes the order.
	 */
	private class DeleteDialog extends Dialog implements View.OnClickListener {
		private Button okButton;
		private Button cancelButton;

		public DeleteDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			((TextView) findViewById(R.id.dialog_text)).setText("Do you want to delete this order?");
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		public void onClick(View v) {
			// Either button closes the dialog. Only Yes deletes; No leaves the user on this
			// screen.
			dismiss();
			if (v == okButton) {
				// Deletes by OrderID with a bound argument, the same key the update uses.
				db.deleteRow("Orders", "OrderID = ?", new String[] { String.valueOf(orderID) });
				Toast.makeText(getBaseContext(), "Order has been successfully deleted.", Toast.LENGTH_SHORT).show();
				backToOrders();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToOrders();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy, and the database opened in onCreate is
		// closed afterwards. A failed close is only logged.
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
