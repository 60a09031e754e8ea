/*
 * An activity where the user writes a feedback message and sends it through a web service.
 * onCreate opens the DBAdapter, finds the views and can pre-fill the body from the starting
 * intent. The title bar's Send label calls windowTitleRightOnClick, which checks the address, body
 * and subject, then either shows a message dialog or runs SendingMailAction. That task encodes the
 * body with replaceString, reads the sender address from the Users table and calls
 * sendfeedbackDetails. Success, Cancel and the back key all finish this screen and open Feedback;
 * only Cancel passes along the current body and help_check.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailFeedback extends Activity {
	private DBAdapter db = null;
	private TextView email, title, title_left, title_right;
	private EditText mail_subject, subject_matter;
	private WebServiceMethods webMethods;
	private ProgressBar titleProgressBar;
	private String feedback_text = "";
	/**
	 * Stays the string "false" unless the starting intent has a "help_check" extra; it is only
	 * forwarded as an extra when Cancel returns to Feedback.
	 */
	private String help_check = "false";
	/**
	 * Created and shown in SendingMailAction.onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog m_ProgressDialog = null;

	private Pattern emailPattern;
	/**
	 * Replaced on every emailValidate call.
	 */
	private Matcher emailMatcher;
	private static final String EMAIL_PATTERN = 
			"^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_feedback);
		webMethods = new WebServiceMethods(this);
		// Starts a background thread that looks up the title views and attaches their click
		// listeners, then posts returnres to the UI thread. Cancel and Send react only after that
		// thread has run.
		setWindowCustomTitleBar();

		db = new DBAdapter(this);
		// A failure here is only logged, and the screen is still shown.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		email = (TextView) findViewById(R.id.email);
		mail_subject = (EditText) findViewById(R.id.mail_subject);
		subject_matter = (EditText) findViewById(R.id.subject_matter);

		//Set pattern for email id validation
		emailPattern = Pattern.compile(EMAIL_PATTERN);

		// When the intent carries a body, it is kept in feedback_text and placed in the editor.
		if (getIntent().hasExtra("feedback_text")) {
			feedback_text = getIntent().getStringExtra("feedback_text");
			subject_matter.setText(feedback_text);
		}
		if(getIntent().hasExtra("help_check")) {
			help_check = getIntent().getStringExtra("help_check");
		}
	}

	/*
	 * Validates the input and sends the mail when Send is clicked
	 */
	private void windowTitleRightOnClick()
	{
		// Hides the keyboard before any dialog or progress window appears.
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mail_subject.getWindowToken(), 0);
		if (email.getText().length() == 0) {
			showDialog("Please enter Email", null);
		} else if (email.getText().length() > 0 && !validate(email.getText().toString())) {
			showDialog("Enter Valid Email", null);
		} else if ((email.getText().length() > 0 && validate(email.getText().toString()))) {
			if(subject_matter.getText().toString().trim() != null 
					&& !subject_matter.getText().toString().trim().equals("")) { 
				if(mail_subject.getText().toString().trim() != null 
						&& !mail_subject.getText().toString().trim().equals("")) {
					// A new task is created each time because an AsyncTask instance can run only
					// once.
					new SendingMailAction().execute();
				} else {
					showSubjectMissingPopUp();
				}
			} else {
				showContentMissingPopUp();
			}
		}
	}

	/**
	 * The only button closes the alert, so the user goes back to editing and nothing is sent.
	 */
	private void showContentMissingPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.email_content_missing))
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Yes sends with an empty subject; No only closes the alert.
	 */
	private void showSubjectMissingPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.email_subject_missing))
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				new SendingMailAction().execute();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private boolean validate(String mail) {
		boolean value = true;
		if(mail.contains(",")) {
			String[] splitBySemicolon;		
			splitBySemicolon = mail.split(","); 
			for(int i = 0; i < splitBySemicolon.length; i++) {
				if(! emailValidate(splitBySemicolon[i].trim())) {
					value = false;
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
					// If a lookup throws, the progress bar is hidden here, but returnres is still
					// posted afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null)
						Log.d("CustomTileBackground",e.getMessage());
				}

				//Update the title bar on the UI thread
				MailFeedback.this.runOnUiThread(returnres);
			}
		},"CustomTileBackground");

		thread.start();  

	}

	/**
	 * Runs on the UI thread and uses the view fields that the title-bar thread assigned before it
	 * posted this.
	 */
	private Runnable returnres = new Runnable()
	{
		public void run()
		{
			//Set the title bar texts
			title_left.setText("Cancel");
			title.setText("Feedback");
			title_right.setText("Send");

			title_left.setBackgroundResource(R.drawable.title_right_off);

			titleProgressBar.setVisibility(View.GONE);		}
	};

	/**
	 * With no arguments this opens the Cancel confirmation; the two-argument overload shows a
	 * plain message.
	 */
	private void showDialog()
	{
		CustomDialog customDialog = new CustomDialog(this);

		//Show the customized dialog window
		customDialog.show();    
	}

	/**
	 * Asks before leaving. delete_button finishes this screen and opens Feedback with the typed
	 * body and help_check, so they can be shown again; cancel_button only closes the dialog.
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
				MailFeedback.this.finish();
				Intent new_activity = new Intent(getApplicationContext(), Feedback.class);
				new_activity.putExtra("feedback_text", subject_matter.getText().toString());
				new_activity.putExtra("help_check", help_check);
				MailFeedback.this.startActivity(new_activity);
			}
			else if(v==button2)
			{
				dismiss();
			}				
		}
	}

	/**
	 * Turns characters in the body into character entities before it goes to the web service. "&"
	 * must be replaced first. If it came later, it would also hit the "&" of every entity already
	 * written, so "&lt;" would become "&amp;lt;". Example: "a<b & c!" becomes "a&lt;b &amp;
	 * c&#33;". Entries mapped to an empty string are removed outright.
	 */
	private String replaceString(String string)
	{
		String inputFormatString = string;
		inputFormatString = inputFormatString.replace("&", "&amp;");
		inputFormatString = inputFormatString.replace("\"", "&#34;");
		inputFormatString = inputFormatString.replace("â€™", "&#39;");
		inputFormatString = inputFormatString.replace("<", "&lt;");
		inputFormatString = inputFormatString.replace(">", "&gt;");
		inputFormatString = inputFormatString.replace("Ã·", "&#247;");
		inputFormatString = inputFormatString.replace("Ã—", "&#215;");
		inputFormatString = inputFormatString.replace("Â£", "&#163;");
		inputFormatString = inputFormatString.replace("â‚¬", "&#8364;");
		inputFormatString = inputFormatString.replace("â„¢", "&#8482;");
		inputFormatString = inputFormatString.replace("Â®", "&#174;");
		inputFormatString = inputFormatString.replace("Â©", "&#169;");
		inputFormatString = inputFormatString.replace("Â¢", "&#162;");
		// The entities written above contain only "&", "#", ";", letters and digits. So they hold
		// no "^", "`" or "!", and the place of these replacements in the order does not change the
		// result.
		inputFormatString = inputFormatString.replace("^", "&#94;");
		inputFormatString = inputFormatString.replace("Â°", "&#176;");
		inputFormatString = inputFormatString.replace("`", "&#96;");
		inputFormatString = inputFormatString.replace("â€¢", "&#8226;");
		inputFormatString = inputFormatString.replace("â€¦", "&#46;");
		inputFormatString = inputFormatString.replace("Â¥", "&#165;");
		inputFormatString = inputFormatString.replace("âˆš", "");
		inputFormatString = inputFormatString.replace("\u00ce\u00a0", "");
		inputFormatString = inputFormatString.replace("Â¶", "&#182;");
		inputFormatString = inputFormatString.replace("â€ž", "&#8222;");
		inputFormatString = inputFormatString.replace("ï¿¦", "");
		inputFormatString = inputFormatString.replace("Â«", "&#171;");
		inputFormatString = inputFormatString.replace("Â»", "&#187;");
		inputFormatString = inputFormatString.replace("Â¿", "&#191;");
		inputFormatString = inputFormatString.replace("!", "&#33;");
		return inputFormatString;
	}

	/*
	 * Displays the customized dialog window
	 */
	private void showDialog(String textMsg, EditText control)
	{
		// MailFeedback always passes null for control, so no field gets focus.
		CustomDialog1 customDialog = new CustomDialog1(this, textMsg,
				control);
		//Show the customized dialog window
		customDialog.show();    
	}

	/**
	 * A message dialog with one Ok button that only dismisses it.
	 */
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
		try
		{
			// Closes the adapter opened in onCreate; failures are only logged.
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
		// matches() needs the whole string to fit the pattern, not just a part of it.
		emailMatcher = emailPattern.matcher(address);
		return emailMatcher.matches();
	}

	/**
	 * Sends the feedback mail in a background thread.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String> {
		/**
		 * Stays null on success; it is returned from doInBackground and reaches onPostExecute as
		 * result.
		 */
		public String Error = null;		
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			m_ProgressDialog = new ProgressDialog(MailFeedback.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Sending mail");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {	
			String user_id = "";
			// Only the body goes through replaceString; the subject is sent as typed.
			String temp_str = replaceString(subject_matter.getText().toString());
			Cursor cur_user = db.getRow("Users", null, null);
			// user_id stays "" when the cursor is null or has no rows.
			if(cur_user != null && cur_user.getCount() > 0) {
				user_id = cur_user.getString(cur_user.getColumnIndex("Emailid"));

			}
			if(cur_user != null) cur_user.close();

			// Sends the sender address, the encoded body, the raw subject, and two values from
			// CommonMethods.
			ArrayList<ResponseStatus> sendData = webMethods.sendfeedbackDetails(user_id, temp_str, 
					mail_subject.getText().toString(), new CommonMethods(MailFeedback.this).getDBVer(),
					new CommonMethods(MailFeedback.this).getAppFeatures());
			// Success needs a non-empty list whose first entry has a non-empty
			// getFeedbackLogResult. A null list, an empty list or an empty result all give the
			// failure message.
			if(sendData != null && sendData.size() > 0) {
				if(!sendData.get(0).getFeedbackLogResult().equalsIgnoreCase("")) {
					Error = null;
				} else	Error = "Email couldn't be sent.";
			} else	Error = "Email couldn't be sent.";

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			m_ProgressDialog.dismiss();
			// On failure the screen stays open with its text, so the user can press Send again.
			if(result != null) {
				Toast.makeText(MailFeedback.this, "Email not sent.", Toast.LENGTH_LONG).show();
			}	else {
				Toast.makeText(MailFeedback.this, "Email sent successfully.", Toast.LENGTH_LONG).show();			

				// On success the screen finishes and Feedback opens with no extras, so the typed
				// body is not passed back.
				MailFeedback.this.finish();
				Intent i = new Intent(getApplicationContext(), Feedback.class);
				MailFeedback.this.startActivity(i);

			}
		}
	}
	/*
	 * Returns to the feedback screen when back is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Feedback without the body or help_check extras. Other keys return false and
		// get the default handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MailFeedback.this.finish();
			startActivity(new Intent(getApplicationContext(), Feedback.class));
			return true;
		}
		return false;
	}
}
