/*
 * Lets the user mail a database backup from the app. onCreate opens the database, fills a fixed
 * subject and a body carrying the app's version name, and copies the database file to the app's
 * external files directory. A background thread then wires the title bar, whose Cancel and Send
 * labels returnres sets on the UI thread. Send checks the To, Cc and Bcc fields in order and shows
 * CustomDialog1 for the first problem; otherwise it runs SendingMailAction, which posts the mail
 * through webMethods and, on success, closes this screen and opens UserProfile. Cancel, the back
 * key and a successful send all leave for UserProfile the same way.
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
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserMail extends Activity {

	private DBAdapter db = null;
	private TextView title = null;
	private TextView title_left = null;
	private TextView title_right = null;

	private TableRow to;
	private TableRow cc;
	private TableRow subject;

	private EditText email_to;
	private EditText email_cc;
	private TextView email_bcc;
	private EditText email_subject;
	private TextView esubject_matter;

	private ProgressBar titleProgressBar;
	private TextView info_content;
	private ProgressDialog m_ProgressDialog = null;
	private WebServiceMethods webMethods;

	private Pattern emailPattern;
	/**
	 * Overwritten on every emailValidate call, so it only holds the matcher for the most recently
	 * checked address.
	 */
	private Matcher emailMatcher;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mail);

		webMethods = new WebServiceMethods(this);
		setWindowCustomTitleBar();

		db = new DBAdapter(this);

		try {

			// A failed open is only logged, yet SendingMailAction later reads the Users table
			// through this same adapter.
			db.open();

		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		// TABLE ROWS
		to = (TableRow) findViewById(R.id.to);
		cc = (TableRow) findViewById(R.id.cc);
		subject = (TableRow) findViewById(R.id.subject);

		// TEXT VIEWS
		email_to = (EditText) findViewById(R.id.email_to);
		email_cc = (EditText) findViewById(R.id.email_cc);
		email_bcc = (TextView) findViewById(R.id.email_bcc);
		email_subject = (EditText) findViewById(R.id.email_subject);
		esubject_matter  = (TextView) findViewById(R.id.esubject_matter);
		info_content  = (TextView) findViewById(R.id.info_content);
		
		emailPattern = Pattern.compile(EMAIL_PATTERN);

		email_subject.setText("GOIS-Database backup");

		SpannableStringBuilder sb = null;
		try {
			// The user_mail_body resource is formatted with the installed versionName; if the
			// package lookup throws, sb stays null and that null is what setText receives.
			sb = new SpannableStringBuilder(getString(
					R.string.user_mail_body,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		esubject_matter.setText(sb);

		SpannableStringBuilder sb1 = new SpannableStringBuilder(
				getString(R.string.info_text));
		ForegroundColorSpan fcs = new ForegroundColorSpan(
				Color.rgb(0, 0, 255));
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(
				Color.rgb(0, 0, 255));
		// Set the text color for parts of the info text
		sb1.setSpan(fcs, 45, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb1.setSpan(fcs1, 135, 160, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		info_content.setText(sb1);

		// Runs on every creation of this screen, so the backup file reflects the database at the
		// moment the screen opens.
		copyDataToSDCard();

		/**
		 * This on click listener method is used for the 'TO' text field
		 * functionality.
		 */
		to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		/**
		 * This on click listener method is used for the 'CC' text field
		 * functionality.
		 */
		cc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		/**
		 * This on click listener method is used for the 'Subject' text field
		 * functionality.
		 */
		subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

	}

	/**
	 * Hides the keyboard, then checks in order: empty To, invalid To, invalid Cc, invalid Bcc,
	 * stopping at the first failure. Bcc passes null because it is a TextView, not an EditText.
	 * Reaching the last branch means To was non-empty and valid, so that condition then holds and
	 * the send starts.
	 */
	private void windowTitleRightOnClick() {
		
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(email_subject.getWindowToken(), 0);
		
		if(email_to.getText().length() == 0) {
			
			showDialog("Please enter Email", email_to);
			
		} else if (email_to.getText().length() > 0 && !validate(email_to.getText().toString())) { 
			
			showDialog("Enter Valid Email", email_to);
			
		} else if(email_cc.getText().length()>0 && !validate(email_cc.getText().toString())) { 
			
			showDialog("Enter Valid Email", email_cc);
			
		} else if(email_bcc.getText().length()>0 && !validate(email_bcc.getText().toString())) {
			
			showDialog("Enter Valid Email", null);
			
		} else if((email_to.getText().length() > 0 && validate(email_to.getText().toString())) || (email_cc.getText().length() > 0 && validate(email_cc.getText().toString()))
				|| (email_bcc.getText().length() > 0 && validate(email_bcc.getText().toString()))) {
			
			new SendingMailAction().execute();
		}
		
	}

	private boolean validate(String mail) {

		boolean result = true;
		if(mail.contains(",")) {

			String[] splitBySemicolon = mail.split(",");

			for(int i = 0; i < splitBySemicolon.length; i++) {

				if(!emailValidate(splitBySemicolon[i].trim()))
					result = false;
			}
			return result;
		}

		if(!emailValidate(mail))
			result = false;
		
		return result;
	}

	/**
	 * Displays the custom title bar for the user mail screen
	 */
	private void setWindowCustomTitleBar() {
		
		// Looks up the title views and attaches their listeners on this thread, then posts
		// returnres to the UI thread. Because the post follows the try/catch, it happens whether
		// or not the setup threw.
		new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					// PROGRESSBAR
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					// TEXTVIEW LISTENERS
					title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getBaseContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm
									.hideSoftInputFromWindow(
											email_subject.getWindowToken(), 0);
							showDialog();
						}
					});

					title_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							windowTitleRightOnClick();
						}
					});
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if ((e.getMessage() != null)) {
						Log.d("CustomTileBackground", e.getMessage());
					}

				}

				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();

	}

	/**
	 * Depends on the views found by the title-bar thread, which is why that thread posts it only
	 * after its lookups.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {

			title_left.setText("Cancel");
			title.setText("UserMail");
			title_right.setText("Send");
			title_left.setBackgroundResource(R.drawable.title_right_off);

			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Opens the cancel confirmation; only its confirm button leaves the screen.
	 */
	private void showDialog() {
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// Paired with the open in onCreate; a close failure is only logged.
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	private boolean emailValidate(final String email) {

		emailMatcher = emailPattern.matcher(email);
		return emailMatcher.matches();

	}

	/**
	 * The control, if given, is focused so the user lands on the offending field after pressing
	 * Ok.
	 */
	private void showDialog(String textMsg, EditText control) {
		CustomDialog1 customDialog = new CustomDialog1(this, textMsg, control);
		customDialog.show();
	}

	/**
	 * Custom dialog asking whether to cancel the mail
	 */
	public class CustomDialog extends Dialog implements
	android.view.View.OnClickListener {

		private Button button1;
		private Button button2;

		public CustomDialog(Context context) {
			super(context);

			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			/** Design the dialog in cancel_mail_dialog.xml file */
			setContentView(R.layout.cancel_mail_dialog);

			button1 = (Button) findViewById(R.id.delete_button);
			button2 = (Button) findViewById(R.id.cancel_button);

			button1.setOnClickListener(this);
			button2.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// button1 is the layout's delete_button and confirms the cancel: dismiss, finish this
			// activity, then start UserProfile. button2 only dismisses.
			if (v == button1) {
				dismiss();
				finish();
				Intent new_activity = new Intent(getApplicationContext(), UserProfile.class);
				startActivity(new_activity);

			} else if (v == button2) {
				dismiss();
			}
		}
	}

	/**
	 * Custom dialog used for alert the message.
	 */
	public class CustomDialog1 extends Dialog implements
	android.view.View.OnClickListener {

		private Button okButton;
		private TextView dialog_title;

		public CustomDialog1(Context context, String textMsg, EditText control) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			// Bcc validation passes null here, so no field receives focus for that case.
			if(control!=null) {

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

	/**
	 * Error stays null on success and holds a message otherwise; doInBackground returns it to
	 * onPostExecute, which tests only whether it is null.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String> {

		public String Error = null;

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user cannot dismiss it; it stays up until onPostExecute
			// dismisses it.
			m_ProgressDialog = new ProgressDialog(UserMail.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Sending mail");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String user_id = "";

			// The Emailid read from the cursor returned by getRow becomes the user id for the
			// request; if the cursor is null or has no rows, the id stays an empty string.
			Cursor cur_user = db.getRow("Users", null, null);
			if (cur_user != null && cur_user.getCount() > 0) {

				user_id = cur_user.getString(cur_user
						.getColumnIndex("Emailid"));
			}
			cur_user.close();

			// Sends the current To, Cc, Bcc, subject and body texts, the flag true, and the
			// database version and app features from CommonMethods.
			ArrayList<ResponseStatus> sendData = webMethods.sendEmailLogDetails(user_id, email_to.getText().toString(), email_cc.getText().toString(), 
					email_bcc.getText().toString(), email_subject.getText().toString(), esubject_matter.getText().toString(), true, 
					new CommonMethods(UserMail.this).getDBVer(), new CommonMethods(UserMail.this).getAppFeatures());

			// Success requires a non-empty response list whose first entry has a non-empty email
			// log result; an empty or null list or an empty result both set the same failure
			// message.
			if(sendData != null && sendData.size() > 0) {
				
				if(!sendData.get(0).getEmailLogResult().equalsIgnoreCase("")) {
					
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

			m_ProgressDialog.dismiss();

			if (result != null) {

				// Any non-null result shows this generic text; the message in Error itself is not
				// displayed.
				Toast toast = Toast.makeText(UserMail.this, "Email not sent.",Toast.LENGTH_LONG);
				toast.show();

			} else {

				Toast toast = Toast.makeText(UserMail.this, "Email sent successfully.",Toast.LENGTH_LONG);
				toast.show();
				// Success leaves the screen the same way as Cancel and the back key: finish, then
				// start UserProfile.
				finish();
				Intent i = new Intent(getApplicationContext(), UserProfile.class);
				startActivity(i);
			}
		}

	}

	/**
	 * Copies the database file at a fixed path under the data directory to GoodsOrder.db in the
	 * app's external files directory. It only copies when that directory is writable and the
	 * source file exists, and it overwrites any earlier backup.
	 */
	private void copyDataToSDCard() {

		try {
			File sd = getExternalFilesDir(null);
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "/data/com.cyreto.project.goods/databases/GoodsOrder.db";
				String backupDBPath = "GoodsOrder.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = null;
					FileChannel dst = null;
					try {
						src = new FileInputStream(currentDB)
								.getChannel();
						dst = new FileOutputStream(backupDB)
								.getChannel();
						// Copies src.size() bytes into dst starting at position 0, which is the
						// whole source file.
						dst.transferFrom(src, 0, src.size());
					} finally {
						// The nested finally still closes dst when closing src throws.
						try {
							if (src != null)
								src.close();
						} finally {
							if (dst != null)
								dst.close();
						}
					}
				}
			}
		} catch (Exception e) {
			try {
				Toast.makeText(this,
						"Database could not be copied. Error: "
								+ e.getMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e1) {
				// Reached only if showing the first toast itself throws.
				Toast.makeText(this,
						"Database could not be copied. IO Error: "
								+ e1.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and opens UserProfile, consuming the event; every other key
		// returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			Intent i = new Intent(getApplicationContext(), UserProfile.class);
			startActivity(i);
			return true;
		}
		return false;

	}
}
