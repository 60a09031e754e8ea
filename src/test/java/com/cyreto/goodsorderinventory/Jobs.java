package com.cyreto.goodsorderinventory;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.os.Looper;
import android.widget.EditText;

/** Steps that the job tests take as a user would. */
final class Jobs {

	private Jobs() {
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until the activity has started another one, then shows that one. */
	static Activity next() throws Exception {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppStart.follow();
	}

	/** Clicks a view, then shows the activity that the click starts. */
	static Activity next(Activity activity, int id) throws Exception {
		click(activity, id);
		return next();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks a view once its listener is bound (title bars bind theirs on a worker thread). */
	static void click(Activity activity, int id) throws Exception {
		waitFor(() -> activity.findViewById(id).hasOnClickListeners());
		clickNow(activity, id);
	}

	static void clickNow(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickNow(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view with a finger: a down and an up event at its middle. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row view at a position of a list, laid out. */
	static View row(Activity activity, int listId, int position) {
		return row((ListView) activity.findViewById(listId), position);
	}

	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A registered user whose settings are made: the state after the first run. */
	static void registered() {
		user();
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.executeQuery("UPDATE Currency SET IsActive=1 WHERE CurrencyID=1");
		db.close();
	}

	/** A registered user who has made no settings yet. */
	static void user() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.createTables();
		db.close();
		new ModifyTable().modifyTable(db);
		db.open();
		ContentValues user = new ContentValues();
		user.put("UserID", 1);
		user.put("FirstName", "Ann");
		user.put("LastName", "Shop");
		user.put("Emailid", "ann@shop.example");
		db.insertRow("Users", user);
		db.close();
	}

	/** One value of a query, as text. */
	static String value(String sql, String... args) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		Cursor cur = db.query(sql, args);
		String value = cur.getCount() > 0 ? cur.getString(0) : null;
		cur.close();
		db.close();
		return value;
	}

	/** The sample categories and products that registration writes, as Register writes them. */
	static void samples() {
		sql("INSERT INTO Category (CategoryID, CategoryText, Sequence, IsActive) VALUES (1, 'Fruits', 1, 1), (2, 'Vegetables', 2, 1), (3, 'Appliance', 3, 1)");
		sql("INSERT INTO Products (ProductID, CategoryID, ProductName, SalePrice, PurchasePrice, IsActive, UnitID, SKUNo, Description) VALUES "
				+ "(1, 3, 'SamsungGalaxy', 1200, 1100, 1, 25, '0008993920563', 'It is a default product'), "
				+ "(2, 2, 'Asparagus', 3, 2, 1, 6, '1122200000012', 'It is a default product')");
	}

	/** An open order (OrderStatus 1) of a product, added on a date. */
	static void order(int id, int product, String quantity, String added) {
		sql("INSERT INTO Orders (OrderID, ProductID, CategoryID, Quantity, UnitPurchasePrice, UnitSalePrice, UnitID, DateAdded, OrderDate, "
				+ "OrderStatus, DateFullfilled, IsActive, Note) SELECT " + id + ", ProductID, CategoryID, '" + quantity + "', PurchasePrice, "
				+ "SalePrice, UnitID, '" + added + "', '" + added + "', 1, '', 1, '' FROM Products WHERE ProductID=" + product);
	}

	/** The rows that a list shows: the RowData of each, mapped. */
	static List<String> rows(Activity activity, int listId, Function<RowData, String> field) throws Exception {
		ListView list = (ListView) activity.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			RowData row = (RowData) list.getAdapter().getItem(i);
			if (row.getm_ID() != null) {
				rows.add(field.apply(row));
			}
		}
		return rows;
	}

	/** Sets the date of the date picker dialog shown last and confirms it. */
	static void date(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an entry of a spinner by its text, as a user's choice in its list does. */
	static void select(Activity activity, int id, String text) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				spinner.setSelection(i);
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
				return;
			}
		}
		throw new AssertionError(text);
	}

	/** Swipes a view from left to right, fast. */
	static void swipeRight(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 400, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs SQL on the app's database, as another screen of the app would have. */
	static void sql(String sql) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.executeQuery(sql);
		db.close();
	}

	/** The texts of the dialog shown last. */
	static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : AppStart.texts(dialog.getWindow().getDecorView());
	}

	/** All mails in the service's outbox, one after the other. */
	static String outbox(File outbox) throws Exception {
		StringBuilder all = new StringBuilder();
		File[] mails = outbox.listFiles();
		Arrays.sort(mails);
		for (File mail : mails) {
			all.append(new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8));
		}
		return all.toString();
	}
}
