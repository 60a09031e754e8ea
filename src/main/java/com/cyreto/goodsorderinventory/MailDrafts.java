/*
 * Shows a saved mail draft, lists the records it covers, and sends it. onCreate reads the draft's
 * recipients and subject from the SaveDraft row named by the draftID extra, then starts a
 * background thread. That thread reads the draft's FlagText and fills _itemsList with closed
 * orders, sales, orders, inventory, or profit for today, the week, the month, the year or a date
 * range. Runnables posted to the UI thread copy the rows into the adapter and show the grand
 * total. The Send title button checks the addresses, writes the draft as XML to mailList.dat, and
 * starts SendingMailAction; on success that task deletes the file and the draft row and returns to
 * ShowDrafts with the same filter extras. The loader thread and the UI runnables share _itemsList,
 * row1, flag_text and the static totalRecordsInForm.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One screen per draft. The filter extras it receives are carried back unchanged when it returns
 * to ShowDrafts, so that list reopens with the same filters.
 */
public class MailDrafts extends Activity {

	// initialize variables

	private WebServiceMethods webMethods;
	/**
	 * Each loader replaces this field with a fresh list on the background thread. returnRes then
	 * copies its rows into the adapter on the UI thread.
	 */
	private ArrayList<RowData> _itemsList = null;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private ProgressAdapter m_adapter;
	private DBAdapter db = null;
	/**
	 * Static, so it is shared by every instance of this screen. Each loader resets it to 0 and
	 * adds one per real row, and getView reads it to decide how a placeholder row is laid out.
	 */
	private static int totalRecordsInForm = 0;
	private ThreadGroup tg;
	/**
	 * Shown at the end of onCreate. returnRes or the loader's failure handlers dismiss it.
	 */
	private ProgressDialog m_ProgressDialog = null;
	private ProgressBar titleProgressBar;
	private TextView title, title_left, title_right, heading_product,
			heading_qty;
	private EditText email, mail_subject, mail_cc;
	private TextView mail_bcc, matter_entered;
	/**
	 * These four list flags and the period flags below hold the string "false" unless the intent
	 * overrides them. They are only passed back to ShowDrafts.
	 */
	private String flagcompleted = "false";
	private String flagsales = "false";
	private String flagorders = "false";
	private String flaginventory = "false";
	private String draftID, flag_today = "false";
	private String flag_week = "false";
	private String flag_month = "false";
	private String flag_year = "false";
	private String date_added;
	/**
	 * Day strings for the DateRange mode. getDateRangeprofit and callEmailIntent append times of
	 * day to them.
	 */
	private String flag_begin_date = "0";
	private String flag_end_date = "0";
	/**
	 * Cutoff day strings. mdateModified and yearsDate set them, and the Month and Year modes parse
	 * them as yyyy-MM-dd.
	 */
	private String month_time = "";
	private String year_time = "";
	/**
	 * The draft's FlagText. It selects both the loader and the XML layout, and stays "" if the
	 * draft row is missing, in which case no mode matches.
	 */
	private String flag_text = "";
	/**
	 * Scratch values that callEmailIntent overwrites for each product it writes.
	 */
	String result = "";
	String quant_unit = "";
	String new_quant = "";
	String quantity_unit = "";
	private Pattern emailPattern;
	private Matcher emailMatcher;
	private ProgressDialog mail_ProgressDialog = null;
	private String currency_symbol = "";
	private TextView info_entered;
	private TextView grand_total;
	private TextView p_right;
	/**
	 * Accumulates the whole XML document while callEmailIntent runs. Every run resets it with the
	 * XML header.
	 */
	private String temp = "";
	private String product_sku = "";
	private ListView listview;
	/**
	 * Carries only the grand total from a loader to returnRe. Each loader except the closed-order
	 * one creates a new instance.
	 */
	RowData row1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail);
		webMethods = new WebServiceMethods(this);
		setWindowCustomTitleBar();
		db = new DBAdapter(this);
		// A failure to open is only logged, and creation goes on.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		listview = (ListView) findViewById(R.id.listview);

		// The footer is added before setAdapter, because older platform versions reject
		// addFooterView once an adapter is set.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.footer, null, false);
		listview.addFooterView(footerView);

		email = (EditText) findViewById(R.id.email);
		mail_cc = (EditText) findViewById(R.id.mail_cc);
		mail_bcc = (TextView) findViewById(R.id.mail_bcc);
		mail_subject = (EditText) findViewById(R.id.mail_subject);
		matter_entered = (TextView) findViewById(R.id.matter_entered);
		info_entered = (TextView) findViewById(R.id.info_entered);
		p_right = (TextView) findViewById(R.id.p_right);
		heading_product = (TextView) findViewById(R.id.heading_product);
		heading_qty = (TextView) findViewById(R.id.heading_qty);
		grand_total = (TextView) findViewById(R.id.grand_total);
		heading_product.setText("Product");
		heading_qty.setText("Qty.");

		// Offsets 44 to 76 and 134 to 160 are character positions in the info_text resource. The
		// string must be at least 160 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		SpannableStringBuilder sb = new SpannableStringBuilder(
				getString(R.string.info_text));

		final ForegroundColorSpan fcs = new ForegroundColorSpan(
				Color.rgb(0, 0, 255));
		final ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.rgb(0,
				0, 255));

		// Color two parts of the info text blue
		sb.setSpan(fcs, 44, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(fcs1, 134, 160, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		info_entered.setText(sb);

		// Compiled once here; emailValidate reuses it for every address.
		emailPattern = Pattern.compile(EMAIL_PATTERN);

		// Each extra replaces its field's default only when the intent carries it.
		if (getIntent().hasExtra("draftID")) {
			draftID = getIntent().getStringExtra("draftID");
		}

		if (getIntent().hasExtra("date_added")) {
			date_added = getIntent().getStringExtra("date_added");
		}
		if (getIntent().hasExtra("flagcompleted")) {
			flagcompleted = getIntent().getStringExtra("flagcompleted");
		}

		if (getIntent().hasExtra("flagsales")) {
			flagsales = getIntent().getStringExtra("flagsales");
		}
		if (getIntent().hasExtra("flagorders")) {
			flagorders = getIntent().getStringExtra("flagorders");
		}
		if (getIntent().hasExtra("flaginventory")) {
			flaginventory = getIntent().getStringExtra("flaginventory");
		}
		if (getIntent().hasExtra("flag_today")) {
			flag_today = getIntent().getStringExtra("flag_today");
		}
		if (getIntent().hasExtra("flag_week")) {
			flag_week = getIntent().getStringExtra("flag_week");
		}
		if (getIntent().hasExtra("flag_month")) {
			flag_month = getIntent().getStringExtra("flag_month");
		}

		if (getIntent().hasExtra("flag_year")) {
			flag_year = getIntent().getStringExtra("flag_year");

		}

		if (getIntent().hasExtra("flag_begin_date")) {
			flag_begin_date = getIntent().getStringExtra("flag_begin_date");
		}

		if (getIntent().hasExtra("flag_end_date")) {
			flag_end_date = getIntent().getStringExtra("flag_end_date");
		}

		// get saved draft data
		final String[] selAr = { draftID };
		// The draft ID is passed as a bound argument. The columns are read without moveToFirst, so
		// this relies on getRow returning a cursor already on its first row. With no row, the
		// fields stay empty.
		Cursor cur1 = db.getRow("SaveDraft", "SaveDraftID=?", selAr);
		if (cur1 != null && cur1.getCount() > 0) {

			email.setText(cur1.getString(cur1.getColumnIndex("MailTo")));
			mail_cc.setText(cur1.getString(cur1.getColumnIndex("MailCc")));
			mail_bcc.setText(cur1.getString(cur1.getColumnIndex("MailBcc")));
			mail_subject.setText(cur1.getString(cur1.getColumnIndex("MailSubject")));

		}
		cur1.close();
		// The adapter keeps this first list as its backing store. Later loaders assign new lists
		// to _itemsList, which is why returnRes moves rows over with add instead of swapping the
		// list.
		this._itemsList = new ArrayList<RowData>();
		this.m_adapter = new ProgressAdapter(this, R.layout.mail_list,
				_itemsList);
		listview.setAdapter(this.m_adapter);
		// Wraps getItemList for the loader thread. An exception, or even an OutOfMemoryError, is
		// logged when it has a message and the wait dialog is dismissed, so the screen does not
		// stay blocked.
		viewItemList = new Runnable() {
			public void run() {
				try {
					getItemList();

				} catch (OutOfMemoryError err) {
					if (err.getMessage() != null) {
						Log.d("MailDrafts", err.getMessage());
					}
					m_ProgressDialog.dismiss();
				} catch (Exception ex) {
					if (ex.getMessage() != null) {
						Log.d("MailDrafts", ex.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
			}

		};
		tg = new ThreadGroup("CustomThreads");
		// The loader starts on its own named thread inside the group created above. The wait
		// dialog is created just after the start and stays up until returnRes or a failure handler
		// dismisses it.
		new Thread(tg, viewItemList, "MailDraftsBackground").start();
		m_ProgressDialog = ProgressDialog.show(this, "Please wait...",
				"Retrieving mail.", true);

	}

	// WindowTitle left on click method
	private void windowTitleLeftOnClick() {
		// This screen is finished first, then ShowDrafts is started with every filter flag this
		// screen received, so its list shows the same selection as before.
		finish();
		Intent new_activity = new Intent(getApplicationContext(),
				ShowDrafts.class);
		new_activity.putExtra("flagorders", flagorders);
		new_activity.putExtra("flagcompleted", flagcompleted);
		new_activity.putExtra("flagsales", flagsales);
		new_activity.putExtra("flaginventory", flaginventory);
		new_activity.putExtra("flag_begin_date", flag_begin_date);
		new_activity.putExtra("flag_end_date", flag_end_date);
		new_activity.putExtra("flag_today", flag_today);
		new_activity.putExtra("flag_week", flag_week);
		new_activity.putExtra("flag_month", flag_month);
		new_activity.putExtra("flag_year", flag_year);
		startActivity(new_activity);
	}

	// WindowTitle right on click method
	private void windowTitleRightOnClick() {

		// The keyboard is hidden before any dialog or progress window appears, so it does not
		// cover them.
		InputMethodManager imm = (InputMethodManager) this
				.getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mail_subject.getWindowToken(), 0);

		// Checks run in order and stop at the first failure. To is required; To, Cc and Bcc are
		// each checked only when non-empty. Bcc is a TextView, so its dialog gets no field to
		// focus.
		if (email.getText().length() == 0) {
			showDialog("Please enter Email", email);
		} else if (email.getText().length() > 0
				&& !validate(email.getText().toString())) {
			showDialog("Please enter Valid Email", email);
		} else if (mail_cc.getText().length() > 0
				&& !validate(mail_cc.getText().toString())) {
			showDialog("Please enter Valid Email", mail_cc);
		} else if (mail_bcc.getText().length() > 0
				&& !validate(mail_bcc.getText().toString())) {
			showDialog("Please enter Valid Email", null);
		} else if (email.getText().length() > 0
				&& validate(email.getText().toString())
				|| mail_cc.getText().length() > 0
				&& validate(mail_cc.getText().toString())
				|| mail_bcc.getText().length() > 0
				&& validate(mail_bcc.getText().toString())) {
			// The XML file is written on this thread before the send task starts.
			callEmailIntent();
			new SendingMailAction().execute();
		}

	}

	private boolean validate(final String mail) {
		boolean result = true;
		if (mail.contains(",")) {
			final String[] splitBySemicolon = mail.split(",");
			for (int i = 0; i < splitBySemicolon.length; i++) {
				if (!emailValidate(splitBySemicolon[i].trim()))
					result = false;
			}
		} else if (!emailValidate(mail))
			result = false;
		return result;
	}

	// WindowTitle Set method
	private void setWindowCustomTitleBar() {
		// The title views are looked up and their click listeners set on a short-lived thread. The
		// texts themselves are set only in returnres, which is posted back to the UI thread.
		final Thread thread = new Thread(null, new Runnable() {
			public void run() {
				try {

					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);

					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					title_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});

					title_right.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							windowTitleRightOnClick();
						}
					});

				} catch (Exception err) {
					// On failure the title spinner is hidden and the message logged. returnres is
					// still posted afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if (err.getMessage() != null)
						Log.d("CustomTileBackground", err.getMessage());
				}

				runOnUiThread(returnres);
			}

		}, "CustomTileBackground");
		thread.start();
	}

	/**
	 * Fills the custom title bar; the right-hand "Send" label is the one windowTitleRightOnClick
	 * answers. This is separate from returnRes (list rows) and returnRe (grand total).
	 */
	private Runnable returnres = new Runnable() {
		public void run() {

			title_left.setText("Back");
			title.setText("New Message");
			title_right.setText("Send");
			titleProgressBar.setVisibility(View.GONE);

		}
	};

	/**
	 * The FlagText saved with the draft picks both the loader and the body text. List modes label
	 * the last column "Total Price", and the profit modes label it "Profit". It runs on the
	 * loader thread, so the labels are set through setTextOnUiThread.
	 */
	public void getItemList() {
		final String[] selAr = { draftID };
		// FlagText is read again from the draft row here on the loader thread, instead of being
		// passed in from onCreate.
		Cursor cur1 = db.getRow("SaveDraft", "SaveDraftID=?", selAr);
		if (cur1 != null && cur1.getCount() > 0) {
			flag_text = cur1.getString(cur1.getColumnIndex("FlagText"));
		}
		cur1.close();
		if (flag_text.equals("ClosedOrder")) {
			setTextOnUiThread(p_right, "Total Price");
			// The body text is a string resource followed by the app's versionName and a period.
			// If the package lookup fails, the stack trace is printed and the body is left unset,
			// but the list still loads.
			try {
				setTextOnUiThread(matter_entered, getString(R.string.closedorder_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// This loader posts returnRes itself and sets no grand total.
			getClosedOrderList();
		} else if (flag_text.equals("Sales")) {
			try {
				setTextOnUiThread(matter_entered, getString(R.string.sales_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			setTextOnUiThread(p_right, "Total Price");
			getsaleList();
		} else if (flag_text.equals("Orders")) {
			setTextOnUiThread(p_right, "Total Price");
			try {
				setTextOnUiThread(matter_entered, getString(R.string.order_text)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getorderList();
		} else if (flag_text.equals("Inventory")) {
			setTextOnUiThread(p_right, "Total Price");
			try {
				setTextOnUiThread(matter_entered, getString(R.string.inventory_text)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getinventoryList();
		} else if (flag_text.equals("Today")) {
			setTextOnUiThread(p_right, "Profit");

			try {
				setTextOnUiThread(matter_entered, getString(R.string.profit_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getTodaysProfitList();
		} else if (flag_text.equals("Week")) {
			setTextOnUiThread(p_right, "Profit");
			try {
				setTextOnUiThread(matter_entered, getString(R.string.profit_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getWeeksprofit();
		} else if (flag_text.equals("Month")) {
			setTextOnUiThread(p_right, "Profit");
			try {
				setTextOnUiThread(matter_entered, getString(R.string.profit_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getMonthsprofit();
		} else if (flag_text.equals("Year")) {
			setTextOnUiThread(p_right, "Profit");
			try {
				setTextOnUiThread(matter_entered, getString(R.string.profit_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getYearlyprofit();

		} else if (flag_text.equals("DateRange")) {

			setTextOnUiThread(p_right, "Profit");
			try {
				setTextOnUiThread(matter_entered, getString(R.string.profit_mail)
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
						+ ".");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getDateRangeprofit();

		}

		// Every mode's loader has finished by now. For ClosedOrder, returnRes runs a second time,
		// but it clears the adapter before copying, so the rows end up the same.
		runOnUiThread(returnRes);

	}

	// Sets a view's text on the UI thread, where views may be changed.
	private void setTextOnUiThread(final TextView view, final CharSequence text) {
		runOnUiThread(new Runnable() {
			public void run() {
				view.setText(text);
			}
		});
	}

	/**
	 * Lists orders with status 0 whose DateAdded is earlier than the draft's date_added. Each
	 * row's price is unit price times quantity, rounded by CommonMethods.Round; for example 2.5
	 * and 4 give Round(10.0).
	 */
	public void getClosedOrderList() {

		totalRecordsInForm = 0;
		// query to get list of all completed orders

		Cursor cur1 = db.query("SELECT C.OrderID AS OrderID,C.Quantity AS Quantity,C.OrderStatus AS OrderStatus,C.UnitPurchasePrice AS UnitPurchasePrice,P.ProductName AS ProductName,"
				+ "P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C "
				+ "JOIN Products P "
				+ " JOIN Units U"
				+ " WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'", null);
		_itemsList = new ArrayList<RowData>();

		if (cur1 != null && cur1.getCount() > 0) {
			// The cursor is walked by count, with moveToNext after every row. A row that throws is
			// logged and skipped, and the rows after it are still read.
			for (int i = 0; i < cur1.getCount(); i++) {
				try {
					final RowData row = new RowData();

					row.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));
					row.setmR1C1(cur1.getString(cur1
							.getColumnIndex("ProductName")));
					row.setmR1C6("(SKU#"
							+ cur1.getString(cur1.getColumnIndex("SKUNo")) + ")");
					row.setmR1C2(cur1.getString(cur1
							.getColumnIndex("Quantity"))
							+ " "
							+ cur1.getString(cur1.getColumnIndex("Units")));
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1
							.getString(cur1
									.getColumnIndex("UnitPurchasePrice")))
							* Double.valueOf(cur1.getString(cur1
									.getColumnIndex("Quantity")))));
					// The currency symbol stored here is used by getView as a drawable resource
					// name.
					row.setmR1C4(new CommonMethods(this).getCurrencySymbol());
					_itemsList.add(row);

					totalRecordsInForm++;

				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}
				cur1.moveToNext();
			}
		}
		cur1.close();
		// With no real rows, a placeholder is added. It has only R1C2 (the not-found message) set
		// and a null ID, which getView lays out centered.
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		runOnUiThread(returnRes);

	}

	/**
	 * Lists active sales sold before date_added, with quantities rounded and the stored
	 * TotalSalePrice shown as is. IsTrackingOn goes into R1C11, where getView uses it to show the
	 * inventory icon. The grand total is the plain sum of TotalSalePrice.
	 */
	public void getsaleList() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Query to fetch details from Sales table
		final Cursor cur = db
				.query("SELECT C.IsTrackingOn AS IsTrackingOn,C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,"
						+ "C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName, P.SKUNo AS SKUNo, "
						+ "U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.SoldDate < '" + escapeSqlLiteral(date_added) + "'",
						null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					final RowData row = new RowData();

					row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
					row.setmR1C1(cur.getString(cur
							.getColumnIndex("ProductName")));
					row.setmR1C6("(SKU#"
							+ cur.getString(cur.getColumnIndex("SKUNo")) + ")");
					final double noOfItems = Double.valueOf(cur.getString(cur
							.getColumnIndex("NoOfItems")));
					row.setmR1C2(CommonMethods.Round(noOfItems) + " "
							+ cur.getString(cur.getColumnIndex("Units")));
					row.setmR1C3(cur.getString(cur
							.getColumnIndex("TotalSalePrice")));
					row.setmR1C11(cur.getString(cur
							.getColumnIndex("IsTrackingOn")));
					row.setmR1C4(new CommonMethods(this).getCurrencySymbol());

					// The price is parsed before the row is added. A price that Double.valueOf
					// cannot read, such as one with a comma, drops the row from both the list and
					// the total.
					double y = Double.valueOf(cur.getString(cur
							.getColumnIndex("TotalSalePrice")));
					grand_total_price += y;

					_itemsList.add(row);
					totalRecordsInForm++;

				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}
				cur.moveToNext();
			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		// The total goes on row1, and returnRe reads it there.
		row1.setmgrandprice(grand_total_price);
		runOnUiThread(returnRe);

	}

	/**
	 * Lists orders with status 1 added before date_added. Each row's price is Round(unit price ×
	 * quantity).
	 */
	public void getorderList() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Query to fetch details from Orders table
		final Cursor cur = db
				.query("SELECT C.OrderID AS OrderID,C.Quantity AS totalQuantity,C.UnitPurchasePrice AS UnitPurchasePrice,"
						+ "P.ProductName AS ProductName, P.SKUNo AS SKUNo, U.Units AS Units FROM Orders C "
						+ "JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1 AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'",
						null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					final RowData row = new RowData();

					row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
					row.setmR1C1(cur.getString(cur
							.getColumnIndex("ProductName")));
					row.setmR1C6("(SKU#"
							+ cur.getString(cur.getColumnIndex("SKUNo")) + ")");

					row.setmR1C2(cur.getString(cur
							.getColumnIndex("totalQuantity"))
							+ " "
							+ cur.getString(cur.getColumnIndex("Units")));
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur
							.getString(cur
									.getColumnIndex("UnitPurchasePrice")))
							* Double.valueOf(cur.getString(cur
									.getColumnIndex("totalQuantity")))));
					row.setmR1C4(new CommonMethods(this).getCurrencySymbol());

					// The rounded string is parsed back, so the grand total is a sum of rounded
					// values. For instance 1.333 × 3 = 3.999 is rounded before it is added.
					double y = Double.valueOf(CommonMethods.Round(Double
							.valueOf(cur.getString(cur
									.getColumnIndex("UnitPurchasePrice")))
							* Double.valueOf(cur.getString(cur
									.getColumnIndex("totalQuantity")))));
					grand_total_price += y;

					_itemsList.add(row);
					totalRecordsInForm++;

				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}
				cur.moveToNext();
			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);

	}

	/**
	 * Lists inventory purchases added before date_added, showing rounded AvailableQuantity and the
	 * stored TotalPurchasePrice.
	 */
	public void getinventoryList() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Query to fetch details from InventoryOrder table
		final Cursor cur = db
				.query("SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,C.TotalPurchasePrice AS TotalPurchasePrice,"
						+ "P.ProductName AS ProductName, P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C "
						+ "JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'",
						null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					final RowData row = new RowData();

					row.setm_ID(cur.getString(cur
							.getColumnIndex("InventoryOrderID")));
					row.setmR1C1(cur.getString(cur
							.getColumnIndex("ProductName")));
					row.setmR1C6("(SKU#"
							+ cur.getString(cur.getColumnIndex("SKUNo")) + ")");
					final double noOfItems = Double.valueOf(cur.getString(cur
							.getColumnIndex("AvailableQuantity")));
					row.setmR1C2(CommonMethods.Round(noOfItems) + " "
							+ cur.getString(cur.getColumnIndex("Units")));

					row.setmR1C3(cur.getString(cur
							.getColumnIndex("TotalPurchasePrice")));

					row.setmR1C4(new CommonMethods(this).getCurrencySymbol());

					// Each purchase price is rounded before it is summed into the grand total.
					double y = Double.valueOf(CommonMethods.Round(Double
							.valueOf(cur.getString(cur
									.getColumnIndex("TotalPurchasePrice")))));
					grand_total_price += y;
					_itemsList.add(row);
					totalRecordsInForm++;

				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}
				cur.moveToNext();
			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);

	}

	/**
	 * Lists sales whose SoldDate falls within the current day, from 00:00:00 to 23:59:59.999 of
	 * the day string from simpleFormattDate. DateAdded is bounded by date_added inclusively.
	 */
	public void getTodaysProfitList() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Calculating profit based on Todays sale data
		final String time = new CommonMethods(this).simpleFormattDate();

		final Cursor cur = db
				.query("SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,"
						+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,"
						+ "P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C "
						+ "JOIN Products P JOIN Units U"
						+ " WHERE C.SoldDate >= "
						+ "strftime('%Y-%m-%d %H:%M:%S', '"
						+ time
						+ " 00:00:00')"
						+ " AND C.SoldDate <= "
						+ "strftime('%Y-%m-%d %H:%M:%f', '"
						+ time
						+ " 23:59:59.999')"
						+ " AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded <= '" + escapeSqlLiteral(date_added) + "'", null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					final RowData row = new RowData();

					row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					row.setmR1C6("(SKU#" + cur.getString(cur.getColumnIndex("SKUNo")) + ")");
					row.setmR1C2(cur.getString(cur.getColumnIndex("NoOfItems")) + " " + cur.getString(cur.getColumnIndex("Units")));

					// Commas are removed before parsing, because Double.valueOf rejects them.
					// Profit is sale minus purchase; for example "1,200.50" and "950" give
					// Round(250.5).
					final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
					final String temp_sale_price = temp_sale.replace(",", "");

					final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
					final String temp_purchase_price = temp_purchase.replace(",", "");

					String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price));
					row.setmR1C3(profit_earned);

					row.setmR1C4(new CommonMethods(this).getCurrencySymbol());

					double y = Double.valueOf(CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price))));
					grand_total_price += y;

					_itemsList.add(row);
					totalRecordsInForm++;

				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}
				cur.moveToNext();
			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);
	}

	/**
	 * Lists sales from the moment returned by getWeekDate up to the end of the current day, with
	 * DateAdded earlier than date_added. Each row's profit is computed as in the today mode.
	 */
	public void getWeeksprofit() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Calculating profit based on weekly sale data
		final String time = new CommonMethods(this).getWeekDate();
		// The upper bound uses the current day string with 24:00:00 appended.
		final String t = new CommonMethods(this).simpleFormattDate();

		final Cursor cur = db.query(
				"SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.SoldDate AS SoldDate,"
						+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,"
						+ "P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C "
						+ "JOIN Products P JOIN Units U"
						+ " WHERE C.SoldDate >= " + "strftime('%Y-%m-%d %H:%M:%S', '" + time
						+ "')"
						+ " AND C.SoldDate <= "
						+ "strftime('%Y-%m-%d %H:%M:%S', '" + t
						+ " 24:00:00')"
						+ " AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID " + " AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'", null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					final RowData row = new RowData();

					row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					row.setmR1C6("(SKU#" + cur.getString(cur.getColumnIndex("SKUNo")) + ")");
					row.setmR1C2(cur.getString(cur.getColumnIndex("NoOfItems")) + " " + cur.getString(cur.getColumnIndex("Units")));

					final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
					final String temp_sale_price = temp_sale.replace(",", "");

					final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
					final String temp_purchase_price = temp_purchase.replace(",", "");

					final String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
					row.setmR1C3(profit_earned);

					row.setmR1C4(new CommonMethods(this).getCurrencySymbol());
					double y = Double.valueOf(CommonMethods
							.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price))));
					grand_total_price += y;

					_itemsList.add(row);
					totalRecordsInForm++;

				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}
				cur.moveToNext();
			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);
	}

	/**
	 * The query takes every active sale up to date_added. The one-month cutoff is applied in Java
	 * afterwards, using month_time from mdateModified.
	 */
	public void getMonthsprofit() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Calculating profit based on monthly sale data
		mdateModified();

		final Cursor cur = db
				.query("SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,"
						+ "C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
						+ "SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded <='" + escapeSqlLiteral(date_added) + "'",
						null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			try {
				// The cutoff and each SoldDate are parsed with yyyy-MM-dd. SimpleDateFormat.parse
				// ignores text after the date, so a time of day in SoldDate is dropped. A
				// ParseException ends the whole loop, keeping the rows collected so far.
				final Date datemonth = new SimpleDateFormat("yyyy-MM-dd")
						.parse(month_time);

				for (int i = 0; i < cur.getCount(); i++) {
					final Date d = new SimpleDateFormat("yyyy-MM-dd").parse(cur
							.getString(cur.getColumnIndex("SoldDate")));
					// Keeps sales on or after the cutoff day.
					if (datemonth.before(d) || datemonth.equals(d)) {
						try {
							final RowData row = new RowData();

							row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
							row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
							row.setmR1C6("(SKU#" + cur.getString(cur.getColumnIndex("SKUNo")) + ")");
							row.setmR1C2(cur.getString(cur.getColumnIndex("NoOfItems")) + " "
									+ cur.getString(cur.getColumnIndex("Units")));
							final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
							final String temp_sale_price = temp_sale.replace(",", "");

							final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
							final String temp_purchase_price = temp_purchase.replace(",", "");
							String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
							row.setmR1C3(profit_earned);

							row.setmR1C4(new CommonMethods(this).getCurrencySymbol());
							double y = Double.valueOf(CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price))));
							grand_total_price += y;

							_itemsList.add(row);
							totalRecordsInForm++;
						} catch (final Exception err) {
							if (err.getMessage() != null)
								Log.d("getData", err.getMessage());
						}
					}
					cur.moveToNext();
				}
			} catch (final ParseException e) {

			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);
	}

	/**
	 * Like the month mode, but with year_time as the cutoff. The query has no DateAdded bound, so
	 * the one-year cutoff is the only date filter.
	 */
	public void getYearlyprofit() {
		double grand_total_price = 0.0;
		row1 = new RowData();
		// Calculating profit based on yearly sale data
		yearsDate();

		totalRecordsInForm = 0;

		final Cursor cur = db
				.query("SELECT C.SalesDetailID  AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,"
						+ "C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN "
						+ "Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
						null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			try {
				// The cutoff is parsed once before the loop. Each SoldDate is parsed per row, and
				// a ParseException stops the loop with the rows collected so far.
				final Date dateyear = new SimpleDateFormat("yyyy-MM-dd").parse(year_time);

				for (int i = 0; i < cur.getCount(); i++) {
					final Date d = new SimpleDateFormat("yyyy-MM-dd").parse(cur.getString(cur.getColumnIndex("SoldDate")));
					if (dateyear.before(d) || dateyear.equals(d)) {
						try {
							final RowData row = new RowData();

							row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
							row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
							row.setmR1C6("(SKU#" + cur.getString(cur.getColumnIndex("SKUNo")) + ")");
							row.setmR1C2(cur.getString(cur.getColumnIndex("NoOfItems")) + " " + cur.getString(cur.getColumnIndex("Units")));

							final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
							final String temp_sale_price = temp_sale.replace(",", "");

							final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
							final String temp_purchase_price = temp_purchase.replace(",", "");
							final String profit_earned = CommonMethods
									.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
							row.setmR1C3(profit_earned);

							row.setmR1C4(new CommonMethods(this).getCurrencySymbol());
							double y = Double
									.valueOf(CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price))));
							grand_total_price += y;

							_itemsList.add(row);
							totalRecordsInForm++;

						} catch (final Exception err) {
							if (err.getMessage() != null)
								Log.d("getData", err.getMessage());
						}
					}
					cur.moveToNext();
				}
			} catch (final ParseException e) {

			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);
	}

	/**
	 * Lists active sales from flag_begin_date 00:00:00 to flag_end_date 23:59:59.999, with
	 * DateAdded up to date_added. Each row's profit is sale minus purchase with commas removed.
	 */
	public void getDateRangeprofit() {
		double grand_total_price = 0.0;

		row1 = new RowData();
		totalRecordsInForm = 0;
		// Calculating profit based on date range
		final String condition = "C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '" + flag_begin_date
				+ " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '" + flag_end_date + " 23:59:59.999')";
		final Cursor cur = db
				.query("SELECT C.SalesDetailID AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,"
						+ "C.TotalPurchasePrice AS TotalPurchasePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
						+ "SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded <= '"
						+ escapeSqlLiteral(date_added) + "' AND " + condition, null);
		_itemsList = new ArrayList<RowData>();

		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					final RowData row = new RowData();

					if (!condition.equals("")) {
						row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C6("(SKU#" + cur.getString(cur.getColumnIndex("SKUNo")) + ")");
						row.setmR1C2(cur.getString(cur.getColumnIndex("NoOfItems")) + " " + cur.getString(cur.getColumnIndex("Units")));

						final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
						final String temp_sale_price = temp_sale.replace(",", "");

						final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
						final String temp_purchase_price = temp_purchase.replace(",", "");
						final String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						row.setmR1C3(profit_earned);

						row.setmR1C4(new CommonMethods(this).getCurrencySymbol());
						double y = Double.valueOf(CommonMethods.Round(Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						grand_total_price += y;

						_itemsList.add(row);
						totalRecordsInForm++;
					}
				} catch (final Exception err) {
					if (err.getMessage() != null)
						Log.d("getData", err.getMessage());
				}

				cur.moveToNext();
			}
		}
		cur.close();
		if (totalRecordsInForm == 0) {
			final RowData row = new RowData();
			row.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
		row1.setmgrandprice(grand_total_price);

		runOnUiThread(returnRe);
	}

	/**
	 * Runs on the UI thread. It copies rows into the adapter only when the list has any, then
	 * always dismisses the wait dialog. If no mode matched, the list is empty and the adapter
	 * keeps what it had.
	 */
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};

	// Shows the grand total of the loaded list
	private Runnable returnRe = new Runnable() {

		@Override
		public void run() {
			// Relies on a loader having set row1 before this is posted. The total is rounded again
			// for display.
			grand_total.setText("" + CommonMethods.Round(row1.getmgrandprice()));
		}
	};

	/**
	 * Set in onCreate and run once on the loader thread.
	 */
	private Runnable viewItemList;

	/**
	 * Builds month_time as a leading space, the year, a month part and the day of the month. The
	 * month part is Calendar.MONTH, which counts from zero, padded when below ten: MONTH 5 (June)
	 * gives "05", the previous month as a one-based number. The day is not padded.
	 */
	private void mdateModified() {
		final Calendar c = Calendar.getInstance();

		month_time = "";
		if (c.get(Calendar.MONTH) + 1 < 10) {
			month_time = month_time + " " + c.get(Calendar.YEAR) + "-" + 0
					+ (c.get(Calendar.MONTH) + 1 - 1) + "-"
					+ c.get(Calendar.DATE);
		} else {
			month_time = month_time + " " + c.get(Calendar.YEAR) + "-"
					+ (c.get(Calendar.MONTH) + 1 - 1) + "-"
					+ c.get(Calendar.DATE);
		}

	}

	/**
	 * Builds year_time: a leading space, last year's number, the current one-based month
	 * zero-padded below ten, and the current day of the month. For example, MONTH 2 gives month
	 * part "03" in the previous year.
	 */
	private void yearsDate() {
		final Calendar c = Calendar.getInstance();

		year_time = "";
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		if (month + 1 < 10) {
			year_time = year_time + " " + (year - 1) + "-" + 0
					+ (month + 1) + "-" + c.get(Calendar.DATE);
		} else {
			year_time = year_time + " " + (year - 1) + "-" + (month + 1)
					+ "-" + c.get(Calendar.DATE);
		}

	}

	@Override
	public void onDestroy() {
		// The database opened in onCreate is closed here. An error while closing is only logged.
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

	}

	// Method to validate email id
	private boolean emailValidate(String mail) {
		// matches() requires the whole string to fit EMAIL_PATTERN. A partial match does not
		// count.
		emailMatcher = emailPattern.matcher(mail);
		return emailMatcher.matches();
	}

	/**
	 * A one-button message dialog used by the send checks. The field passed in gets focus, so the
	 * user is on the bad field once the dialog closes.
	 */
	public class CustomDialog1 extends Dialog implements View.OnClickListener {
		private TextView dialog_title;
		private Button okButton;

		public CustomDialog1(Context context, String name, EditText control) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			if (control != null)
				control.requestFocus();
			dialog_title.setText(name);
			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// Only the OK button is registered, so this check just guards against other views.
			if (v == okButton) {
				dismiss();
			}

		}

	}

	// method to show dialog
	private void showDialog(final String name, final EditText control) {
		// Creates and shows a new dialog on every call. control may be null when there is no field
		// to focus.
		final MailDrafts.CustomDialog1 custom1 = new CustomDialog1(this, name,
				control);
		custom1.show();
	}

	/**
	 * items is the same list the ArrayAdapter stores, so clear and add made through the adapter
	 * also show up in items.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;
		private Context ctx;

		public ProgressAdapter(Context c, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(c, textViewResourceId, objects);
			this.items = objects;
			ctx = c;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				// Inflates a new row only when no recycled view is passed in.
				final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.mail_list, null);
			}
			final RowData row = items.get(position);
			if (row != null) {

				final TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
				final TextView R1C2 = (TextView) v
						.findViewById(R.id.item_quantity);
				final TableRow table_row = (TableRow) v
						.findViewById(R.id.table_row);
				final TextView R1C3 = (TextView) v
						.findViewById(R.id.item_price);
				final ImageView image = (ImageView) v
						.findViewById(R.id.currency_symbol);
				final TextView R1C6 = (TextView) v.findViewById(R.id.item_code);
				final ImageView inventory_item = (ImageView) v
						.findViewById(R.id.inventory_item);

				// A null ID marks a placeholder row. When there are no records, the message is
				// centered and the name, price and SKU views are hidden.
				if (row.getm_ID() == null) {

					if (totalRecordsInForm == 0) {
						R1C2.setGravity(Gravity.CENTER);
						R1C1.setVisibility(View.GONE);
						table_row.setGravity(Gravity.CENTER);
						R1C2.setBackgroundResource(0);
						R1C3.setVisibility(View.GONE);
						R1C6.setVisibility(View.GONE);
					} else {
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C6.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.GONE);

					}
				}
				if (R1C1 != null) {
					R1C1.setText(row.getmR1C1());
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
				}

				if (R1C3 != null) {
					R1C3.setText(row.getmR1C3());
				}
				if (R1C6 != null) {
					row.getmR1C6();
					R1C6.setText(row.getmR1C6());
				}
				if (image != null) {
					if (row.getmR1C4() != null) {
						// R1C4 holds a drawable name looked up at runtime. getIdentifier returns 0
						// when there is no such drawable, and setBackgroundResource(0) then clears
						// the background.
						image.setBackgroundResource(ctx
								.getResources()
								.getIdentifier(row.getmR1C4(), "drawable",
										ctx.getPackageName()));
					}
				}

				// Only the sales loader sets R1C11. "0" hides the inventory icon, any other value
				// shows it, and null leaves it as it was.
				if (row.getmR1C11() != null) {

					if (!row.getmR1C11().equals("0")) {
						inventory_item.setVisibility(View.VISIBLE);
					} else {

						inventory_item.setVisibility(View.GONE);
					}
				}
			}

			return v;
		}

	}

	// Hardware key listener
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and then clicks the left title, which starts ShowDrafts with
		// the filter flags. Other keys return false and are not handled here.
		boolean consumed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			title_left.performClick();
			consumed = true;
		}
		return consumed;
	}

	// Sends the mail in background and deletes the file and draft when sent
	private class SendingMailAction extends AsyncTask<String, Void, String> {
		/**
		 * Null means the send succeeded. Otherwise it holds the failure text, and onPostExecute
		 * only checks whether it is null.
		 */
		public String Error = null;

		@Override
		protected void onPreExecute() {

			// The progress dialog cannot be cancelled, so the user waits until onPostExecute
			// dismisses it.
			mail_ProgressDialog = new ProgressDialog(MailDrafts.this);
			mail_ProgressDialog.setCancelable(false);
			mail_ProgressDialog.setTitle("Please wait...");
			mail_ProgressDialog.setMessage("Sending mail");
			mail_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread. It calls the web service with the database version and
			// feature flags from CommonMethods. The send counts as successful only when the first
			// response has a non-empty SendProductListMail result.
			final ArrayList<ResponseStatus> sendData = webMethods.sendListDetails(new CommonMethods(MailDrafts.this).getDBVer(), new CommonMethods(
					MailDrafts.this).getAppFeatures());

			if (sendData != null && sendData.size() > 0) {
				if (!sendData.get(0).getSendProductListMailResult().equalsIgnoreCase("")) {
					Error = null;
				} else {
					Error = "Email couldn't be sent.";
				}
			} else {
				Error = "Email couldn't be sent.";
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the screen is finished, mailList.dat and the draft row are deleted, and
			// ShowDrafts is started with the filter flags. On failure the draft and file stay, so
			// the user can try again.
			mail_ProgressDialog.dismiss();
			if (result != null) {
				Toast.makeText(MailDrafts.this, "Email not sent.", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(MailDrafts.this, "Email send successfully.", Toast.LENGTH_LONG).show();
				
				finish();
				deleteFile("mailList.dat");
				// The draft ID is put inside quotes in the SQL text, with any single quotes
				// doubled.
				db.deleteRow("SaveDraft", "SaveDraftID = '" + escapeSqlLiteral(draftID) + "'");

				Intent new_activity = new Intent(getApplicationContext(), ShowDrafts.class);
				new_activity.putExtra("flagorders", flagorders);
				new_activity.putExtra("flagcompleted", flagcompleted);
				new_activity.putExtra("flagsales", flagsales);
				new_activity.putExtra("flaginventory", flaginventory);
				new_activity.putExtra("flag_begin_date", flag_begin_date);
				new_activity.putExtra("flag_end_date", flag_end_date);
				new_activity.putExtra("flag_today", flag_today);
				new_activity.putExtra("flag_week", flag_week);
				new_activity.putExtra("flag_month", flag_month);
				new_activity.putExtra("flag_year", flag_year);
				startActivity(new_activity);

			}

		}

	}

	/**
	 * Joins the first and last name of the first Users row with a space. With no row, the result
	 * is just " ".
	 */
	private String getusername() {

		String temp1 = "", temp2 = "";
		final Cursor cur_user = db.getRow("Users", null, null);
		if (cur_user != null && cur_user.getCount() > 0) {
			temp1 = cur_user.getString(cur_user.getColumnIndex("FirstName"));
			temp2 = cur_user.getString(cur_user.getColumnIndex("LastName"));
		}
		cur_user.close();

		return temp1 + " " + temp2;
	}

	/**
	 * Returns the Emailid of the first Users row, or "" when there is none. It fills the from
	 * element of the XML.
	 */
	private String getuserID() {

		String my_id = "";
		final Cursor cur_user = db.getRow("Users", null, null);
		if (cur_user != null && cur_user.getCount() > 0) {
			my_id = cur_user.getString(cur_user.getColumnIndex("Emailid"));
		}
		cur_user.close();

		return my_id;
	}

	// create XML file in XML format
	private void callEmailIntent() {
		// The currency code, not the drawable symbol the list uses, prefixes every price in the
		// XML.
		currency_symbol = new CommonMethods(this).getCurrencyCode();

		final String[] selAr = { draftID };
		// FlagText is read again so the XML matches the mode of this draft.
		Cursor cur_draft = db.getRow("SaveDraft", "SaveDraftID=?", selAr);
		if (cur_draft != null && cur_draft.getCount() > 0) {
			flag_text = cur_draft.getString(cur_draft
					.getColumnIndex("FlagText"));
		}
		cur_draft.close();
		// The header and the mailformat element come first. Recipients and subject are
		// HTML-encoded, while the name, the from address and the body are inserted as they are.
		temp = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		temp = temp + "<commands><mailformat><target>product</target>";
		temp = temp + "<name>" + getusername() + "</name>";

		temp = temp + "<from>" + getuserID() + "</from>";
		temp = temp + "<to>" + TextUtils.htmlEncode(email.getText().toString()) + "</to>";
		if (mail_cc.getText().toString() != null) {
			temp = temp + "<cc>" + TextUtils.htmlEncode(mail_cc.getText().toString()) + "</cc>";
		} else {
			temp = temp + "<cc>" + "</cc>";
		}
		temp = temp + "<bcc>" + TextUtils.htmlEncode(mail_bcc.getText().toString()) + "</bcc>";

		if (flag_text.equals("Sales")) {
			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			// The body is whatever text the loader put on screen for this mode.
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			// isprofit is 0 in the list modes, which fill totalprice and leave profit empty. The
			// profit modes write 1 and do the reverse.
			temp = temp + "<isprofit>" + 0 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";

			// Cursor to fetch data from sales Table
			final Cursor cur = db
					.query("SELECT C.IsTrackingOn AS IsTrackingOn,C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,"
							+ "C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
							+ "SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.SoldDate < '"
							+ escapeSqlLiteral(date_added) + "'", null);

			if (cur != null && cur.getCount() > 0) {
				// The loop counts from one to the cursor count, while moveToNext moves the cursor
				// itself.
				for (int i = 1; i <= cur.getCount(); i++) {
					// For example, a stored "yyyy-MM-dd HH:mm:ss" value becomes "MMM dd, yyyy". A
					// value that does not parse is used unchanged.
					final String s = convertFormat(cur.getString(cur.getColumnIndex("SoldDate")),
							"yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
					product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

					quant_unit = cur.getString(cur.getColumnIndex("Units"));
					new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));
					quantity_unit = new_quant + " " + quant_unit;

					temp = temp + "<product>";
					// Tracked sales get "(I)" before the SKU; untracked ones, marked "0", do not.
					// Both get an italic "Sold on" date.
					if (cur.getString(cur.getColumnIndex("IsTrackingOn"))
							.equals("0")) {
						temp = temp + "<productname>"
								+ cur.getString(cur.getColumnIndex("ProductName"))
								+ " " + "(" + "SKU#" + product_sku + ")" + " "
								+ "<i>Sold on " + s + "</i>" + "</productname>";
					} else {
						temp = temp + "<productname>"
								+ cur.getString(cur.getColumnIndex("ProductName"))
								+ " " + "(I)" + "(" + "SKU#" + product_sku + ")"
								+ " " + "<i>Sold on " + s + "</i>"
								+ "</productname>";

					}
					temp = temp + "<qty>" + quantity_unit + "</qty>";
					temp = temp + "<totalprice>" + currency_symbol + " "
							+ cur.getString(cur.getColumnIndex("TotalSalePrice"))
							+ "</totalprice>";
					temp = temp + "<profit>" + "</profit>";
					temp = temp + "</product>";
					cur.moveToNext();
				}

			}

			cur.close();

			temp = temp + "</products></commands>";

			WriteDataToFile(temp);

		} else if (flag_text.equals("ClosedOrder")) {

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 0 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";

			// Cursor to fetching data from Orders table
			final Cursor cur = db.query("SELECT C.OrderID AS OrderID,C.Quantity AS Quantity,C.OrderStatus AS OrderStatus,C.UnitPurchasePrice AS UnitPurchasePrice,P.ProductName AS ProductName,"
					+ "P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C  "
					+ "JOIN Products P  JOIN Units U "
					+ "WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'",
					null);

			if (cur != null && cur.getCount() > 0) {
				for (int i = 1; i <= cur.getCount(); i++) {

					product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

					quant_unit = cur.getString(cur.getColumnIndex("Units"));
					new_quant = cur.getString(cur.getColumnIndex("Quantity"));
					quantity_unit = new_quant + " " + quant_unit;
					// Commas are removed from the unit price before multiplying, and the product
					// is rounded, as in the on-screen list.
					String price_total = CommonMethods.Round(Double.valueOf(cur.getString(
							cur.getColumnIndex("UnitPurchasePrice")).replace(",", ""))
							* Double.valueOf(cur.getString(cur.getColumnIndex("Quantity"))));

					temp = temp + "<product>";

					temp = temp + "<productname>"
							+ cur.getString(cur.getColumnIndex("ProductName"))
							+ " " + "(" + "SKU#" + product_sku + ")"
							+ "</productname>";

					temp = temp + "<qty>" + quantity_unit + "</qty>";
					temp = temp + "<totalprice>" + currency_symbol + " "
							+ price_total + "</totalprice>";
					temp = temp + "<profit>" + "</profit>";
					temp = temp + "</product>";
					cur.moveToNext();
				}

			}

			cur.close();
			temp = temp + "</products></commands>";
			WriteDataToFile(temp);

		} else if (flag_text.equals("Orders")) {

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 0 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";
			final Cursor cur = db.query("SELECT C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,"
					+ "P.ProductName AS ProductName, P.SKUNo AS SKUNo, U.Units AS Units FROM Orders C "
					+ "JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.OrderStatus = 1 AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'",
					null);

			if (cur != null && cur.getCount() > 0) {
				for (int i = 1; i <= cur.getCount(); i++) {
					product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

					quant_unit = cur.getString(cur.getColumnIndex("Units"));
					new_quant = cur.getString(cur.getColumnIndex("Quantity"));
					quantity_unit = new_quant + " " + quant_unit;

					String price_total = CommonMethods.Round(Double.valueOf(cur.getString(
							cur.getColumnIndex("UnitPurchasePrice")).replace(",", ""))
							* Double.valueOf(cur.getString(cur.getColumnIndex("Quantity"))));
					temp = temp + "<product>";

					temp = temp + "<productname>"
							+ cur.getString(cur.getColumnIndex("ProductName"))
							+ " " + "(" + "SKU#" + product_sku + ")"
							+ "</productname>";

					temp = temp + "<qty>" + quantity_unit + "</qty>";
					temp = temp + "<totalprice>" + currency_symbol + " "
							+ price_total + "</totalprice>";
					temp = temp + "<profit>" + "</profit>";
					temp = temp + "</product>";
					cur.moveToNext();
				}

			}

			cur.close();
			temp = temp + "</products></commands>";
			WriteDataToFile(temp);

		} else if (flag_text.equals("Inventory")) {

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 0 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";

			// Same rows as getinventoryList, with the stored purchase total written as is.
			final Cursor cur = db
					.query("SELECT C.InventoryOrderID AS InventoryOrderID,C.AvailableQuantity AS AvailableQuantity,"
							+ "C.TotalPurchasePrice AS TotalPurchasePrice,"
							+ "P.ProductName AS ProductName, P.SKUNo AS SKUNo,U.Units AS Units FROM InventoryOrder C "
							+ "JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'",
							null);

			if (cur != null && cur.getCount() > 0) {
				for (int i = 1; i <= cur.getCount(); i++) {

					product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

					quant_unit = cur.getString(cur.getColumnIndex("Units"));
					new_quant = cur.getString(cur
							.getColumnIndex("AvailableQuantity"));
					quantity_unit = new_quant + " " + quant_unit;

					temp = temp + "<product>";

					temp = temp + "<productname>"
							+ cur.getString(cur.getColumnIndex("ProductName"))
							+ " " + "(" + "SKU#" + product_sku + ")"
							+ "</productname>";

					temp = temp + "<qty>" + quantity_unit + "</qty>";
					temp = temp
							+ "<totalprice>"
							+ currency_symbol
							+ " "
							+ cur.getString(cur
									.getColumnIndex("TotalPurchasePrice"))
							+ "</totalprice>";
					temp = temp + "<profit>" + "</profit>";
					temp = temp + "</product>";
					cur.moveToNext();
				}

			}

			cur.close();
			temp = temp + "</products></commands>";
			WriteDataToFile(temp);

		} else if (flag_text.equals("Today")) {

			// The same one-day window as getTodaysProfitList, except that DateAdded must be
			// strictly earlier than date_added.
			final String time = new CommonMethods(this).simpleFormattDate();

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 1 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";

			// Cursor to fetching data from Sales table
			final Cursor cur = db
					.query("SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,"
							+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.SoldDate >= " + "strftime('%Y-%m-%d %H:%M:%S', '" + time
							+ " 00:00:00')" + " AND C.SoldDate <= "
							+ "strftime('%Y-%m-%d %H:%M:%f', '" + time
							+ " 23:59:59.999')"
							+ " AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'", null);

			if (cur != null && cur.getCount() > 0) {
				for (int i = 1; i <= cur.getCount(); i++) {
					// Each row's work, including moveToNext, sits inside the try, and a failure is
					// only logged.
					try {
						product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

						quant_unit = cur.getString(cur.getColumnIndex("Units"));
						new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));
						quantity_unit = new_quant + " " + quant_unit;

						final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
						final String temp_sale_price = temp_sale.replace(",", "");

						final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
						final String temp_purchase_price = temp_purchase.replace(",", "");
						final String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));

						temp = temp + "<product>";

						temp = temp + "<productname>" + cur.getString(cur.getColumnIndex("ProductName")) + " " + "(" + "SKU#" + product_sku + ")"
								+ "</productname>";

						temp = temp + "<qty>" + quantity_unit + "</qty>";
						temp = temp + "<totalprice>" + "</totalprice>";

						temp = temp + "<profit>" + currency_symbol + " " + profit_earned + "</profit>";
						temp = temp + "</product>";
						cur.moveToNext();
					} catch (final Exception err) {
						if (err.getMessage() != null)
							Log.d("getData", err.getMessage());
					}
				}
				cur.close();
			}

			temp = temp + "</products></commands>";
			WriteDataToFile(temp);
		} else if (flag_text.equals("Week")) {

			// The same window as getWeeksprofit: from getWeekDate up to the current day at
			// 24:00:00.
			final String time = new CommonMethods(this).getWeekDate();
			final String t = new CommonMethods(this).simpleFormattDate();

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 1 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";
			final Cursor cur = db
					.query("SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.SoldDate AS SoldDate,"
							+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
							+ " WHERE C.SoldDate >= "
							+ "strftime('%Y-%m-%d %H:%M:%S', '"
							+ time
							+ "')"
							+ " AND C.SoldDate <= "
							+ "strftime('%Y-%m-%d %H:%M:%S', '"
							+ t
							+ " 24:00:00')"
							+ " AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded < '" + escapeSqlLiteral(date_added) + "'", null);

			if (cur != null && cur.getCount() > 0) {
				for (int i = 1; i <= cur.getCount(); i++) {
					product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

					quant_unit = cur.getString(cur.getColumnIndex("Units"));
					new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));
					quantity_unit = new_quant + " " + quant_unit;

					final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
					final String temp_sale_price = temp_sale.replace(",", "");

					final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
					final String temp_purchase_price = temp_purchase.replace(",", "");

					final String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));

					temp = temp + "<product>";

					temp = temp + "<productname>" + cur.getString(cur.getColumnIndex("ProductName")) + " " + "(" + "SKU#" + product_sku
							+ ")" + "</productname>";

					temp = temp + "<qty>" + quantity_unit + "</qty>";
					temp = temp + "<totalprice>" + "</totalprice>";

					temp = temp + "<profit>" + currency_symbol + " " + profit_earned + "</profit>";
					temp = temp + "</product>";
					cur.moveToNext();
				}
			}

			cur.close();

			temp = temp + "</products></commands>";
			WriteDataToFile(temp);
		} else if (flag_text.equals("Month")) {

			// month_time is recomputed here rather than reused from the loader, then parsed below
			// with the same on-or-after rule.
			mdateModified();

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 1 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";

			// Cursor to fetching data from Sales Table
			final Cursor cur = db
					.query("SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,"
							+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
							+ "P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded <='"
							+ escapeSqlLiteral(date_added) + "'", null);

			if (cur != null && cur.getCount() > 0) {
				try {
					final Date datemonth = new SimpleDateFormat("yyyy-MM-dd")
							.parse(month_time);

					for (int i = 1; i <= cur.getCount(); i++) {
						final Date d = new SimpleDateFormat("yyyy-MM-dd")
								.parse(cur.getString(cur.getColumnIndex("SoldDate")));
						if (datemonth.before(d) || datemonth.equals(d)) {
							product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

							quant_unit = cur.getString(cur.getColumnIndex("Units"));
							new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));
							quantity_unit = new_quant + " " + quant_unit;

							final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
							final String temp_sale_price = temp_sale.replace(",", "");

							final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
							final String temp_purchase_price = temp_purchase.replace(",", "");
							final String profit_earned = CommonMethods
									.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
							temp = temp + "<product>";

							temp = temp + "<productname>" + cur.getString(cur.getColumnIndex("ProductName")) + " " + "(" + "SKU#" + product_sku
									+ ")" + "</productname>";

							temp = temp + "<qty>" + quantity_unit + "</qty>";
							temp = temp + "<totalprice>" + "</totalprice>";

							temp = temp + "<profit>" + currency_symbol + " " + profit_earned + "</profit>";
							temp = temp + "</product>";
						}
						cur.moveToNext();
					}
				} catch (ParseException e) {

				}
			}

			cur.close();

			temp = temp + "</products></commands>";
			WriteDataToFile(temp);

		} else if (flag_text.equals("Year")) {

			// year_time is recomputed. As in getYearlyprofit, the query has no DateAdded bound.
			yearsDate();
			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 1 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";
			final Cursor cur2 = db
					.query("SELECT C.SalesDetailID  AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,"
							+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"
							+ " FROM SalesDetails C JOIN Products "
							+ "P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
							null);
			if (cur2 != null && cur2.getCount() > 0) {
				try {
					final Date dateyear = new SimpleDateFormat("yyyy-MM-dd")
							.parse(year_time);

					for (int i = 1; i <= cur2.getCount(); i++) {
						final Date d = new SimpleDateFormat("yyyy-MM-dd")
								.parse(cur2.getString(cur2.getColumnIndex("SoldDate")));
						if (dateyear.before(d) || dateyear.equals(d)) {

							product_sku = cur2.getString(cur2
									.getColumnIndex("SKUNo"));

							final String temp_sale = cur2.getString(cur2
									.getColumnIndex("TotalSalePrice"));
							final String temp_sale_price = temp_sale.replace(
									",", "");

							final String temp_purchase = cur2.getString(cur2
									.getColumnIndex("TotalPurchasePrice"));
							final String temp_purchase_price = temp_purchase
									.replace(",", "");

							final String profit_earned = CommonMethods
									.Round((Double.valueOf(temp_sale_price)
											- Double.valueOf(temp_purchase_price)));

							quant_unit = cur2.getString(cur2
									.getColumnIndex("Units"));
							new_quant = cur2.getString(cur2
									.getColumnIndex("NoOfItems"));
							quantity_unit = new_quant + " " + quant_unit;

							temp = temp + "<product>";

							temp = temp
									+ "<productname>"
									+ cur2.getString(cur2
											.getColumnIndex("ProductName"))
									+ " " + "(" + "SKU#" + product_sku + ")"
									+ "</productname>";

							temp = temp + "<qty>" + quantity_unit + "</qty>";
							temp = temp + "<totalprice>" + "</totalprice>";

							temp = temp + "<profit>" + currency_symbol + " "
									+ profit_earned + "</profit>";
							temp = temp + "</product>";
						}
						cur2.moveToNext();
					}
				} catch (ParseException e) {

				}
			}
			cur2.close();

			temp = temp + "</products></commands>";
			WriteDataToFile(temp);
		} else if (flag_text.equals("DateRange")) {

			temp = temp + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
					+ "</subject>";
			temp = temp + "<body>" + matter_entered.getText().toString()
					+ "</body>";
			temp = temp + "<isprofit>" + 1 + "</isprofit>" + "</mailformat>";
			temp = temp + "<products>";

			// Cursor to fetching data from Sales Table
			final Cursor cur = db
					.query("SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,"
							+ "C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,C.SoldDate AS SoldDate,"
							+ "P.ProductName AS ProductName," + "P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.DateAdded <= '" + escapeSqlLiteral(date_added) + "'"
							+ " AND C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', ?) AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', ?)",
							new String[] { flag_begin_date + " 00:00:00", flag_end_date + " 23:59:59.999" });
			if (cur != null && cur.getCount() > 0) {
				for (int i = 1; i <= cur.getCount(); i++) {
					quant_unit = cur.getString(cur.getColumnIndex("Units"));
					new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));
					quantity_unit = new_quant + " " + quant_unit;
					product_sku = cur.getString(cur.getColumnIndex("SKUNo"));

					final String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
					final String temp_sale_price = temp_sale.replace(",", "");
					final String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
					final String temp_purchase_price = temp_purchase.replace(",", "");

					String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
					temp = temp + "<product>";

					temp = temp + "<productname>" + cur.getString(cur.getColumnIndex("ProductName")) + " " + "(" + "SKU#" + product_sku
							+ ")" + "</productname>";

					temp = temp + "<qty>" + quantity_unit + "</qty>";
					temp = temp + "<totalprice>" + "</totalprice>";

					temp = temp + "<profit>" + currency_symbol + " " + profit_earned + "</profit>";
					temp = temp + "</product>";

					cur.moveToNext();

				}
			}

			cur.close();

			temp = temp + "</products></commands>";
			WriteDataToFile(temp);
		}

	}

	/**
	 * Reformats a date string between two SimpleDateFormat patterns. Any failure, including a null
	 * or malformed input, returns the input unchanged.
	 */
	private String convertFormat(final String strDate, final String srcForm, final String destForm) {
		final SimpleDateFormat m_srcForm = new SimpleDateFormat(srcForm);
		final SimpleDateFormat m_destForm = new SimpleDateFormat(destForm);
		try {
			final Date date = m_srcForm.parse(strDate);
			final String newDate = m_destForm.format(date);
			return newDate;
		} catch (final Exception e) {
			return strDate;
		}
	}

	// Doubles single quotes so the value stays inside a quoted SQL string literal
	private static String escapeSqlLiteral(final String value) {
		// Doubles each single quote, so "it's" becomes "it''s". String.valueOf turns a null into
		// the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	// Writing data to file
	public String WriteDataToFile(String data) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;

		try {
			fOut = openFileOutput("mailList.dat", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(data.trim());
			osw.flush();

		} catch (final Exception e) {

		} finally {
			// The writer is closed before the stream it wraps. An error while closing is ignored.
			try {
				if (osw != null)
					osw.close();
				if (fOut != null)
					fOut.close();
			} catch (final IOException e) {

			}
		}
		return data;
	}

}
