/*
 * Shows and edits the stored user's first name, last name and email, and shows a banner ad only
 * when CommonMethods.loadData returns false. onCreate fills the three fields from the Users table
 * and wires the update button. If the entries are valid and differ from the stored row,
 * SendingMailAction sends them to the web service, and only after it succeeds does
 * insertToUserTable write them locally. When that task finishes, it starts gettingDeviceIdForGCM,
 * which starts registringDeviceForGCM; the two tasks pass the registration id through the shared
 * regId field. The back key, a tap on the left title, and every successful save all finish this
 * screen and open More.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserProfile extends Activity {
	/**
	 * Each use opens the adapter and closes it again, so no cursor or connection is held between
	 * user actions.
	 */
	private DBAdapter db = null;
	private TextView title,title_left,title_right;
	private ProgressBar titleProgressBar;
	private ProgressDialog m_ProgressDialog = null;

	private EditText f_name;

	private EditText l_name;

	private EditText id_mail;

	private Button update;
	/**
	 * Compiled in onCreate, so emailValidate must not run before onCreate; matcher is replaced on
	 * every validation.
	 */
	private Pattern pattern;
	private Matcher matcher;
	
	private AdView adView;

	private WebServiceMethods webMethods;	
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * Set from the UserID column only when a stored row exists; otherwise it stays empty.
	 */
	private String userID= "";
	private String unitTypeID;
	private final String TAG = "UserProfile";
	
    /*
	 * registration id for GCM Process
	 **/
	String regId = null;
	
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.user_profile);
		setWindowCustomTitleBar();
		adView = (AdView) this.findViewById(R.id.ad);
        
        // Non-Purchase - Start
		CommonMethods cmm = new CommonMethods(this);
		// When loadData returns true, the ad is hidden and no ad request is made.
		if(cmm.loadData())
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
	        adView.setVisibility(View.VISIBLE);		
	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = new AdRequest.Builder()
	        	      .build();
	        
	        adView.loadAd(adRequest);
		}
		// Non-Purchase - End

		db = new DBAdapter(this);
		webMethods = new WebServiceMethods(this);

		// A failed open is only logged; later code opens the adapter again on its own.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());

		}

		f_name = (EditText) findViewById(R.id.f_name);
		l_name = (EditText) findViewById(R.id.l_name);
		id_mail = (EditText) findViewById(R.id.id_mail);

		 update = (Button) findViewById(R.id.update);	

		 pattern =  Pattern.compile(EMAIL_PATTERN);
		 
		 
		 update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// A field counts as blank only when its length is 0 or it is exactly one
					// space, so "  " passes. The email must also match EMAIL_PATTERN.
					if(f_name.getText().length() > 0  && !f_name.getText().toString().equals(" ") && l_name.getText().length() > 0  && !l_name.getText().toString().equals(" ") && id_mail.getText().length() > 0  && !id_mail.getText().toString().equals(" ") && emailValidate(id_mail.getText().toString()))
					{		
						if(f_name.getText().length() > 0  && !f_name.getText().toString().equals(" ") && l_name.getText().length() > 0  && !l_name.getText().toString().equals(" ") && id_mail.getText().length() > 0  && !id_mail.getText().toString().equals(" ") && emailValidate(id_mail.getText().toString()))
						{	
							String lastname = "";
							String firstname = "";
							String emailid = "";
							db.open();
							// The columns are read without moving the cursor, so this relies on
							// getRow returning a cursor already positioned on the row.
							Cursor cur_Userdetail = db.getRow("Users", null, null);
							if(cur_Userdetail != null){
								firstname = cur_Userdetail.getString(cur_Userdetail.getColumnIndex("FirstName")).toString().trim();
								lastname = cur_Userdetail.getString(cur_Userdetail.getColumnIndex("LastName")).toString().trim();
								emailid = cur_Userdetail.getString(cur_Userdetail.getColumnIndex("Emailid")).toString().trim();
							}							
							cur_Userdetail.close();
							db.close();	
							
							// Both sides are trimmed before comparing. For example, stored "Ann"
							// and typed "Ann " count as unchanged, so no web call is made and the
							// screen just confirms and returns to More.
							if	(!firstname.equals(f_name.getText().toString().trim()) || !lastname.equals(l_name.getText().toString().trim()) || !emailid.equals(id_mail.getText().toString().trim()))
							{
								//Call Webservice method
								new SendingMailAction().execute();
							}
							else{
								Toast.makeText(getApplicationContext(), "Updated successfully", Toast.LENGTH_SHORT).show();
								finish();
				                Intent i = new Intent(getApplicationContext(), More.class);
				                startActivity(i);
							}
						}
					}
					else if(f_name.getText().length() == 0 || f_name.getText().toString().equals(" "))
					{
						showDialog("Please enter First Name",f_name);
					}
					else if(l_name.getText().length() == 0 || l_name.getText().toString().equals(" "))
					{
						showDialog("Please enter Last Name",l_name);
					}
					
					else if(id_mail.getText().length() == 0 || id_mail.getText().toString().equals(" "))
					{
						showDialog("Please enter Email",id_mail);
					}
					else if(id_mail.getText().length() > 0 && !emailValidate(id_mail.getText().toString()))
					{
						showDialog("Please enter Valid Email",id_mail);
					}
					
				}
			});		


		 
		 /* User details*/
		  db.open(); 
		  // The fields are filled only when the Users table returns at least one row; otherwise
		  // they stay as laid out.
		  Cursor cur = db.getRow("Users", null, null); 
		  if (cur != null && cur.getCount() > 0) {
			 userID = cur.getString(cur.getColumnIndex("UserID"));
			 f_name.setText(cur.getString(cur.getColumnIndex("FirstName")));
			 l_name.setText(cur.getString(cur.getColumnIndex("LastName")));
			 id_mail.setText(cur.getString(cur.getColumnIndex("Emailid")));
		  } 
		  cur.close();
		  db.close();
		 
		  /*Tabs*/
			String[][] totalOption=new String[][] { 
				{"ProductList","tab1","Products","product"},				
				{"MyOrders","tab2","My Orders","my_cart"},
				{"InventoryOnHand","tab3","Inventory","inventory"},
				{"Sale","tab4","Sales","sales"},
				{null,"tab5","More","more"}
				};
			// Each row of totalOption has four strings; the last row, labelled "More", has null as
			// its first entry.
			Toolbar tb=new Toolbar(this);
			tb.createTabs(totalOption);
	}
	
	/*Title Bar Layout*/	
	private void setWindowCustomTitleBar() {
		// The title views are looked up and the back listener is attached on a thread named
		// "CustomTileBackground". The text and visibility changes are posted to the UI thread
		// through returnres, which runs whether or not setup threw.
		new Thread(null, new Runnable() {
			public void run() {
				try{
				     title = (TextView) findViewById(R.id.title);
				     title_left = (TextView) findViewById(R.id.title_left);
				     title_right = (TextView) findViewById(R.id.title_right);	
				    titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
				    title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The keyboard is hidden using id_mail's window token before this
							// screen finishes.
							InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(id_mail.getWindowToken(),0);                                               
							finish();
							Intent i = new Intent(getApplicationContext(), More.class);
	                        startActivity(i);
						}
					});								
				}catch(Exception e){
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}
	
	/**
	 * Reads the title views assigned by the background thread; it is posted only after those
	 * assignments.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_left.setText("More");
			title.setText("User Profile");
			title_right.setBackgroundDrawable(null);			
			titleProgressBar.setVisibility(android.view.View.GONE);
		}
	};
	

	
	/**
	 * The ad view is destroyed before super.onDestroy; a failure while closing the database is
	 * logged, not thrown.
	 */
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}
	

	/**
     * Validate email with regular expression
     * 
     * @param email
     * @return true valid email, false invalid email
     */
    private boolean emailValidate(final String email) {
	
      matcher = pattern.matcher(email);
      return matcher.matches();
    	
    }

	  

	
  /**
   * Writes the trimmed field values to the Users row keyed by "1", after setting db.ROWID to
   * "UserID". It is called only after the web service has accepted the change.
   */
  public void insertToUserTable(){
				
		
		db.open();		
		
		String userId = "1";
		ContentValues cv = new ContentValues();
		
		String firstName = f_name.getText().toString().trim();
		String lastName = l_name.getText().toString().trim();
		String email = id_mail.getText().toString().trim();
		
		cv.put("FirstName ", firstName);	
		cv.put("LastName", lastName);	
		cv.put("Emailid", email);	
		
		db.ROWID= "UserID";
		db.updateRow("Users",userId , cv);
		
		db.close();
		
	}
  
	private void showDialog(String textMsg, EditText control)
	{
		// The dialog moves focus to the given field, so the user lands on the input that needs
		// fixing.
		CustomDialog customDialog = new CustomDialog(this,textMsg,control);
		customDialog.show();
		
	}
	
	
	/**
	 * A message dialog with one button. The constructor focuses the passed control when it is not
	 * null, and the OK button only dismisses the dialog.
	 */
	public class CustomDialog extends Dialog implements View.OnClickListener {
		private Button okButton;
		
		private TextView dialog_title;
		
		public CustomDialog(Context context,String textMsg,EditText control) {

			super(context);

			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			if(control!=null)
			{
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
	
    /*Back button*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Only the back key is consumed here. Every other key returns false and is left unhandled
		// by this method.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Intent it_back = new Intent(getApplicationContext(), More.class);
			startActivity(it_back);
			result = true;
			break;

		}

		return result;
	}
	

	/**
	 * doInBackground returns null on success and an error string on failure; onPostExecute runs on
	 * the UI thread and branches on that value.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String> {
			public String Error = null;

			protected void onPreExecute() {
				m_ProgressDialog = new ProgressDialog(UserProfile.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setTitle("Please wait...");
				m_ProgressDialog.setMessage("Updating user");
				m_ProgressDialog.show();

			}

			@Override
			protected String doInBackground(String... params) {				
				// The names are entity-escaped by replaceString, while the email is sent as typed.
				String firstName = replaceString(f_name.getText().toString());
				String lastName = replaceString(l_name.getText().toString());
				String email = id_mail.getText().toString();
				
				ArrayList<ResponseStatus> sendData = webMethods.senduserData(email,firstName,lastName,new CommonMethods(UserProfile.this).getDBVer(),new CommonMethods(UserProfile.this).getAppFeatures());
				if (sendData != null && sendData.size() > 0) {
					// Success needs a non-empty list whose first getEmailRegistrationResult is
					// non-empty; an empty result is treated the same as no response.
					if (sendData.get(0).getEmailRegistrationResult().equalsIgnoreCase("")) {
						Error = "Not able to save changes. Try again later";
						}
				} else {
						Error = "Not able to save changes. Try again later";
					}
				
				return Error;
			}

			/**
			 * The GCM registration chain is started after both outcomes, so a failed profile save
			 * still attempts device registration.
			 */
			protected void onPostExecute(String result) {

				m_ProgressDialog.dismiss();
				// The toast always shows the fixed text, not the returned error string.
				if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Not able to save changes. Try again later", Toast.LENGTH_LONG)
							.show();
				} else {
					insertToUserTable();
					Toast.makeText(getApplicationContext(), "Your changes are saved successfully", Toast.LENGTH_LONG).show();
					finish();
	                Intent i = new Intent(getApplicationContext(), More.class);
	                startActivity(i);
				}
				
				/*
				 * obtain the GCM registration id, then send it to the
				 * SendDevicePushNotificationToken method
				 */
				new gettingDeviceIdForGCM().execute();
			}
	}
	
/**
 * "&" is replaced first so the ampersands that later replacements add are not escaped again. For
 * example, "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
 */
private String replaceString(String text)
{
 String inputFormatString = text;
 inputFormatString = inputFormatString.replace("&","&amp;");
 inputFormatString = inputFormatString.replace("\"","&#34;");
 inputFormatString = inputFormatString.replace("â€™","&#39;");
 // Each replace changes every occurrence, so "a<b<c" becomes "a&lt;b&lt;c".
 inputFormatString = inputFormatString.replace("<","&lt;");
 inputFormatString = inputFormatString.replace(">","&gt;");
 inputFormatString = inputFormatString.replace("Ã·","&#247;");
 inputFormatString = inputFormatString.replace("Ã—","&#215;");
 inputFormatString = inputFormatString.replace("Â£","&#163;");
 inputFormatString = inputFormatString.replace("â‚¬","&#8364;");
 inputFormatString = inputFormatString.replace("â„¢","&#8482;");
 inputFormatString = inputFormatString.replace("Â®","&#174;");
 inputFormatString = inputFormatString.replace("Â©","&#169;");
 inputFormatString = inputFormatString.replace("Â¢","&#162;");
 inputFormatString = inputFormatString.replace("^","&#94;");
 inputFormatString = inputFormatString.replace("Â°","&#176;");
 inputFormatString = inputFormatString.replace("`","&#96;");
 inputFormatString = inputFormatString.replace("â€¢","&#8226;");
 inputFormatString = inputFormatString.replace("â€¦","&#46;");
 inputFormatString = inputFormatString.replace("Â¥","&#165;");
 // Some sequences map to an empty string, so they are dropped from the text instead of encoded.
 inputFormatString = inputFormatString.replace("ï¿¦","");
 inputFormatString = inputFormatString.replace("Â«","&#171;");
 inputFormatString = inputFormatString.replace("Â»","&#187;");
 inputFormatString = inputFormatString.replace("Â¿","&#191;");
 inputFormatString = inputFormatString.replace("âˆš","");
 inputFormatString = inputFormatString.replace("\u00ce\u00a0","");
 inputFormatString = inputFormatString.replace("Â¶","&#182;");
 inputFormatString = inputFormatString.replace("â€ž","&#8222;");
 inputFormatString = inputFormatString.replace("!","&#33;");
 
 return inputFormatString;
}
	
	 /*
	  * obtain the device registration ID for GCM
	  **/
	  private class gettingDeviceIdForGCM extends AsyncTask<String, Void, String> {
	
		 public String Error = null;
	
		protected void onPreExecute() {
						
		}
	
		@Override
		protected String doInBackground(String... params) {
	
			// When the app is not yet marked registered on the server, register is called, the
			// flag is checked again, and register is called again if it is still unset. Every
			// branch ends by storing getRegistrationId in the shared regId field.
			boolean isregisterOnGCM = GCMRegistrar.isRegisteredOnServer(UserProfile.this);
			if (!isregisterOnGCM) {
			GCMRegistrar.register(UserProfile.this, "YOUR_GCM_SENDER_ID");
			 boolean isregisterOnGCM1 = GCMRegistrar.isRegisteredOnServer(UserProfile.this);
			if (!isregisterOnGCM1) {
				GCMRegistrar.register(UserProfile.this,
						"YOUR_GCM_SENDER_ID");
				regId = GCMRegistrar.getRegistrationId(UserProfile.this);
			} else {
				regId = GCMRegistrar.getRegistrationId(UserProfile.this);
			}
			} else {
			regId = GCMRegistrar.getRegistrationId(UserProfile.this);
			}
		
			return regId;
		}
	
		/**
		 * The result is ignored here; registringDeviceForGCM reads regId directly instead.
		 */
		protected void onPostExecute(String result) {
		
			/*
			 * sending Token Id to SendDevicePushNotificationToken
			 * method
			 */
			new registringDeviceForGCM().execute();
			}
	
	 }

	  /**
	   * send the GCM device ID to the server
	   */
	  private class registringDeviceForGCM extends AsyncTask<String, Void, String> {
	
		 public String Error = null;
		 
		 protected void onPreExecute() {
	
		 }
	
		 @Override
		 protected String doInBackground(String... params) {
	
			 // Sends regId together with the trimmed first name, an empty string, the trimmed last
			 // name, and the trimmed email.
			 ArrayList<ResponseStatus> sendData = webMethods.SendDevicePushNotificationToken(regId,f_name.getText().toString().trim(),"",l_name.getText().toString().trim(),id_mail.getText().toString().trim());
	
			// Error ends up as the server's result string: "true" (in any letter case) on success,
			// any other server text on rejection, or a fixed message when the list is null or
			// empty.
			if ((sendData == null) || (sendData.size() < 1)) {
	
				Error = "Device Token Id have not been registered.";
			} else {
				if (!sendData.get(0).getSendDevicePushNotificationTokenResult().equalsIgnoreCase("true")) {
					Error = sendData.get(0).getSendDevicePushNotificationTokenResult();
				} else {
					// Marking the app as registered on the server makes the next
					// gettingDeviceIdForGCM run skip its register calls.
					GCMRegistrar.setRegisteredOnServer(UserProfile.this, true);
					Error = sendData.get(0).getSendDevicePushNotificationTokenResult();
				}
			}
			return Error;
		}
	
		   protected void onPostExecute(String result) {
		
			// Only a case-insensitive "true" shows the registered string resource; any other value
			// is shown to the user as it is and logged.
			if ((result != null) && (result.equalsIgnoreCase("true"))) {
			
				String message = getString(R.string.server_registered);
				CommonUtilities.displayMessage(UserProfile.this, message);
			
				Log.v(TAG, "Server Regis. Success: " + result);
			} else {
				CommonUtilities.displayMessage(UserProfile.this, result);
				Log.i(TAG, "Server Regis. Error:-" + result);
			}
		 }
	  }


			
}
