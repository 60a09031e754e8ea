/*
 * Settings screen that lets the user pick a unit type ("1" or "0"), a default currency and
 * inventory tracking, and writes them to the Currency, UnitType and SystemSettings tables through
 * DBAdapter. onCreate reads the entry flags from the intent, loads the stored default currency and
 * tracking row, and wires the views. Picking a unit restarts the flow through UnitDisplay, while
 * the currency row opens GuestDialog, whose adapter sets selected_currency. The Save button, wired
 * on a background thread, writes first-time settings directly when flag_currencyID is "0", or asks
 * CustomDialog to apply a change when the selection differs from the entry flags. All helpers
 * share the one open DBAdapter and its ROWID key field.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class SettingsLayout extends Activity {

	// layout class/ui variables...
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	private TableRow units_display;
	private TableRow units_english;
	private TableRow currency_display;
	private ImageView checked_metric;
	private ImageView checked_english;
	private ImageView sel_currency;
	private LinearLayout toolbar_id;
	private AdView adView;
	// customdialog/customexit dialog
	private CustomExitDialog custExitDialog;
	private CustomDialog customDialog;

	// database
	private DBAdapter db = null;

	private ArrayList<RowData> m_CurrencyList = null;
	private CurrencyCustomAdapter m_adapter;
	public String id;
	String unitTypeId;
	public String unitTypeID = "";
	public String currencyID = "";
	public static String currency_symbol;
	/**
	 * Currency ID chosen in GuestDialog or loaded from the stored default; stays null when no
	 * currency has been picked and none is default, which the Save paths treat as no currency
	 * change.
	 */
	private String selected_currency = null;
	/**
	 * Currency ID passed in by the caller; "0" means no currency was saved before, which switches
	 * Save and the back key to their first-time paths.
	 */
	private String flag_currencyID = "0";
	/**
	 * String flag, "true" or "false", that decides the toolbar, the left title label and where the
	 * left title button leads.
	 */
	private String flag_more = "false";
	private GuestDialog guestDialog;
	/**
	 * Unit type passed in by the caller, compared with unitTypeID to detect a unit change on Save.
	 */
	private String flag_unitID = "0";
	/**
	 * Always false; used as the state the toggle is set to when it is switched off.
	 */
	private boolean track = false;
	/**
	 * Tracking choice as 1 or 0, read by every Save path to insert or delete the SystemSettings
	 * row.
	 */
	private int invt_tracking = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		// getting intent datas...
		if (getIntent().hasExtra("flag_more"))
			flag_more = this.getIntent().getStringExtra("flag_more");
		setWindowCustomTitleBar();
		// Google AdMob...
		adView = (AdView) findViewById(R.id.ad);
		if (new CommonMethods(this).loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		// SqlLite - DataBase
		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
		// pointing design...
		units_display = (TableRow) findViewById(R.id.units_display);
		units_english = (TableRow) findViewById(R.id.units_english);
		toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);
		currency_display = (TableRow) findViewById(R.id.currency_display);
		checked_metric = (ImageView) findViewById(R.id.checked_metric);
		checked_english = (ImageView) findViewById(R.id.checked_english);
		sel_currency = (ImageView) findViewById(R.id.sel_currency);
		// dialogbox...
		guestDialog = new GuestDialog(this);
		customDialog = new CustomDialog(this);
		custExitDialog = new CustomExitDialog(this);
		// inventory tracking
		final ToggleButton Tracking = (ToggleButton) findViewById(R.id.inventory_tracking);
		// Starts off and is turned on only if a tracking row exists in SystemSettings.
		Tracking.setChecked(false);
		// getting new settings intent...
		if (getIntent().hasExtra("unitTypeID"))
			unitTypeID = this.getIntent().getStringExtra("unitTypeID");
		if (getIntent().hasExtra("flag_currencyID"))
			flag_currencyID = this.getIntent().getStringExtra("flag_currencyID");
		if (getIntent().hasExtra("flag_unitID"))
			flag_unitID = this.getIntent().getStringExtra("flag_unitID");
		// unit checking...
		if (unitTypeID.equals("1"))
			checked_metric.setBackgroundResource(R.drawable.checked_box);
		else if (unitTypeID.equals("0"))
			checked_english.setBackgroundResource(R.drawable.checked_box);
		// inventory tracking
		Cursor cur_setting = db.getRow("SystemSettings", "IsInventoryTrackingOn=1", null);
		// Any SystemSettings row with IsInventoryTrackingOn=1 turns the toggle on and seeds
		// invt_tracking, so an untouched toggle keeps its stored value on Save.
		if (cur_setting != null && cur_setting.getCount() > 0) {
			Tracking.setChecked(true);
			invt_tracking = 1;
		}
		cur_setting.close();
		// selected default country image
		Cursor cur_currency = db.getRow("Currency", "IsDefault =1", null);
		if (cur_currency != null && cur_currency.getCount() > 0) {
			// The CurrencySymbol column holds a drawable resource name; getIdentifier turns it
			// into the flag image ID, or 0 if no drawable has that name. selected_currency is
			// seeded with the stored default so Save sees no currency change when the user picks
			// none, provided the caller passed that same ID.
			int drawableId = getResources().getIdentifier(cur_currency.getString(cur_currency.getColumnIndex("CurrencySymbol")), "drawable", getPackageName());
			sel_currency.setBackgroundResource(drawableId);
			selected_currency = cur_currency.getString(cur_currency.getColumnIndex("CurrencyID"));
		}
		cur_currency.close();
		// checked metric button
		checked_metric.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking a unit does not save it: the screen finishes and UnitDisplay is started
				// with the new unitTypeID, so the entry flags travel on with the choice and this
				// screen is not left on the back stack.
				checked_metric.setBackgroundResource(R.drawable.checked_box);
				checked_english.setBackgroundResource(R.drawable.uncheck_box);
				unitTypeID = "1";
				finish();
				Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
				i.putExtra("unitTypeID", "1");
				i.putExtra("flag_currencyID", flag_currencyID);
				i.putExtra("flag_more", flag_more);
				startActivity(i);
			}
		});
		// checked english button
		checked_english.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the metric box with "0"; this one also forwards flag_unitID.
				checked_english.setBackgroundResource(R.drawable.checked_box);
				checked_metric.setBackgroundResource(R.drawable.uncheck_box);
				unitTypeID = "0";
				finish();
				Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
				i.putExtra("unitTypeID", "0");
				i.putExtra("flag_currencyID", flag_currencyID);
				i.putExtra("flag_unitID", flag_unitID);
				i.putExtra("flag_more", flag_more);
				startActivity(i);
			}
		});
		// unit TableRow for check button
		units_display.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rows forward to the check images so a tap anywhere on the row runs the same
				// handler.
				checked_metric.performClick();
			}
		});
		// unit TableRow for check button
		units_english.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checked_english.performClick();
			}
		});
		// select currency dialog
		currency_display.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap, which reloads the currency list and
				// replaces m_adapter and the guestDialog field that the list rows dismiss.
				guestDialog = new GuestDialog(SettingsLayout.this);
				guestDialog.show();
			}
		});
		// inventory tracking
		Tracking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ToggleButton has already flipped its state when this runs; the handler only
				// mirrors it into invt_tracking, which nothing writes until Save.
				if (Tracking.isChecked()) {
					Tracking.setChecked(true);
					invt_tracking = 1;
				} else {
					Tracking.setChecked(track);
					invt_tracking = 0;
				}
			}
		});
		// toolbar
		if (flag_more.equals("false"))
			toolbar_id.setVisibility(View.GONE);
		else {
			// Each row is one tab definition handed to Toolbar.createTabs; the toolbar is built
			// only when flag_more is not "false".
			String[][] totalOption = {
					{"ProductList", "tab1", "Products", "product"},
					{"MyOrders", "tab2", "My Orders", "my_cart"},
					{"InventoryOnHand", "tab3", "Inventory", "inventory"},
					{"Sale", "tab4", "Sales", "sales"},
					{null, "tab5", "More", "more"}};
			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
		}
	}

	// windowTitleLeftOnClick
	private void windowTitleLeftOnClick() {
		// Code to execute when title_left is pressed
		if (flag_more.equals("true")) {
			// Opened from More: finish and go back to More; otherwise confirm leaving with the
			// exit dialog.
			finish();
			Intent i = new Intent(getApplicationContext(), More.class);
			startActivity(i);
		} else
			custExitDialog.show();
	}

	private void setWindowCustomTitleBar() {

		// set up the custom title bar on a background thread
		new Thread(null, new Runnable() {
			// Looks up the title views and attaches their listeners off the UI thread, then posts
			// returnres to the UI thread to set the labels and hide the progress bar. If anything
			// throws, the progress bar is hidden here and returnres still runs.
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});
					// Save. With an earlier currency (flag_currencyID not "0") a changed unit or
					// currency goes through CustomDialog for confirmation, and an unchanged setup
					// only stores the tracking choice; without one, everything is written at once.
					// For example, entering with flag_unitID "0" and switching to unitTypeID "1"
					// shows the dialog.
					title_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// title right button
							if (!flag_currencyID.equals("0")) {
								if (!flag_unitID.equals(unitTypeID))
									customDialog.show();
								else if (flag_unitID.equals(unitTypeID) && selected_currency != null && !flag_currencyID.equals(selected_currency))
									customDialog.show();
								else if (!flag_unitID.equals(unitTypeID) && selected_currency != null && !flag_currencyID.equals(selected_currency))
									customDialog.show();
								else {
									// inventory tracking
									if (invt_tracking == 1)
										insertToSystemSettingsTable();
									else
										deleteSystemSettingsRow();
									// Nothing changed but tracking: the row is inserted or deleted
									// and the user returns to ProductList.
									finish();
									Toast.makeText(SettingsLayout.this, "Your settings are successfully saved.", Toast.LENGTH_LONG).show();
									Intent i = new Intent(getApplicationContext(), ProductList.class);
									startActivity(i);
								}
							} else {// no previous currency set...
								// First-time setup. Unless currency "1" is picked, the current
								// default row is cleared before the picked one is marked default,
								// so the old default loses its mark; with "1" only the mark is
								// set.
								if (!"1".equals(selected_currency)) {// currency update...
									updateDollarCurrencyTable();
									updateCurrencyTable();// selected currency update...
								} else
									updateCurrencyTable();
								// unit type update...
								if (unitTypeID.equals("0")) {
									// For "0": mark row 0 default, then updateMetricRow clears row
									// 1 and leaves unitTypeID at "0".
									updateUnitType();
									updateMetricRow();
								} else if (unitTypeID.equals("1")) {
									// The selected row is marked default before updateEnglishRow
									// changes unitTypeID. For example, unitTypeID "1" ends with
									// row 1 IsDefault=1, row 0 IsDefault=0 and unitTypeID "1".
									updateUnitType();
									updateEnglishRow();
									unitTypeID = "1";
								}
								// updating invt_tracking...
								if (invt_tracking == 1)
									insertToSystemSettingsTable();
								else
									deleteSystemSettingsRow();
								// The defaults are reread after the writes: no default unit row or
								// no picked currency keeps the screen open with a prompt;
								// otherwise the user moves on to ProductList.
								Cursor cur_currency = db.getRow("Currency", "IsDefault =1", null);
								Cursor cur_unit = db.getRow("UnitType", "IsDefault =1", null);
								// update work...
								if (cur_unit.getCount() == 0)
									Toast.makeText(SettingsLayout.this, "Please select unit type.", Toast.LENGTH_LONG).show();
								else if (cur_unit != null && cur_unit.getCount() > 0 && selected_currency == null)
									Toast.makeText(SettingsLayout.this, "Please select currency.", Toast.LENGTH_LONG).show();
								else if (cur_unit != null && cur_unit.getCount() > 0 && selected_currency != null) {
									// updating
									flag_unitID = cur_unit.getString(cur_unit.getColumnIndex("UnitTypeID"));
									finish();
									Toast.makeText(SettingsLayout.this, "Your settings are successfully saved.", Toast.LENGTH_SHORT).show();
									Intent i = new Intent(getApplicationContext(), ProductList.class);
									startActivity(i);
								}
								cur_currency.close();
								cur_unit.close();
							}
						}
					});
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null) {
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}

	private Runnable returnres = new Runnable() {
		// Sets the title labels on the UI thread once the background setup ends; the left label
		// reads "More" or "Home" to match windowTitleLeftOnClick.
		public void run() {
			if (flag_more.equalsIgnoreCase("true")) {
				title_left.setText("More");
			} else {
				title_left.setText("Home");
			}
			title.setText("Settings");
			title_right.setText("Save");
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	// closing database...
	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy(), and the database is closed after it
		// with errors only logged.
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

	// Getting currency list
	private void getCurrencyList() {
		// Builds a fresh m_CurrencyList from every Currency row: m_ID takes CurrencyID, mR1C2 the
		// code, mR1C1 the flag drawable ID as a string, and mR1C12 the IsDefault value. A row that
		// throws is logged and skipped, and the cursor still advances.
		Cursor cursor = db.getAllRows("Currency", null);
		m_CurrencyList = new ArrayList<RowData>();
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				try {
					RowData row = new RowData();
					row.setm_ID(cursor.getString(cursor.getColumnIndex("CurrencyID")));
					row.setmR1C2(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
					int drawableId = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("CurrencySymbol")), "drawable", getPackageName());
					row.setmR1C1(String.valueOf(drawableId));
					row.setmR1C12(cursor.getString(cursor.getColumnIndex("IsDefault")));
					m_CurrencyList.add(row);
				} catch (Exception e) {
					if (e.getMessage() != null) {
						Log.d("getData", e.getMessage());
					}
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		// The list reaches the adapter through returnRes on the UI thread.
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// m_CurrencyList was replaced by getCurrencyList, so it is no longer the list the
			// adapter wraps; the adapter is cleared and refilled item by item. An empty list
			// leaves the adapter's current items in place.
			if (m_CurrencyList != null && m_CurrencyList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_CurrencyList.size(); i++)
					m_adapter.add(m_CurrencyList.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * List adapter for the currency dialog; any of three tap targets in a row selects that
	 * currency and closes the dialog.
	 */
	private class CurrencyCustomAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;
		private Context ctx;

		public CurrencyCustomAdapter(Context context, ArrayList<RowData> objects) {
			super(context, 0, objects);
			items = objects;
			ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// Recycled rows keep their inflated layout; only a null convertView inflates
			// currencylist.
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.currencylist, null);

			}

			final RowData row = items.get(position);
			if (row != null) {

				TableRow currency_disp = (TableRow) v.findViewById(R.id.currency_disp);
				ImageView currencyImage = (ImageView) v.findViewById(R.id.cur_img);
				TextView currencySymbol = (TextView) v.findViewById(R.id.cur_symbol);
				final CheckBox item_text = (CheckBox) v.findViewById(R.id.item_text);
				if (currencyImage != null) {
					if (row.getmR1C1() != null) {
						try {
							// mR1C1 holds a drawable resource ID written as text by
							// getCurrencyList; an OutOfMemoryError while loading the image is
							// logged and the row is still bound.
							currencyImage.setBackgroundResource(Integer.parseInt(row.getmR1C1()));
							currencySymbol.setVisibility(View.VISIBLE);
						} catch (OutOfMemoryError e) {
							if (e.getMessage() != null) {
								Log.d("getData", e.getMessage());
							}
						}
					}
				}
				if (currencySymbol != null)
					currencySymbol.setText(row.getmR1C2());
				// Imageview for country select(flag)
				currencyImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Selecting a row only updates selected_currency and the preview image;
						// nothing is stored until Save. guestDialog is the dialog most recently
						// built, which is the one showing.
						item_text.setChecked(true);
						guestDialog.dismiss();
						selected_currency = row.getm_ID();
						sel_currency.setBackgroundResource(Integer.parseInt(row.getmR1C1()));
					}
				});
				// Checkbox for country select
				item_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						item_text.setChecked(true);
						guestDialog.dismiss();
						selected_currency = row.getm_ID();
						sel_currency.setBackgroundResource(Integer.parseInt(row.getmR1C1()));
					}
				});
				// TableRow for country select
				currency_disp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						item_text.setChecked(true);
						guestDialog.dismiss();
						selected_currency = row.getm_ID();
						sel_currency.setBackgroundResource(Integer.parseInt(row.getmR1C1()));
					}
				});
				// The checkbox reflects the stored IsDefault value, checked for anything but "0",
				// not the selection made in this session.
				if (row.getmR1C12().equals("0"))
					item_text.setChecked(false);
				else
					item_text.setChecked(true);
			}

			return v;

		}
	}

	// confirm settings change dialog
	public class CustomDialog extends Dialog implements
			android.view.View.OnClickListener {

		private Button okButton;
		private Button cancelButton;

		public CustomDialog(Context context) {
			// Confirmation shown from Save when the unit or currency differs from the entry flags;
			// it shares the orderdialog layout with the exit dialog.
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			final TextView dialogText = (TextView) findViewById(R.id.dialog_text);
			dialogText.setText("If you change these settings, new settings will be applied through out the system. Are you sure you want to apply these settings?");
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Yes applies the change in order: currency rows, SystemSettings, tracking, then unit
			// rows, and returns to ProductList with FLAG_ACTIVITY_CLEAR_TOP.
			if (v == okButton) {
				dismiss();
				// New currency: the previous one (flag_currencyID) loses IsDefault and IsActive,
				// the picked one gains them, and an existing SystemSettings row gets the new unit
				// and currency.
				if (selected_currency != null && !flag_currencyID.equals(selected_currency)) {
					updateOldCurrencyTable();
					updateCurrencyTable();
					Cursor cur_setting = db.getRow("SystemSettings", null, null);
					if (cur_setting != null && cur_setting.getCount() > 0)
						updateSystemSettingsTable();
					cur_setting.close();
				}
				// When both unit and currency changed, the same SystemSettings update runs again
				// with the same values.
				if (!flag_unitID.equals(unitTypeID) && selected_currency != null && !flag_currencyID.equals(selected_currency)) {
					Cursor cur_setting = db.getRow("SystemSettings", null, null);
					if (cur_setting != null && cur_setting.getCount() > 0)
						updateSystemSettingsTable();
					cur_setting.close();
				}
				// Unit changed with no currency picked: only UnitTypeID in SystemSettings is
				// updated.
				if (!flag_unitID.equals(unitTypeID) && selected_currency == null) {
					Cursor cur_setting = db.getRow("SystemSettings", null, null);
					if (cur_setting != null && cur_setting.getCount() > 0)
						updateSystemSettingsTable2();
					cur_setting.close();
				}
				if (invt_tracking == 1)
					insertToSystemSettingsTable();
				else
					deleteSystemSettingsRow();
				// The picked unit row is marked default and the other unit row is cleared.
				updateUnitType();
				if (unitTypeID.equals("1"))
					updateEnglishRow();
				else if (unitTypeID.equals("0"))
					updateMetricRow();
				Toast.makeText(SettingsLayout.this, "Your settings are successfully updated.", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(getApplicationContext(), ProductList.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else if (v == cancelButton) {
				dismiss();
				// No keeps the unit and currency unchanged but still inserts the tracking row when
				// tracking is on.
				if (invt_tracking == 1)
					insertToSystemSettingsTable();
			}
		}
	}

	// exit title left button
	public class CustomExitDialog extends Dialog implements
			android.view.View.OnClickListener {

		private Button okButton;
		private Button cancelButton;

		public CustomExitDialog(Context context) {

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);

			final TextView dialogText = (TextView) findViewById(R.id.dialog_text);
			dialogText.setText("Do you want to exit from Goods Order Inventory System?");

			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// Yes finishes this activity only; No just closes the dialog.
			if (v == okButton) {
				dismiss();
				finish();
			} else if (v == cancelButton) {
				dismiss();
			}
		}
	}

	// currency select dialog
	public class GuestDialog extends Dialog {
		public GuestDialog(Context context) {
			super(context);
			// Building the dialog replaces m_CurrencyList and m_adapter and loads the currency
			// rows at once, so the list is filled before show().
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.guest_dialog);

			final TextView dialogText = (TextView) findViewById(R.id.dialog_title);
			dialogText.setText("Select Currency");
			final ListView currency_listview = (ListView) findViewById(R.id.currency_listview);
			currency_listview.requestFocusFromTouch();
			currency_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			m_CurrencyList = new ArrayList<RowData>();
			m_adapter = new CurrencyCustomAdapter(context, m_CurrencyList);
			currency_listview.setAdapter(m_adapter);
			getCurrencyList();

			currency_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping a list item itself selects the currency the same way the row's own
					// listeners do.
					GuestDialog.this.dismiss();
					CurrencyCustomAdapter adapter = ((CurrencyCustomAdapter) parent.getAdapter());
					selected_currency = adapter.getItem(position).getm_ID();
					sel_currency.setBackgroundResource(Integer.parseInt(adapter.getItem(position).getmR1C1()));
				}

			});
		}
	}

	// updating dollar currency
	private void updateDollarCurrencyTable() {
		// Clears IsDefault on whichever currency is the stored default; with none, the update is
		// issued with an empty ID.
		String currency_past = "";
		Cursor cur_currency = db.getRow("Currency", "IsDefault=1", null);
		if (cur_currency != null && cur_currency.getCount() > 0)
			currency_past = cur_currency.getString(cur_currency.getColumnIndex("CurrencyID"));
		cur_currency.close();
		ContentValues cv = new ContentValues();
		cv.put("IsDefault", 0);
		// db.ROWID names the key column updateRow matches on; every helper sets it first because
		// each keys a different column.
		db.ROWID = "CurrencyID";
		db.updateRow("Currency", currency_past, cv);
	}

	// updating selected currency
	private void updateCurrencyTable() {
		// Marks selected_currency as default and active and stamps DateModified.
		ContentValues cv = new ContentValues();
		cv.put("IsDefault", 1);
		cv.put("DateModified", _dateModified());
		cv.put("IsActive", 1);
		db.ROWID = "CurrencyID";
		db.updateRow("Currency", selected_currency, cv);
	}

	// updating old currency
	private void updateOldCurrencyTable() {
		// Demotes the currency the caller passed in, clearing both IsDefault and IsActive.
		ContentValues cv = new ContentValues();
		cv.put("IsDefault", 0);
		cv.put("IsActive", 0);
		db.ROWID = "CurrencyID";
		db.updateRow("Currency", flag_currencyID, cv);
	}

	// inserting into SystemSettings table
	private void insertToSystemSettingsTable() {
		// Writes tracking-on with the fixed SystemSettingID "1", the current unitTypeID and
		// whatever currency is default in the table at call time, so callers store the currency
		// first.
		ContentValues cv = new ContentValues();
		String systemSettingID = "1";
		cv.put("SystemSettingID", systemSettingID);
		cv.put("UnitTypeID", unitTypeID);
		cv.put("CurrencyID", getCurrencyID());
		cv.put("IsInventoryTrackingOn", 1);
		cv.put("IsActive", 1);
		db.ROWID = "SystemSettingID";
		db.insertRow("SystemSettings", cv);
	}

	private void deleteSystemSettingsRow() {
		// Reads the SystemSettingID from the cursor's current row and deletes that row; the
		// empty-string default means no row was found and nothing is deleted.
		String sys_id = "";
		Cursor cur = db.getAllRows("SystemSettings", null);
		if (cur != null && cur.getCount() > 0)
			sys_id = cur.getString(cur.getColumnIndex("SystemSettingID"));
		cur.close();
		if (!sys_id.equals(""))
			db.deleteRow("SystemSettings", "SystemSettingID ='" + sys_id + "'");
	}

	// setting selected unit type as default...
	private void updateUnitType() {
		// Sets IsDefault=1 on the row whose UnitTypeID equals unitTypeID; the other row is left
		// for updateEnglishRow or updateMetricRow to clear.
		ContentValues cv = new ContentValues();
		cv.put("IsDefault", 1);
		db.ROWID = "UnitTypeID";
		db.updateRow("UnitType", unitTypeID, cv);
	}

	// update system...
	private void updateSystemSettingsTable() {
		// Writes both unit and currency into the settings row with the fixed ID "1".
		String systemSettingID = "1";
		ContentValues cv = new ContentValues();
		cv.put("UnitTypeID", unitTypeID);
		cv.put("CurrencyID", selected_currency);
		db.ROWID = "SystemSettingID";
		db.updateRow("SystemSettings", systemSettingID, cv);
	}

	// update system unittype...
	private void updateSystemSettingsTable2() {
		// Same as updateSystemSettingsTable but leaves the stored CurrencyID as it is.
		String systemSettingID = "1";
		ContentValues cv = new ContentValues();
		cv.put("UnitTypeID", unitTypeID);
		db.ROWID = "SystemSettingID";
		db.updateRow("SystemSettings", systemSettingID, cv);
	}

	// get currencyID...
	private String getCurrencyID() {
		// Returns the CurrencyID of the row marked IsDefault=1, or an empty string when none is.
		String currency = "";
		Cursor cur_currency = db.getRow("Currency", "IsDefault =1", null);
		if (cur_currency != null && cur_currency.getCount() > 0)
			currency = cur_currency.getString(cur_currency.getColumnIndex("CurrencyID"));
		cur_currency.close();
		return currency;
	}

	// date for currency time...
	private String _dateModified() {
		// Builds " M-D-YYYY" with a leading space and no zero padding; Calendar.MONTH counts from
		// 0, so index 2 becomes "3".
		Calendar c = Calendar.getInstance();
		String time = "";
		time = " " + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + "-" + c.get(Calendar.YEAR);
		return time;
	}

	// update for english...
	private void updateEnglishRow() {
		// Clears IsDefault on unit row "0" and leaves unitTypeID set to "0"; callers that still
		// need the selection restore it afterwards.
		unitTypeID = "0";
		ContentValues cv = new ContentValues();
		cv.put("IsDefault", 0);
		db.ROWID = "UnitTypeID";
		db.updateRow("UnitType", unitTypeID, cv);
	}

	// update for metric...
	private void updateMetricRow() {
		// Clears IsDefault on unit row "1", borrowing unitTypeID for the key and then setting it
		// to "0", the value it holds on both call paths, each after updateUnitType for "0".
		unitTypeID = "1";
		ContentValues cv = new ContentValues();
		cv.put("IsDefault", 0);
		db.ROWID = "UnitTypeID";
		db.updateRow("UnitType", unitTypeID, cv);
		unitTypeID = "0";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Back leaves this screen: with a saved currency it returns to More, clearing the
		// activities above it; on first-time setup (flag_currencyID "0") the whole app is shut
		// down. Other keys are reported as unhandled.
		if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK))) {
			finish();
			if (!flag_currencyID.equals("0")) {
				Intent i = new Intent(getApplicationContext(), More.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				new CommonMethods(this).killApplication();
				System.exit(0);
			}
			handled = true;
		}
		return handled;
	}

}
