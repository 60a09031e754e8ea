/*
 * Collects To, CC and BCC addresses and posts a request to send the exported database by mail.
 * onCreate builds the form and opens DBAdapter, and setWindowCustomTitleBar wires the title bar's
 * Cancel and Send labels. Send runs windowTitleRightOnClick, which validates the fields and, when
 * they pass, starts SendingMailAction. That task reads the user's address from the Users table,
 * calls webMethods.sendEmailLogDetails and, on success, returns to ExportDatabase. Cancel, the
 * Back key and a successful send all finish this activity and start ExportDatabase. The database
 * opened in onCreate is closed in onDestroy.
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
import android.widget.ImageView;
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

public class MailDatabase extends Activity{
	private DBAdapter db = null;
	// for set the title bar
	private TextView title,title_left,title_right;
	private ProgressBar titleProgressBar;

	private TableRow to,cc,subject,invitation_row;
	private EditText email_to,email_cc,email_bcc,email_subject,esubject_matter;
	private ImageView databse_image;
	private TextView database_name;
	
	
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private Pattern emailPattern;
	/**
	 * Overwritten on every emailValidate call, so it only holds the most recent match.
	 */
	private Matcher emailMatcher;
	/**
	 * Used by SendingMailAction to post the send request.
	 */
	private WebServiceMethods webMethods;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_database);
		webMethods = new WebServiceMethods(this);
		setWindowCustomTitleBar();
		db = new DBAdapter(this);

		// An open failure is only logged, and the activity carries on with the same adapter, which
		// SendingMailAction later queries.
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}
		
		to=(TableRow) this.findViewById(R.id.to);
		cc=(TableRow) this.findViewById(R.id.cc);
		subject=(TableRow) this.findViewById(R.id.subject);
		invitation_row=(TableRow) this.findViewById(R.id.invitation_row);
		email_to=(EditText) this.findViewById(R.id.email_to);
		email_cc=(EditText) this.findViewById(R.id.email_cc);
		email_bcc=(EditText) this.findViewById(R.id.email_bcc);
		email_subject=(EditText) this.findViewById(R.id.email_subject);
		esubject_matter=(EditText) this.findViewById(R.id.esubject_matter);
		database_name=(TextView) this.findViewById(R.id.database_name);
		
		// Prefilled subject; whatever the field holds at send time is what gets passed to the web
		// service.
		email_subject.setText("Export GOIS-Database");
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		
		databse_image=(ImageView) this.findViewById(R.id.databse_image);
		databse_image.setBackgroundResource(R.drawable.database_icon);
		
		try {
			// This label text is also sent to the web service as one of the request fields, so it
			// carries the app version name with it.
			database_name.setText("GoodsOrder Export Database version:"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Highlight two character ranges of the info text in blue
		SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.info_text));
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 0, 255));
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.rgb(0, 0, 255));
		// The offsets are fixed character positions in R.string.info_text, so editing that string
		// means updating them, since setSpan rejects a range that runs past the end of the text.
		sb.setSpan(fcs, 44, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(fcs1, 135, 160, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		esubject_matter.setText(sb);
		invitation_row.setVisibility(View.GONE);
		to.setOnClickListener(new View.OnClickListener() {
			 
	        @Override
	        public void onClick(View v) {
	        }
	    });
		cc.setOnClickListener(new View.OnClickListener() {
			 
	        @Override
	        public void onClick(View v) {
	        }
	    });
		subject.setOnClickListener(new View.OnClickListener() {
			 
	        @Override
	        public void onClick(View v) {
	        }
	    });
		
	}
	/**
	 * Checks run in order and the first failure shows a dialog and stops: To is required, and
	 * every non-empty field must pass validate. A BCC failure passes no field to focus. Reaching
	 * the final branch means To is non-empty and valid, so its condition holds and the task
	 * starts.
	 */
	private void windowTitleRightOnClick()
	{
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			// Closes the soft keyboard before any dialog appears; the subject field's token just
			// identifies this window.
			imm.hideSoftInputFromWindow(email_subject.getWindowToken(), 0);
			if(email_to.getText().length() == 0)
			{
				showDialog("Please enter Email",email_to);
			}
			else if (email_to.getText().length() > 0 && !validate(email_to.getText().toString())) {
				showDialog("Enter Valid Email",email_to);
			}
			else if (email_cc.getText().length() > 0 && !validate(email_cc.getText().toString())) {
				showDialog("Enter Valid Email",email_cc);
			}
			else if (email_bcc.getText().length() > 0 && !validate(email_bcc.getText().toString())) {
				showDialog("Enter Valid Email",null);
			}
			else{
				if ((email_to.getText().length() > 0 && validate(email_to.getText().toString())) ||
						(email_cc.getText().length() > 0 && validate(email_cc.getText().toString())) ||
						(email_bcc.getText().length() > 0 && validate(email_bcc.getText().toString()))) {
					new SendingMailAction().execute();
				}
			}
	}
	private boolean validate(String mail) {
		if (mail.contains(",")) {
			String[] SplitBySemicolon = mail.split(",");
			for (int i = 0; i < SplitBySemicolon.length; i++) 
			{
				if (!emailValidate(SplitBySemicolon[i].trim()))
					return false;
			}
			return true;
		} else {
			return  emailValidate(mail);
		}
    }
	private void setWindowCustomTitleBar()
	{
		// Looks up the title views and sets their listeners on a named background thread, then
		// posts returnres so the text and background changes run on the UI thread.
		new Thread (null,new Runnable() 
		{
			public void run()
			{
				try
				{
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() {

		                public void onClick(View view) {
		                			showDialog();
		                }
		        });
					title_right.setOnClickListener(new View.OnClickListener() {

		                public void onClick(View view) {
		                	windowTitleRightOnClick();
		                }
		        });
				}
				catch(Exception e)
				{
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage() != null)
						Log.d("CustomTileBackground",e.getMessage());
				}
				// Runs whether or not the lookup above threw.
				runOnUiThread(returnres);
			}
		},"CustomTileBackground").start();
	}
	/**
	 * Labels the left title view Cancel and the right one Send, and hides the progress bar.
	 */
	private Runnable returnres = new Runnable() 
	{
		public void run() 
		{
			title_left.setText("Cancel");
			title.setText("Export Database");
			title_right.setText("Send");
			title_left.setBackgroundResource(R.drawable.title_right_off);
			titleProgressBar.setVisibility(View.GONE);
		}
		
	};
	
	
	/**
	 * Opens the cancel confirmation, as opposed to the message dialog overload below.
	 */
	private void showDialog()
	{
		CustomDialog ed = new CustomDialog(this);
		ed.show();
	}
	
	
	/**
	 * The delete_button closes the dialog, finishes this activity and opens ExportDatabase. The
	 * cancel_button only closes the dialog and keeps the form.
	 */
	public class CustomDialog extends Dialog implements View.OnClickListener 
	{
		private Button button1,button2;
		public CustomDialog(Context context)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.cancel_mail_dialog);
			button1=(Button)findViewById(R.id.delete_button);
			button2=(Button)findViewById(R.id.cancel_button);
			
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
		}
		public void onClick(View v)
		{
			if(v == button1)
			{
				dismiss();
				finish();
				Intent new_activity=new Intent(getApplicationContext(),ExportDatabase.class);
				startActivity(new_activity);
			}
			else if (v == button2) 
			{
				dismiss();
			}
		}
	}
	/**
	 * Releases the adapter opened in onCreate; close errors are only logged.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try {
			db.close();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}
	}
	
	/**
	 * matches() requires the whole string to fit the pattern, not just a substring.
	 */
	private boolean emailValidate(String mail) {
		emailMatcher = emailPattern.matcher(mail);
		return emailMatcher.matches();
	}
	/**
	 * Shows textMsg with an OK button and moves focus to control, when one is given, so the user
	 * lands on the field that failed.
	 */
	private void showDialog(String textMsg, EditText control) {
		CustomDialog1 ed = new CustomDialog1(this, textMsg,control);
		ed.show();
	}
	public class CustomDialog1 extends Dialog implements View.OnClickListener 
	{
		private TextView dialog_title;
		private Button okButton;

		public CustomDialog1(Context context, String textMsg, EditText control)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title =(TextView)findViewById(R.id.dialog_title);
            if(control!=null)
            {
            	// Focus moves as soon as the dialog is built, before it is shown.
            	control.requestFocus();	
            }
			dialog_title.setText(textMsg);
			okButton=(Button)findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}
		public void onClick(View v) 
		{
			if(v == okButton)
			{
				dismiss();
			}
		 }
     
	}
	/**
	 * Copies the database file from the data directory to GoodsOrder.db in this app's own folder
	 * on external storage, overwriting any earlier copy. It does nothing if storage is not writable or the
	 * source is absent. Failures are shown as a toast.
	 */
	private void copyDataToSDCard(){
		try {
			File sd = getExternalFilesDir(null);
			File data = Environment.getDataDirectory();
			if (sd.canWrite()) {
				// This path is resolved against the data directory, so the source is the data
				// directory followed by this path.
				String currentDBPath = "/data/com.cyreto.project.goods/databases/GoodsOrder.db";
				String backupDBPath = "GoodsOrder.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies src.size() bytes into the destination starting at its position 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} catch (Exception e) {
			// The toast is attempted a second time, with a different message, if the first one
			// throws.
			try{
				Toast.makeText(this, "Database could not be copied. Error: " +e.getMessage(), Toast.LENGTH_SHORT).show();
			}catch (Exception e1) {
    			Toast.makeText(this, "Database could not be copied. IO Error: " +e1.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Back finishes this activity, opens ExportDatabase and returns true so no further Back
	 * handling happens. Other keys return false and are left unhandled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventHandled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
			startActivity(new Intent(getApplicationContext(), ExportDatabase.class));
			eventHandled = true;
		}
		else
			eventHandled = false;
		return eventHandled;
	}

	/**
	 * onPreExecute shows a blocking progress dialog and doInBackground makes the call.
	 * onPostExecute decides from the Error field, which holds the same value it returns.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String> {
		public String Error = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(MailDatabase.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Sending mail");
			m_ProgressDialog.show();
		 }
		@Override
		protected String doInBackground(String... params) {
			
			String user_id="";
			// The sender id is the Emailid column of the Users row returned by getRow; it stays an
			// empty string when that cursor has no rows.
			Cursor cur_user = db.getRow("Users", null, null);
			if (cur_user != null && cur_user.getCount() > 0) {
				user_id = cur_user.getString(cur_user.getColumnIndex("Emailid"));
			}
			cur_user.close();
			
			ArrayList<ResponseStatus> sendData;
			// Sends the raw comma-separated To, CC and BCC text, the subject, the version label, a
			// true flag, the database version and the app features from CommonMethods.
			sendData = webMethods.sendEmailLogDetails(user_id, email_to.getText().toString(),
					email_cc.getText().toString(), email_bcc.getText().toString(), email_subject.getText().toString(),
					database_name.getText().toString(), true,new CommonMethods(MailDatabase.this).getDBVer(),new CommonMethods(MailDatabase.this).getAppFeatures());
			// Success means a non-empty first response whose email log result is not empty. A null
			// list, an empty list or an empty result all set the failure message.
			if (sendData != null && sendData.size() > 0) {
				Log.i("Error", "Result" + sendData.get(0).getEmailLogResult());
				if (!sendData.get(0).getEmailLogResult().equalsIgnoreCase(""))
					Error = null;
				else
					Error = "Email couldn't be sent.";
			} else {
				Error = "Email couldn't be sent.";
			}
			return Error;
		}
		@Override
		protected void onPostExecute(String result) {
			m_ProgressDialog.dismiss();
			// On failure the form stays open so the user can retry. On success the activity
			// finishes and goes back to ExportDatabase.
			if (Error != null) {
				Toast.makeText(MailDatabase.this, "Email not sent.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MailDatabase.this, "Email sent successfully.", Toast.LENGTH_LONG).show();
				
				finish();
				Intent i = new Intent(getApplicationContext(), ExportDatabase.class);
				startActivity(i);
			}
		}
	}

	/**
	 * Created in onPreExecute and dismissed in onPostExecute of SendingMailAction.
	 */
	private ProgressDialog m_ProgressDialog = null;
}
