/*
 * An activity that sends an invitation mail to the To, Cc and Bcc addresses through a web service.
 * onCreate opens the DBAdapter, hides two rows, and builds the subject and invite text from the
 * first and last names in the Users table. Send calls windowTitleRightOnClick, which validates the
 * address fields and starts SendingMailAction. That task reads the sender address in onPreExecute,
 * calls sendReferralDetails off the UI thread and returns to ReferralRequest on success. Cancel
 * and the back key also go to ReferralRequest. sendingTask and m_ProgressDialog are kept as fields
 * so onDestroy can cancel the task and dismiss the dialog.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailInvitation extends Activity {
	private DBAdapter db = null;
	private TextView title, title_left, title_right, invite_text;
	private WebServiceMethods webMethods;
	private ProgressBar titleProgressBar;
	private TableRow to, cc, subject, database_name_row, image_row;
	private EditText email_to, email_cc, email_bcc, email_subject, esubject_matter;
	private String user_name = "";
	private String user_lastname = "";
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Null until the first Send, then holds the latest task so onDestroy can cancel it.
	 */
	private SendingMailAction sendingTask = null;

	private Pattern emailPattern;
	private Matcher emailMatcher;
	private static final String EMAIL_PATTERN = 
			"^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_database);
		webMethods = new WebServiceMethods(this);
		// The title-bar listeners are attached on a background thread, so Cancel and Send work
		// only after it runs.
		setWindowCustomTitleBar();

		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		to = (TableRow) findViewById(R.id.to);
		cc = (TableRow) findViewById(R.id.cc);
		subject = (TableRow) findViewById(R.id.subject);
		image_row = (TableRow) findViewById(R.id.image_row);
		database_name_row = (TableRow) findViewById(R.id.database_name_row);
		email_to = (EditText) findViewById(R.id.email_to);
		email_cc = (EditText) findViewById(R.id.email_cc);
		email_bcc = (EditText) findViewById(R.id.email_bcc);
		email_subject = (EditText) findViewById(R.id.email_subject);
		invite_text = (TextView) findViewById(R.id.invite_text);
		esubject_matter = (EditText) findViewById(R.id.esubject_matter);

		//Set pattern for email id validation
		emailPattern = Pattern.compile(EMAIL_PATTERN);

		image_row.setVisibility(View.GONE);
		database_name_row.setVisibility(View.GONE);

		// The names stay "" when the cursor is null or empty. With FirstName "A" and LastName "B",
		// the subject begins "Invitation from A B".
		Cursor cur_user = db.getRow("Users", null, null);
		if(cur_user != null && cur_user.getCount() > 0) {
			user_name =	cur_user.getString(cur_user.getColumnIndex("FirstName"));
			user_lastname = cur_user.getString(cur_user.getColumnIndex("LastName"));
		}
		cur_user.close();

		email_subject.setText("Invitation from " + user_name + " " + user_lastname + " to try GoodsOrderInventorySystem");
		// The body text from resources is followed by the user's full name.
		invite_text.setText(getString(R.string.invite_mail_body)
				+ user_name + " " + user_lastname);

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


	/*
	 * Validates the addresses and sends the mail when Send is clicked
	 */
	private void windowTitleRightOnClick()
	{
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(email_subject.getWindowToken(), 0);
		if (email_to.getText().length() == 0) {
			showDialog("Please enter Email", email_to);
		} else if (email_to.getText().length() > 0 && !validate(email_to.getText().toString())) {
			showDialog("Enter Valid Email", email_to);
		} else if(email_cc.getText().length() > 0 && !validate(email_cc.getText().toString())){
			showDialog("Enter Valid Email", email_cc); 
		} else if(email_bcc.getText().length() > 0 && !validate(email_bcc.getText().toString())){
			showDialog("Enter Valid Email", null); 
		} else if ((email_to.getText().length() > 0 && validate(email_to.getText().toString())) 
				|| (email_cc.getText().length() > 0 && validate(email_cc.getText().toString())) 
				|| (email_bcc.getText().length() > 0 && validate(email_bcc.getText().toString()))) {
			sendingTask = new SendingMailAction();
			sendingTask.execute();
		}

	}

	private boolean validate(String mail) {
		boolean value = true;
		if(mail.contains(",")) {
			String[] splitBySemicolon;		
			splitBySemicolon = mail.split(","); 
			for(int i = 0; i < splitBySemicolon.length; i++) {
				if(! emailValidate(splitBySemicolon[i].trim())) {
					value = false;
					return value;
				}
			}			
		} else {
			if(! emailValidate(mail)) {
				value = false;
			}
		}
		return value;
	}

	/*
	 * Sets the custom title for the window
	 */
	private void setWindowCustomTitleBar()
	{
		// Looks up the title views and sets their listeners on this thread, then posts returnres
		// to the UI thread to set the texts.
		Thread thread = new Thread(null, new Runnable()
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

						@Override
						public void onClick(View v) {
							showDialog();                                           
						}
					});
					title_right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							windowTitleRightOnClick();                                               
						}
					});
				} 		
				catch (Exception e) 
				{
					// Hides the progress bar if a lookup throws; returnres is still posted after
					// this.
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null)
						Log.d("CustomTileBackground",e.getMessage());
				}

				//Update the title bar on the UI thread
				MailInvitation.this.runOnUiThread(returnres);
			}
		},"CustomTileBackground");

		thread.start();  

	}

	/**
	 * Sets the title texts on the UI thread using the fields assigned by the thread above.
	 */
	private Runnable returnres = new Runnable()
	{
		public void run()
		{
			//Set the title bar texts
			title_left.setText("Cancel");
			title.setText("Invite");
			title_right.setText("Send");

			title_left.setBackgroundResource(R.drawable.title_right_off);

			titleProgressBar.setVisibility(View.GONE);		}
	};

	private void showDialog()
	{
		CustomDialog customDialog = new CustomDialog(this);

		//Show the customized dialog window
		customDialog.show();    
	}

	/**
	 * Asks before leaving. delete_button finishes this screen and opens ReferralRequest with no
	 * extras; cancel_button only closes the dialog.
	 */
	public class CustomDialog extends Dialog implements android.view.View.OnClickListener 
	{
		private Button button1, button2;

		public CustomDialog(Context context)
		{			
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.cancel_mail_dialog);	

			button1 = (Button) findViewById(R.id.delete_button);
			button2 = (Button) findViewById(R.id.cancel_button);

			button1.setOnClickListener(this);
			button2.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) 
		{
			if(v==button1)
			{
				dismiss();
				MailInvitation.this.finish();
				Intent new_activity = new Intent(getApplicationContext(), ReferralRequest.class);
				MailInvitation.this.startActivity(new_activity);
			}
			else if(v==button2)
			{
				dismiss();
			}				
		}
	}

	/*
	 * Displays the customized dialog window
	 */
	private void showDialog(String textMsg, EditText control)
	{
		// control, when non-null, gets focus so the user lands on the field that failed.
		CustomDialog1 customDialog = new CustomDialog1(this, textMsg,
				control);
		//Show the customized dialog window
		customDialog.show();    
	}

	public class CustomDialog1 extends Dialog implements android.view.View.OnClickListener 
	{
		private Button okButton;
		private TextView dialog_title;

		public CustomDialog1(Context context, String textMsg, EditText control)
		{

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			if(control!=null)
				control.requestFocus();
			dialog_title.setText(textMsg);
			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) 
		{
			if(v==okButton)
			{
				dismiss();
			}				
		}
	}

	@Override
	public void onDestroy() {				
		super.onDestroy();
		if (sendingTask != null) {
			// cancel(false) does not interrupt a running doInBackground, but a cancelled AsyncTask
			// skips onPostExecute, so no toast or navigation follows.
			sendingTask.cancel(false);
		}
		// Dismissed here so the progress window is not left attached to a destroyed activity.
		if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
			m_ProgressDialog.dismiss();
		}
		try
		{
			db.close();
		} 
		catch (Exception e) 
		{
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Validates a single email address with the email pattern
	 * @param address email address for validation
	 * @return true valid address, false invalid address
	 */
	private boolean emailValidate(final String address){
		emailMatcher = emailPattern.matcher(address);
		return emailMatcher.matches();
	}

	/**
	 * Sends the invitation mail in a background thread.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String> {
		public String Error = null;		
		/**
		 * Written on the UI thread in onPreExecute before doInBackground reads it; it stays ""
		 * when no user row is found.
		 */
		private String user_id = "";

		@Override
		protected void onPreExecute() {
			// The Users lookup runs on the UI thread, before the progress dialog appears.
			Cursor cur_user = db.getRow("Users", null, null);
			if(cur_user != null && cur_user.getCount() > 0) {
				user_id = cur_user.getString(cur_user.getColumnIndex("Emailid"));

			}
			cur_user.close();
			m_ProgressDialog = new ProgressDialog(MailInvitation.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Sending mail");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {	
			// Sends the sender address, the raw To, Cc and Bcc strings with any commas kept, and
			// two values from CommonMethods.
			ArrayList<ResponseStatus> sendData = webMethods.sendReferralDetails(user_id, 
					email_to.getText().toString(), email_cc.getText().toString(), email_bcc.getText().toString(),
					new CommonMethods(MailInvitation.this).getDBVer(), new CommonMethods(MailInvitation.this).
					getAppFeatures());
			// Success needs a non-empty list whose first entry has a non-empty
			// getReferralRequestResult. Otherwise the failure text is returned.
			if(sendData != null && sendData.size() > 0) {
				if(!sendData.get(0).getReferralRequestResult().equalsIgnoreCase("")) {
					Error = null;
				} else	Error = "Email couldn't be sent.";
			} else	Error = "Email couldn't be sent.";

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			m_ProgressDialog.dismiss();
			// On failure the fields stay filled, so Send can be pressed again.
			if(result != null) {
				Toast.makeText(MailInvitation.this, "Email not sent.", Toast.LENGTH_LONG).show();
			}	else {
				Toast.makeText(MailInvitation.this, "Email sent successfully.", Toast.LENGTH_LONG).show();			

				// On success the screen finishes and ReferralRequest opens.
				MailInvitation.this.finish();
				Intent i = new Intent(getApplicationContext(), ReferralRequest.class);
				MailInvitation.this.startActivity(i);

			}

		}
	}
	/*
	 * Returns to the referral screen when back is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to ReferralRequest. Other keys return false and are handled as usual.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MailInvitation.this.finish();
			startActivity(new Intent(getApplicationContext(), ReferralRequest.class));
			return true;
		}
		return false;
	}
}
