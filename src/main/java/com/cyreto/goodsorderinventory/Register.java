/*
 * Collects a first name, last name and email with a terms checkbox, sends them to a web service
 * and, on success, seeds the local database and opens the settings screen. onCreate opens the
 * DBAdapter, adds a SystemConstants row when the installed version differs from the last one
 * stored, registers a broadcast receiver and starts two chained AsyncTasks that get a GCM
 * registration ID and send it to the server. The typed values and the terms flag go to the help
 * screen as intent extras and come back the same way, so a recreated screen can restore them. The
 * register and guest buttons both run SendingMailAction, whose onPostExecute writes the user,
 * categories and products and then starts SettingsLayout. onDestroy closes the database and
 * unregisters the receiver.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends Activity{

	private WebServiceMethods webMethods;
	private TextView guest_entry, registration_entry, title, title_left,title_right, read_terms_conditions, accept_text;
	private TableRow accept_terms_conditions;
	private EditText first_name, last_name, email_id;
	private ProgressDialog m_ProgressDialog = null;
	private ImageView checked;
	/**
	 * unitTypeID is filled from the default UnitType row after a successful registration and
	 * passed to SettingsLayout; old_ver holds the version read from SystemConstants and
	 * version_new the installed package's versionName.
	 */
	private String unitTypeID, old_ver = "", version_new = "";
	private ProgressBar titleProgressBar;
	private Pattern emailPattern;
	private Matcher emailMatcher;
	private static final String EMAIL_PATTERN = 
		"^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * terms_check holds the string "true" or "false", not a boolean; it is sent to HelpUser as a
	 * string extra and read back in onCreate, and every check compares the text.
	 */
	private String text, terms_check = "false";
	private final String TAG = "REGISTER";
	private DBAdapter db;
	//gcm
	String regId = null;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	PendingIntent pi;
	/**
	 * "ServiceHitCount" preferences; SendDeviceTokenIdServiceCount is set to 1 when the server
	 * accepts the token and to 0 otherwise.
	 */
	SharedPreferences sharedpreferences;
	AlarmManager am;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Called after setContentView so that the title views it looks up exist.
        setWindowCustomTitleBar();
		webMethods = new WebServiceMethods(Register.this);
		cd = new ConnectionDetector(this);
		db = new DBAdapter(this);
		// A failed open is only logged, and onCreate still goes on to query db.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		checked = (ImageView) this.findViewById(R.id.checked);
		read_terms_conditions = (TextView) this.findViewById(R.id.read_terms_conditions);
		accept_terms_conditions = (TableRow) this.findViewById(R.id.accept_terms_conditions);		
		first_name = (EditText) this.findViewById(R.id.first_name);
		last_name = (EditText) this.findViewById(R.id.last_name);
		email_id = (EditText) this.findViewById(R.id.email_id);
		registration_entry = (TextView) this.findViewById(R.id.registration_entry);
		guest_entry = (TextView) this.findViewById(R.id.guest_entry);
		accept_text = (TextView) this.findViewById(R.id.accept_text);
		
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		
		sharedpreferences = getSharedPreferences("ServiceHitCount", Context.MODE_PRIVATE);
		
		try {
			version_new = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e2) {
			e2.printStackTrace();
		}
		// The newest SystemConstants row by ID gives the version last recorded. When it differs
		// from the installed versionName, one new row is added, so each version change adds a row.
		// When the table is empty, nothing is inserted here.
		Cursor cur_version = db.query("SELECT CurrentAppVersion FROM SystemConstants ORDER BY SystemConstantsID DESC LIMIT 1", null);
		if (cur_version!=null && cur_version.getCount()>0) {
		old_ver = cur_version.getString(cur_version.getColumnIndex("CurrentAppVersion"));
		if (!old_ver.equals(version_new)) {
			insertToSystemConstants();
		}
		}
		cur_version.close();
		
		//gcm registration
		try{
			// These checks throw when GCM cannot be used; the exception is printed and setup
			// continues.
			GCMRegistrar.checkDevice(this);		
			GCMRegistrar.checkManifest(this);
		} catch (Exception e) {e.printStackTrace();}
			
		// Registered here to pair with the unregisterReceiver call in onDestroy.
		registerReceiver(mHandleMessageReceiver,new IntentFilter(
            "com.cyreto.goodsorderinventory.DISPLAY_MESSAGE"));
		
		// Both branches start the same task. The registered branch also reads a "regId" extra, but
		// gettingDeviceIdForGCM assigns regId again in every path.
		if(GCMRegistrar.isRegisteredOnServer(this)){
	   	    	Log.i(TAG, "Already registered!!!");
	   	    	regId = getIntent().getStringExtra("regId");
	   	    	Log.i(TAG, "Already registered!!! "+regId);
	   	    	new gettingDeviceIdForGCM().execute();
	   	    	
		}else{
	   	    	new gettingDeviceIdForGCM().execute();
		}

		
		// These extras are present when returning from HelpUser. A value other than "true" or
		// "false" is still stored but leaves the checkbox image unchanged.
		if (getIntent().hasExtra("terms_check")){
			terms_check = getIntent().getStringExtra("terms_check");
			if (terms_check.equals("false")) {
				checked.setBackgroundResource(R.drawable.uncheck_box);
			}else if (terms_check.equals("true")){
				checked.setBackgroundResource(R.drawable.checked_box);
			}
		}
		
		// Missing extras clear the fields, so a fresh start shows an empty form.
		if (getIntent().hasExtra("fname")) {
			first_name.setText(getIntent().getStringExtra("fname"));
		}else{
			first_name.setText("");
		}
		if (getIntent().hasExtra("lname")) {
			last_name.setText(getIntent().getStringExtra("lname"));
		}else{
			last_name.setText("");
		}
		if (getIntent().hasExtra("eID")) {
			email_id.setText(getIntent().getStringExtra("eID"));
		}else{
			email_id.setText("");
		}
		
		// Finishes this screen before opening HelpUser and passes along the typed values and terms
		// flag so that the next Register can restore them.
		read_terms_conditions.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				text="Back";
				Register.this.finish();
				Intent i = new Intent(getApplicationContext(), HelpUser.class);
				i.putExtra("text", text);
				i.putExtra("terms_check", terms_check);
				i.putExtra("fname", first_name.getText().toString());
				i.putExtra("lname", last_name.getText().toString());
				i.putExtra("eID", email_id.getText().toString());
				startActivity(i);
			}
		});
		
		checked.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				text="Back";
				// Toggles between the two strings and swaps the image to match; "Back" is stored
				// in text but not read by this listener.
				if (terms_check.equals("false")){
					terms_check = "true";
					checked.setBackgroundResource(R.drawable.checked_box);
				}else if (terms_check.equals("true")){
					terms_check = "false";
					checked.setBackgroundResource(R.drawable.uncheck_box);
				}
			}
		});
		
		accept_text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tapping the label runs the checkbox listener, so both share one toggle.
				checked.performClick();
			}
		});
		
		registration_entry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The send path checks the raw text and rejects only empty input or a lone single
				// space. The branches below trim the text to decide which message to show, except the
				// email format check, which uses the raw text as the send path does. They
				// flag the first failure in the order first name, last name, email, terms.
				if (first_name.getText().length() > 0 && !first_name.getText().toString().equals(" ") &&
					last_name.getText().length() > 0 && !last_name.getText().toString().equals(" ") && 
					email_id.getText().length() > 0 && !email_id.getText().toString().equals(" ") && emailValidate(email_id.getText().toString()) &&
					terms_check.equals("true")) {
					
					// check for Internet status
					if (!cd.isConnectingToInternet()) {
						// Internet Connection is not present
						alert.showAlertDialog(Register.this, "Internet Connection Error",
								"Please connect your device to the Internet", false);
					}else{
						new SendingMailAction().execute();
					}
				}else if (first_name.getText().toString().trim().length() == 0 || first_name.getText().toString().trim().equals("")) {
					showDialog("Please enter First Name",first_name);
				}else if (last_name.getText().toString().trim().length() == 0 || last_name.getText().toString().trim().equals(" ")){
					showDialog("Please enter Last Name",last_name);
				}else if (email_id.getText().toString().trim().length() == 0 || email_id.getText().toString().trim().equals(" ")){
					showDialog("Please enter Email",email_id);
				}else{
					if (email_id.getText().toString().trim().length() > 0 && emailValidate(email_id.getText().toString())==false) {
						showDialog("Please enter Valid Email",email_id);
					}else if (!terms_check.equals("true")){
						showDialog("Please read and accept terms and conditions to continue.",null);
					}
				}
			}
		});
		
		guest_entry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			// Guest entry requires the terms first, then replaces both names with "Guest" and
			// builds an email address from a device identifier.
			if (!terms_check.equals("true")){
					showDialog("Please read and accept terms and conditions to continue.",null);
				}else{
					first_name.setText("Guest");
					last_name.setText("Guest");
					TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String DEVICE_ID = tManager.getDeviceId();
					// Tries the telephony device ID, then ANDROID_ID, then a fixed value, moving
					// on whenever a lookup is null or equals the compared constant.
					if (DEVICE_ID==null || DEVICE_ID.equals("000000000000000")) {
						DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						if (DEVICE_ID==null || DEVICE_ID.equals("000000000000000")) {
							DEVICE_ID = "456748030605376";
						}
					}
					// The address is then run through the same checks as the register button, so
					// it must match EMAIL_PATTERN. Letters and digits in the identifier suit the
					// local part, and the domain labels are alphabetic.
					String temp_mailID = "guest"+ "-"+DEVICE_ID+ "@guestmail.example";
					email_id.setText(temp_mailID);
					// The terms are already known to be true here, so this mainly gates on the
					// email pattern; a failing pattern shows no message.
					if (first_name.getText().length() > 0 && !first_name.getText().toString().equals(" ") &&
							last_name.getText().length() > 0 && !last_name.getText().toString().equals(" ") && 
							email_id.getText().length() > 0 && !email_id.getText().toString().equals(" ") && emailValidate(email_id.getText().toString()) &&
							terms_check.equals("true")) {
							
							// check for Internet status
							if (!cd.isConnectingToInternet()) {
								// Internet Connection is not present
								alert.showAlertDialog(Register.this, "Internet Connection Error",
										"Please connect your device to the Internet", false);
							}else{
								new SendingMailAction().execute();
							}
						}
				}
			}
		});
    }
    
	private void setWindowCustomTitleBar() {
		// Looks up the title views on a background thread, then posts returnres to the UI thread
		// to change them.
		new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
				} catch (Exception e) {
					titleProgressBar.setVisibility(8);
					if (e.getMessage() != null) {
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}
	
	/**
	 * Runs only through runOnUiThread after the title fields are assigned. It clears the side
	 * backgrounds, sets the heading and hides the progress bar (8 is View.GONE).
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_left.setBackgroundDrawable(null);
			title.setText("Registration");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(8);
		}
	};
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Separate try blocks, so a failure while closing the database does not skip unregistering
		// the receiver.
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
	}
	
	private boolean emailValidate(final String address) {
		emailMatcher = emailPattern.matcher(address);
		return emailMatcher.matches();
	}
	
	/**
	 * Always writes UserID 1. The names and email are trimmed here, while the text sent to the
	 * server is not trimmed.
	 */
	public void insertToUserTable(){
		ContentValues cv = new ContentValues();
		cv.put("UserID", 1);
		cv.put("FirstName ", first_name.getText().toString().trim());
		cv.put("LastName", last_name.getText().toString().trim());
		cv.put("Emailid", email_id.getText().toString().trim());
		db.insertRow("Users", cv);
	}
	
	/**
	 * control receives focus when it is non-null; callers pass null for messages that are not
	 * about a field, such as the terms.
	 */
	private void showDialog(String textMsg, EditText control) {
		CustomDialog customDialog = new CustomDialog(this,textMsg,control);
		customDialog.show();
	}
	
	/**
	 * One-button message dialog built on the registerdialog layout; its Ok button dismisses it.
	 */
	public class CustomDialog extends Dialog implements OnClickListener {
		private Button okButton;
		private TextView dialog_title;
	
		public CustomDialog(Context context, String textMsg, EditText control) {
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.registerdialog);
			dialog_title = (TextView) this.findViewById(R.id.dialog_title);
			if (control!=null)
				control.requestFocus();
			dialog_title.setText(textMsg);
			okButton = (Button) this.findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}
		
		public void onClick(View v) {
			if (v == okButton) {
				this.dismiss();
			}
		}

	}
	
	/**
	 * Turns characters into HTML entities before the names are sent. "&" is replaced first, so the
	 * ampersands of entities added later are not escaped again. For example "Tom & Jerry!" becomes
	 * "Tom &amp; Jerry&#33;". Some listed sequences are removed rather than replaced.
	 */
	private String replaceString(String string){
		String inputFormatString = string;
		return inputFormatString.replace("&", "&amp;").replace("\"", "&#34;").
				replace("\u00e2\u20ac\u2122", "&#39;").replace("<", "&lt;").replace(">", "&gt;").
				replace("\u00c3\u00b7", "&#247;").replace("\u00c3\u2014", "&#215;").replace("\u00c2\u00a3", "&#163;").
				replace("\u00e2\u201a\u00ac", "&#8364;").replace("\u00e2\u201e\u00a2", "&#8482;")
				.replace("\u00c2\u00ae", "&#174;").replace("\u00c2\u00a9", "&#169;")
				.replace("\u00c2\u00a2", "&#162;").replace("^", "&#94;").
				replace("\u00c2\u00b0", "&#176;").replace("`", "&#96;")
				.replace("\u00e2\u20ac\u00a2", "&#8226;").replace("\u00e2\u20ac\u00a6", "&#46;")
				.replace("\u00c2\u00a5", "&#165;").replace("\u00ef\u00bf\u00a6", "").replace("\u00c2\u00ab", "&#171;")
				.replace("\u00c2\u00bb", "&#187;").replace("\u00c2\u00bf", "&#191;")
				.replace("\u00e2\u02c6\u0161", "").replace("\u00ce\u00a0", "")
				.replace("\u00c2\u00b6", "&#182;").replace("\u00e2\u20ac\u017e", "&#8222;").replace("!", "&#33;");
	}
	
	/**
	 * Seeds three categories with fixed IDs 1 to 3 and matching Sequence values; addNewProduct
	 * uses category IDs 3 and 2 from this set.
	 */
	public void addCategories() {
		ContentValues cv1 = new ContentValues();
		cv1.put("CategoryID",1);
		cv1.put("CategoryText","Fruits");
		cv1.put("Sequence", 1);
		cv1.put("IsActive", 1);
		db.insertRow("Category", cv1);
		
		ContentValues cv2 = new ContentValues();
		cv2.put("CategoryID",2);
		cv2.put("CategoryText","Vegetables");
		cv2.put("Sequence", 2);
		cv2.put("IsActive", 1);
		db.insertRow("Category", cv2);
		
		ContentValues cv3 = new ContentValues();
		cv3.put("CategoryID",3);
		cv3.put("CategoryText","Appliance");
		cv3.put("Sequence", 3);
		cv3.put("IsActive", 1);
		db.insertRow("Category", cv3);
	}
	
	/**
	 * Adds two default products with fixed ProductIDs whose CategoryID values point at rows made
	 * by addCategories.
	 */
	public void addNewProduct() {
		ContentValues cv1 = new ContentValues();
		cv1.put("ProductID",1);
		cv1.put("CategoryID", 3);
		cv1.put("ProductName", "SamsungGalaxy");
		cv1.put("SalePrice", 1200);
		cv1.put("PurchasePrice", 1100);
		cv1.put("IsActive", 1);
        cv1.put("UnitID", 25);
        cv1.put("SKUNo", "0008993920563");
        cv1.put("Description", "It is a default product");
		db.insertRow("Products", cv1);

        ContentValues cv2 = new ContentValues();
		cv2.put("ProductID",2);
		cv2.put("CategoryID", 2);
		cv2.put("ProductName", "Asparagus");
		cv2.put("SalePrice", 3);
		cv2.put("PurchasePrice", 2);
		cv2.put("IsActive", 1);
        cv2.put("UnitID", 6);
        cv2.put("SKUNo", "1122200000012");
        cv2.put("Description", "It is a default product");
		db.insertRow("Products", cv2);
	}
	
	/**
	 * The local version_new hides the field and is read again from the package manager. An empty
	 * string is stored if that lookup fails. The DB version and script notes are fixed values.
	 */
	public void insertToSystemConstants(){
		String version_new = "";
		int temp_dbver = 9;
		ContentValues cv = new ContentValues();
		try {
			version_new = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		cv.put("CurrentAppVersion", version_new);
		cv.put("CurrentDbVersion", String.valueOf(temp_dbver));
		cv.put("DBScriptHeading", "Fixes");
		cv.put("DBScriptDetails", "Fixed Report mail special character issue.;Fixed http connection issue.;");
		db.insertRow("SystemConstants", cv);
	}
	
	//Async task to handle long calls off the UI thread
	private class SendingMailAction extends AsyncTask<String, Void, String> {
		/**
		 * null means success. doInBackground returns this value, and onPostExecute tests it.
		 */
		public String Error = null;
    
		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(Register.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Registering user");
			m_ProgressDialog.show();
		}
    
		/**
		 * Names are escaped with replaceString and the email is sent raw. Success only needs a
		 * non-empty EmailRegistrationResult in the first response item, whatever it contains.
		 */
		protected String doInBackground(String... arg0) {
			String temp = replaceString(first_name.getText().toString());
			String temp2 = replaceString(last_name.getText().toString());
			ArrayList<ResponseStatus>  sendData = webMethods.senduserData(email_id.getText().toString(), temp, temp2, new CommonMethods(Register.this).getDBVer(), new CommonMethods(Register.this).getAppFeatures());
			
			if(sendData != null && sendData.size()>0){
			  if (!sendData.get(0).getEmailRegistrationResult().equalsIgnoreCase("")) {
				  Error = null;
			  }else{
				  Error = "You have not been registered.";
			  }
			}else{
				Error = "You have not been registered.";
			}
			return Error;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// On failure only a toast is shown, and the form stays open for another try.
			m_ProgressDialog.dismiss();

			if (result!=null) {
				Toast.makeText(Register.this, "You have not been registered.", Toast.LENGTH_LONG).show();	
			}else{
				Toast.makeText(Register.this, "You have been registered successfully.", Toast.LENGTH_LONG).show();
				insertToUserTable();
				addCategories();
				addNewProduct();
				// finish() only asks the activity to close, so the lines below still run while db
				// is open; the seeding above happens before SettingsLayout starts.
				Register.this.finish();
				// The row with IsDefault = 1 supplies unitTypeID. If there is none, the field
				// keeps its previous value, null on a first run, and that is what SettingsLayout
				// receives.
				Cursor cur_unit = db.getRow("UnitType", "IsDefault =1", null);
				if (cur_unit!=null && cur_unit.getCount()>0) {
					unitTypeID = cur_unit.getString(cur_unit.getColumnIndex("UnitTypeID"));
				}
				cur_unit.close();	
				Intent i = new Intent(getApplicationContext(), SettingsLayout.class);
				i.putExtra("unitTypeID", unitTypeID);
				startActivity(i);
			}
		}
	}
	
	private class gettingDeviceIdForGCM extends AsyncTask<String, Void, String>{
		public String Error = null;
		@Override
		protected void onPreExecute(){
	
		}
	
		protected String doInBackground(String... params) {
			// When the device is not marked as registered on the server, this calls register,
			// checks again and calls register once more if still unmarked. Every branch ends by
			// reading regId from GCMRegistrar.
			boolean isregisterOnGCM = GCMRegistrar.isRegisteredOnServer(Register.this);
    		
    		if (isregisterOnGCM==false) {
    			GCMRegistrar.register(Register.this, "YOUR_GCM_SENDER_ID");
    			isregisterOnGCM = GCMRegistrar.isRegisteredOnServer(Register.this);
    			if (isregisterOnGCM == false) {
    				GCMRegistrar.register(Register.this, "YOUR_GCM_SENDER_ID");
    				regId = GCMRegistrar.getRegistrationId(Register.this);
    			}else{
    				regId = GCMRegistrar.getRegistrationId(Register.this);
    			}
    		}else{
    			regId = GCMRegistrar.getRegistrationId(Register.this);
    		}
			
			return regId;
		}
				
		@Override
		protected void onPostExecute(String result) {
			// Starts the server step whatever regId holds, so the two tasks always run one after
			// the other.
			new registringDeviceForGCM().execute();
		}
	}
	
	private class registringDeviceForGCM extends AsyncTask<String, Void, String> {
		public String Error = null;
    
		@Override
		protected void onPreExecute() {

		}
    
		protected String doInBackground(String... arg0) {
			// Sends regId with the other four arguments empty. The first response item decides the
			// result.
			ArrayList<ResponseStatus>  sendData = webMethods.SendDevicePushNotificationToken(regId, "", "", "", "");
			
			if(sendData != null && sendData.size()>0){
			  // Only "true", in any case, marks the device as registered on the server, so later
			  // starts skip register. Any other reply text is returned unchanged, and a missing
			  // response returns a fixed message.
			  if (!sendData.get(0).getSendDevicePushNotificationTokenResult().equalsIgnoreCase("true")) {
				  Error = sendData.get(0).getSendDevicePushNotificationTokenResult();
			  }else{
				  GCMRegistrar.setRegisteredOnServer(Register.this, true);
				  Error = sendData.get(0).getSendDevicePushNotificationTokenResult();
			  }
			}else{
				Error = "Device Token Id have not been registered."; 
			}
			return Error;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Success records 1 in SendDeviceTokenIdServiceCount and every other result records 0,
			// so the preference reflects only the latest attempt.
			if (result != null && result.equalsIgnoreCase("true")) {
				getString(R.string.server_registered);
				Log.v(TAG, "Server Regis. Success: "+result);			
				SharedPreferences.Editor editor = sharedpreferences.edit();
		  		editor.putInt("SendDeviceTokenIdServiceCount", 1);
		  		editor.commit();
			}else{
				Log.i(TAG, "Server Regis. Error:-"+result);
				SharedPreferences.Editor editor = sharedpreferences.edit();
		  		editor.putInt("SendDeviceTokenIdServiceCount", 0);
		  		editor.commit();
			}
		}
	}
	
	/**
	 * Handles DISPLAY_MESSAGE broadcasts by logging the "message" extra while holding a WakeLocker
	 * lock that is released right after.
	 */
	private final BroadcastReceiver mHandleMessageReceiver =
        new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString("message");
            WakeLocker.acquire(getApplicationContext());
            Log.d(TAG, " "+newMessage);
            WakeLocker.release();
        }
    };
}
