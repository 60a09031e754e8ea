/*
 * Shows the invite screen, with part of two invitation strings coloured blue and underlined, plus
 * an Invite Friends entry. Tapping the entry runs SendingMailAction. Its progress dialog blocks
 * the UI while the background step asks WebServiceMethods.sendApplicationDetails for a download
 * link under a fixed name. The result then decides between a failure toast and finishing to open
 * MailInvitation. The title bar is filled as in the other screens: views are found on a worker
 * thread and their texts set on the UI thread.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ReferralRequest extends Activity {

	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private TextView export_entry;
	private ProgressBar titleProgressBar;
	private TextView export_msg;
	private ProgressDialog m_ProgressDialog = null;
	private WebServiceMethods 			   webMethods;
	private WebView						   _webView;
	/**
	 * Static, so the value outlives this activity; doInBackground sets it just before the service
	 * call.
	 */
	public  static String 			    		   link_name = null;
	private AdView adView;
	private TableRow referal_msg;
	private TextView referal_msg_next;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	        // Reuses the export layout; export_entry and export_msg are relabelled for inviting.
	        setContentView(R.layout.export_database);
	        webMethods = new WebServiceMethods(this);
	        setWindowCustomTitleBar();
	        adView = (AdView)this.findViewById(R.id.ad);
			// A true result from loadData hides the banner and skips the ad request.
			if (new CommonMethods(this).loadData() == true){
				        	adView.setVisibility(View.GONE);
			   } else {
			        	adView.setVisibility(View.VISIBLE);
			        	AdRequest adRequest = new AdRequest.Builder().build();
			        	adView.loadAd(adRequest);
			   }
			export_entry = (TextView)findViewById(R.id.export_entry);
			export_msg = (TextView)findViewById(R.id.export_msg);
			referal_msg_next = (TextView)findViewById(R.id.referal_msg_next);
			referal_msg = (TableRow)findViewById(R.id.referal_msg);
			referal_msg.setVisibility(View.VISIBLE);
			SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.invite_msg));
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 0, 255));
			UnderlineSpan ul = new UnderlineSpan();
			// The offsets are fixed character positions in invite_msg, so editing that string
			// moves which characters turn blue and underlined; an end past the text length makes
			// setSpan throw.
			sb.setSpan(fcs, 226, 288, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(ul, 226, 288, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			export_msg.setText(sb);
			SpannableStringBuilder sb1 = new SpannableStringBuilder(getString(R.string.referal_invite));
			ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.rgb(0, 0, 255));
			UnderlineSpan ul1 = new UnderlineSpan();
			// Same fixed-offset styling, applied to referal_invite.
			sb1.setSpan(fcs1, 45, 103, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb1.setSpan(ul1, 45, 103, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			referal_msg_next.setText(sb1);
			export_entry.setText("Invite Friends");
			export_entry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					new SendingMailAction().execute();
				}
			});	
     	String[][] totalOption = {
				{ "ProductList", "tab1", "Products", "product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" },
				{ "InventoryOnHand", "tab3", "Inventory", "inventory" },
				{ "Sale", "tab4", "Sales", "sales" },
				{ null, "tab5", "More", "more" },
		};

		Toolbar tb = new Toolbar(this);
		tb.createTabs(totalOption);
}
	    
	  /**
	   * finish takes this screen off the back stack, and More still starts afterwards.
	   */
	  private void windowTitleLeftOnClick() {	        
	       Intent i = new Intent(getApplicationContext(), More.class);
	      	       
	   	finish();
			startActivity(i); 	        	    	
	     }
	    
	 private void setWindowCustomTitleBar() {
		  // The worker thread only finds views and attaches the listener; returnres then sets the
		  // texts on the UI thread once those fields exist.
		  Thread thread = new Thread(null, new Runnable() {
			  public void run() {
				  try{        	
					  title = (TextView)findViewById(R.id.title);
					  title_left = (TextView)findViewById(R.id.title_left);
					  title_right =(TextView)findViewById(R.id.title_right);
					  titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					  title_left.setOnClickListener(new View.OnClickListener() {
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
	    
	 private Runnable returnres = new Runnable() {
		  public void run() {	
			  title_left.setText("More");
			  title.setText("Referral Request");
			  title_right.setBackgroundDrawable(null);
			  titleProgressBar.setVisibility(View.GONE);
		  }
	 };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status=false;
		int code = event.getKeyCode();
		if(code == KeyEvent.KEYCODE_BACK)
		{
			finish();
			Intent i = new Intent(getApplicationContext(), More.class);
			startActivity(i);
			status = true;
	}
	return status;
}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}	

	/**
	 * Yields null on success or an error text; onPostExecute checks only for null, so the toast
	 * text is fixed either way.
	 */
	private class SendingMailAction extends AsyncTask<String, Void, String>
	 {			
			/**
			 * Public holder for the result, which doInBackground also returns.
			 */
			public String Error = null;	
			protected void onPreExecute() {
					m_ProgressDialog = new ProgressDialog(ReferralRequest.this);
					// Not cancelable, so the user waits until onPostExecute dismisses it.
					m_ProgressDialog.setCancelable(false);
					m_ProgressDialog.setTitle("Please wait...");
					m_ProgressDialog.setMessage("Downloading link");
					m_ProgressDialog.show();
					
			 }
		 @Override
		protected String doInBackground(String... arg0) 
		 {
			 		link_name            = ("androidProductLink"); 
		    		ArrayList<ResponseStatus> sendData  =webMethods.sendApplicationDetails(link_name);
		    		// Success needs a non-null, non-empty list whose first entry has a non-empty
		    		// link result; anything else counts as failure.
		    		if(sendData != null && sendData.size() > 0){
		    			if(!sendData.get(0).getApplicationDownloadLinkResult().equalsIgnoreCase("")){
		    				Error = null;
		    			}
		    			else {
								Error = "ApplicationDownLoad link not saved.";
							}
		    		}
		    		else {
								Error = "ApplicationDownLoad link not saved.";
						}
					return Error;
		}
		
		protected void onPostExecute(String result) 
		{
			// The dialog is dismissed before either branch, so it closes on success and on
			// failure.
			m_ProgressDialog.dismiss();
			if(!(result == null)){
				Toast.makeText(ReferralRequest.this, "ApplicationDownLoad link not saved.",Toast.LENGTH_LONG).show();
			}
			else {
					Toast.makeText(ReferralRequest.this, "ApplicationDownLoad link saved successfully.",Toast.LENGTH_LONG).show();
					// On success this screen finishes and MailInvitation opens; on failure the
					// user stays here and can tap the entry again.
					finish();
					Intent i = new Intent(getApplicationContext(),MailInvitation.class);
					startActivity(i);
			}
		}
	 }
	
}
