/*
 * Screen for adding a category row. On save, the trimmed input is recapitalized and checked
 * against existing CategoryText values, then inserted with the next Sequence number. The activity
 * then finishes and opens either the category list or the product form, chosen by the
 * "flag_category_add" extra. One DBAdapter, opened in onCreate and closed in onDestroy, serves
 * every query. The title bar views are found on a background thread and filled in on the UI thread
 * through returnres, and the back key reuses the title's left-click handler.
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AddCategory extends Activity {

	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;

	private TextView text_name;
	private EditText text_value;

	private CustomDialog customDialog;

	/**
	 * Holds "false" unless the launching intent supplies a value; any other value sends the user
	 * to AddProduct instead of CategoryDisplay when leaving.
	 */
	private String flag_category_add = "false";

	private DBAdapter db = null;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcategory);
		
		/** Work with the custom window title **/
		setWindowCustomTitleBar();

		db = new DBAdapter(this);
		// A failed open is only logged; the later queries still use this same adapter.
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(this.getClass().getName(), "Error: " + ex.getMessage());
		}

		Button save_value = (Button) findViewById(R.id.save_value);
		Button cancel_value = (Button) findViewById(R.id.cancel_value);
		text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText("Enter Name");

		customDialog = new CustomDialog(AddCategory.this);

		text_value = (EditText) findViewById(R.id.text_value);
		
		adView = (AdView) findViewById(R.id.ad);
		
		CommonMethods cm = new CommonMethods(AddCategory.this);
		// When loadData() returns true the ad is hidden and no ad request is made.
		if (cm.loadData()) {
			adView.setVisibility(View.GONE);
		}else{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		if (getIntent().hasExtra("flag_category_add")) {
			flag_category_add = getIntent().getStringExtra("flag_category_add");
		}

		save_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Input that is empty after trimming shows the prompt dialog; otherwise the
				// recapitalized name goes on to the duplicate check and insert.
				if (text_value.getText().toString().trim().length() > 0
						&& !text_value.getText().toString().trim()
								.equals(" ")) {
					String name = formatString(text_value.getText().toString()
							.trim());
					checkCategory(name);
				} else if (text_value.getText().toString().trim().length() == 0
						|| text_value.getText().toString().trim().equals(" ")) {
					showDialogAdd("Please enter category name", text_value);
				}

			}
		});

		cancel_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.show();
			}
		});
	}

	/** On Click Event for LeftWindowTitle Button **/
	private void windowTitleLeftOnClick() {
		// Hides the keyboard opened for text_value before finishing, then picks the next screen by
		// the same flag rule used after a successful save.
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text_value.getWindowToken(), 0);
		finish();
		if (flag_category_add.equals("false")) {
			Intent i = new Intent(getApplicationContext(),
					CategoryDisplay.class);
			startActivity(i);
		} else {
			Intent i = new Intent(getApplicationContext(), AddProduct.class);
			startActivity(i);
		}
	}

	private void setWindowCustomTitleBar() {
		// The title views are looked up and the left-click listener is attached on a thread named
		// "CustomTileBackground". Setting their text is then posted back to the UI thread through
		// returnres, which is posted even when the lookup throws.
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
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});

				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}

	/**
	 * Runs on the UI thread once the lookups finish: it labels both title views, clears the right
	 * view's background and hides the progress bar.
	 */
	private Runnable returnres = new Runnable() {

		public void run() {
			title_left.setText("Back");
			title.setText("Add Category");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	@Override
	public void onDestroy() {
		// The ad view is destroyed before the activity's own teardown; a failure while closing the
		// database is only logged.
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

	/**
	 * Uppercases the first character and lowercases the rest. For example, "fRUIT juice" gives "F"
	 * at i=0 and "ruit juice" from the remainder, so the result is "Fruit juice". An empty string
	 * returns "".
	 */
	private String formatString(String sourceString) {
		String targetString = "";
		String targetString1 = "";
		String temp = "";

		for (int i = 0; i < sourceString.length(); i++) {
			if (i == 0) {
				temp = temp + sourceString.charAt(i);
				targetString1 = temp.toUpperCase();
			} else
				targetString = targetString + sourceString.charAt(i);
		}
		targetString = targetString.toLowerCase();
		targetString = targetString1 + targetString;

		return targetString;
	}

	public void insertToCategory(String value) {
		// The sequence is one more than the current largest Sequence, so an existing maximum of 4
		// stores "5"; the row is always marked active with IsActive 1.
		int seq = getCount("Category");
		seq++;
		ContentValues cv = new ContentValues();
		cv.put("CategoryText", value);
		cv.put("Sequence", String.valueOf(seq));
		cv.put("IsActive", 1);

		db.insertRow("Category", cv);

	}

	/**
	 * Returns MAX(CategoryID) read from the MaxID column, or 0 when the cursor has no rows.
	 */
	public int getMaxID(String value) {
		Cursor cur;
		int value1 = 0;

		cur = db.query("SELECT MAX(CategoryID) AS MaxID FROM Category", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				value1 = cur.getInt(cur.getColumnIndex("MaxID"));
			}
		}
		cur.close();

		return value1;
	}

	/**
	 * Despite its name, returns the largest Sequence value rather than a row count, or 0 when the
	 * cursor has no rows.
	 */
	public int getCount(String value) {
		Cursor cur;
		int value1 = 0;

		cur = db.query("SELECT MAX(Sequence) AS MaxSeq FROM Category", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				value1 = cur.getInt(cur.getColumnIndex("MaxSeq"));
			}
		}
		cur.close();

		return value1;
	}

	private void checkCategory(String name) {
		// The match is exact on the bound parameter, but the name has already been recapitalized,
		// so "fruit" and "FRUIT" both become "Fruit" and count as the same category.
		String[] selArgrs = { name };
		Cursor cur_category = db.query(
				"SELECT * FROM Category WHERE CategoryText=?", selArgrs);
		boolean matched = false;
		if (cur_category != null) {
			if (cur_category.getCount() > 0)
				matched = true;
			else
				matched = false;
			cur_category.close();
		}

		if (matched) {
			showDialog("Category already exits", null);
		} else {
			Toast.makeText(getBaseContext(),
					"Category has been successfully added.", Toast.LENGTH_SHORT)
					.show();
			insertToCategory(name);

			// finish() only marks this activity to close, so the startActivity calls below still
			// run, and this form is not left on the back stack.
			finish();

			if (flag_category_add.equals("false")) {
				Intent i = new Intent(getApplicationContext(),
						CategoryDisplay.class);
				startActivity(i);
			} else {
				Intent i = new Intent(getApplicationContext(), AddProduct.class);
				startActivity(i);
			}
		}

	}

	/**
	 * Shown when the name already exists. Its Ok button always returns to CategoryDisplay,
	 * whatever flag_category_add holds.
	 */
	private class CustomUpdateDialog extends Dialog implements
			android.view.View.OnClickListener {

		private Button okButton;
		private TextView dialog_title;

		public CustomUpdateDialog(Context context, String value, EditText name) {
			super(context);
			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);

			// Moves focus back to the given field; the duplicate path passes null, so nothing is
			// focused there.
			if (name != null) {
				name.requestFocus();
			}

			dialog_title.setText(value);
			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		/**
		 * Custom listener for the dialog
		 */
		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
				finish();
				Intent i = new Intent(getApplicationContext(),
						CategoryDisplay.class);
				startActivity(i);
			}
		}
	}

	private void showDialog(String v, EditText name) {
		CustomUpdateDialog customDialog = new CustomUpdateDialog(
				AddCategory.this, v, name);
		customDialog.show();
	}

	/**
	 * Shown for empty input. Ok only dismisses, leaving the user on the form to retry.
	 */
	private class CustomAddDialog extends Dialog implements
			android.view.View.OnClickListener {

		private Button okButton;
		private TextView dialog_title;

		public CustomAddDialog(Context context, String value, EditText name) {
			super(context);
			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);

			if (name != null) {
				name.requestFocus();
			}

			dialog_title.setText(value);

			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		/**
		 * Custom listener for the dialog
		 */
		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
			}
		}
	}

	private void showDialogAdd(String v, EditText name) {
		CustomAddDialog customDialog = new CustomAddDialog(AddCategory.this, v,
				name);
		customDialog.show();
	}

	/**
	 * Confirms leaving without saving. Yes opens CategoryDisplay only when the Category table
	 * already has at least one row; otherwise, and on No, the dialog just closes and the form
	 * stays open.
	 */
	public class CustomDialog extends Dialog implements
			android.view.View.OnClickListener {

		private Button okButton, cancelButton;

		public CustomDialog(Context context) {
			super(context);

			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			((TextView) findViewById(R.id.dialog_text))
					.setText("Category has not been added. Do you still want to continue?");

			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);

			okButton.setText("Yes");
			cancelButton.setText("No");

			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

		}

		/**
		 * Custom listener for the dialog
		 */
		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();

				Cursor cur_category = db.getAllRows("Category", null);
				if (cur_category != null && cur_category.getCount() > 0) {
					finish();
					Intent i = new Intent(getApplicationContext(),
							CategoryDisplay.class);
					startActivity(i);
				} else {
					dismiss();
				}
				cur_category.close();

			} else if (v == cancelButton) {
				dismiss();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity and then replays the title's left click, which hides the
		// keyboard and opens the screen chosen by flag_category_add. Back is consumed by returning
		// true; other keys return false without calling the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			title_left.performClick();
			return true;
		}

		return false;
	}
}
