package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Mail extends Activity {
	/**
	 * Static, so the count is shared by every Mail instance and outlives a single activity.
	 */
	private static int totalRecordsInForm = 0;
	/**
	 * Flags are held as strings and tested with equals("true"), so any other value, "false"
	 * included, counts as not set.
	 */
	private String flagcompleted = "false";
	private String flagsales = "false";
	private String flagorders = "false";
	private String flaginventory = "false";
	//  Entry for 'Sort by Today'
    private String flag_today = "false"; 
    //  Entry for 'Sort by Weekly'
    private String flag_week = "false";   
    //  Entry for 'Sort by Monthly'
    private String flag_month = "false";   
    //  Entry for 'Sort by Yearly'
    private String flag_year = "false";
    /**
     * "0" means no date chosen. The date range is only used when both ends differ from "0".
     */
    private String flag_begin_date = "0";
	private String flag_end_date = "0";
	private ProgressDialog mail_ProgressDialog=null;
	private String currency_symbol = "";
	private ImageView currency_symbol_ocost;
	private ImageView currency_symbol_fcost;
	private WebServiceMethods webMethods;
	
	/**
	 * Parses with the source pattern and formats with the destination pattern in the default
	 * locale. If parsing fails, the input string is returned unchanged.
	 */
	private String convertFormat(String strDate, String srcForm, String destForm) {
    	SimpleDateFormat m_srcForm = new SimpleDateFormat(srcForm);
        SimpleDateFormat m_destForm = new SimpleDateFormat(destForm);
 
        try {
            Date date = m_srcForm.parse(strDate);
            String newDate = m_destForm.format(date);
            strDate = newDate;
           
        } catch (Exception e) {}
        
        return strDate;
    }
    
    //save materials in mail list for sending later
    public String WriteDataToFile(String data) {
    	FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            fOut = openFileOutput("mailList.dat", MODE_PRIVATE);
                    osw = new OutputStreamWriter(fOut);

            osw.write(data.trim());
            osw.flush();
        } catch (Exception e) {
        } finally {
            try {
                // The writer is closed before the stream it wraps. Each close is guarded because
                // either may still be null if openFileOutput failed.
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            } catch (IOException e) {
            }
        }
        
        return data;
    }
    
   
	public class Utility
	{
		public void setListViewHeightBasedOnChildren(ListView listView) {
		    // The adapter must be a ProgressAdapter or the cast throws. Each row counts as a fixed
		    // 70 px, not measured, so 5 rows give a height of 350 px.
		    ProgressAdapter listAdapter = (ProgressAdapter) listView.getAdapter(); 
		    
		    if (listAdapter != null) {
		    	int totalHeight = 0;
			    for (int i = 0; i < listAdapter.getCount(); i++) {
			        totalHeight += 70;
			    }
			    ViewGroup.LayoutParams params = listView.getLayoutParams();
			    params.height = totalHeight;
			    listView.setLayoutParams(params);
			    listView.requestLayout();
		    }
		}
	}

	String result = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		changeSize(newConfig);
	}
	//populate the list items.
	TextView R1C1;

	/**
	 * Requires R1C1 to have been set by ProgressAdapter.getView. It holds the TextView of the last
	 * row bound, so only that one row is resized here. Portrait leaves its width as it was.
	 */
	public void changeSize(Configuration newConfig)
	{

		switch(newConfig.orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:
			R1C1.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
            break;
		default:
            break;
		}

	}
	// Used to replace '&', '#', ';' (or else the other special characters) in the form data for Xhtml parsing
		public String replaceString(String string) {
			String inputFormatString;
			inputFormatString = string;

			if (inputFormatString.contains("&")){
				inputFormatString = inputFormatString.replace("&","&#38;");
			} else if(inputFormatString.contains("#")){
				inputFormatString = inputFormatString.replace("#","&#35;");
			} else if(inputFormatString.contains(";")){
				inputFormatString = inputFormatString.replace(";","&#59;");
			}else {
				inputFormatString = inputFormatString.replace("/","&#47;");
				inputFormatString = inputFormatString.replace(".","&#46;");
				inputFormatString = inputFormatString.replace("-","&#45;");
				inputFormatString = inputFormatString.replace(",","&#44;");
				inputFormatString = inputFormatString.replace("+","&#43;");
				inputFormatString = inputFormatString.replace("*","&#42;");
				inputFormatString = inputFormatString.replace(")","&#41;");
				inputFormatString = inputFormatString.replace("(","&#40;");
				inputFormatString = inputFormatString.replace("[","&#91;");
				inputFormatString = inputFormatString.replace("]","&#93;");
				inputFormatString = inputFormatString.replace("{","&#123;");
				inputFormatString = inputFormatString.replace("}","&#125;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u2122","&#39;");
				inputFormatString = inputFormatString.replace("@","&#64;");
				inputFormatString = inputFormatString.replace("%","&#37;");
				inputFormatString = inputFormatString.replace("$","&#36;");
				inputFormatString = inputFormatString.replace("\"","&#34;");
				inputFormatString = inputFormatString.replace("!","&#33;");
				inputFormatString = inputFormatString.replace(":","&#58;");
				inputFormatString = inputFormatString.replace("=","&#61;");
				inputFormatString = inputFormatString.replace("?","&#63;");
				inputFormatString = inputFormatString.replace("_","&#95;");
				inputFormatString = inputFormatString.replace("\\","&#92;");
				inputFormatString = inputFormatString.replace("~","&#126;");
				inputFormatString = inputFormatString.replace("'","&#39;");
				inputFormatString = inputFormatString.replace("|","&#124;");
				inputFormatString = inputFormatString.replace("<","&lt;");
				inputFormatString = inputFormatString.replace(">","&gt;");
				inputFormatString = inputFormatString.replace("\u00c3\u00b7","&#247;"); 	
				inputFormatString = inputFormatString.replace("\u00c3\u2014","&#215;"); 	
				inputFormatString = inputFormatString.replace("\u00c2\u00a3","&#163;");   	
				inputFormatString = inputFormatString.replace("\u00e2\u201a\u00ac","&#8364;");   	
				inputFormatString = inputFormatString.replace("\u00e2\u201e\u00a2","&#8482;");
				inputFormatString = inputFormatString.replace("\u00c2\u00ae","&#174;");	
				inputFormatString = inputFormatString.replace("\u00c2\u00a9","&#169;");	
				inputFormatString = inputFormatString.replace("\u00c2\u00a2","&#162;");
				inputFormatString = inputFormatString.replace("^","&#94;");
				inputFormatString = inputFormatString.replace("\u00c2\u00b0","&#176;");
				inputFormatString = inputFormatString.replace("`","&#96;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u00a2","&#8226;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u00a6","&#46;");
				inputFormatString = inputFormatString.replace("\u00c2\u00a5","&#165;");
				inputFormatString = inputFormatString.replace("\u00ef\u00bf\u00a6","");
				inputFormatString = inputFormatString.replace("\u00c2\u00ab","&#171;");
				inputFormatString = inputFormatString.replace("\u00c2\u00bb","&#187;");
				inputFormatString = inputFormatString.replace("\u00c2\u00bf","&#191;");
				inputFormatString = inputFormatString.replace("\u00e2\u02c6\u0161","");
				inputFormatString = inputFormatString.replace("\u00ce\u00a0","");
				inputFormatString = inputFormatString.replace("\u00c2\u00b6","&#182;");
				inputFormatString = inputFormatString.replace("\u00e2\u20ac\u017e","&#8222;");
			}
			Log.e("MailLog","specialTag" + inputFormatString );
			return inputFormatString;
		}
		
	private class ProgressAdapter extends ArrayAdapter<RowData> {

        private ArrayList<RowData> items;
        private Context ctx;
         
        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
                items = objects;
                ctx = context;
        }
                @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // The layout is chosen only when a new view is inflated. A recycled convertView
                // keeps the layout picked then, so the flags must not change while this list is
                // shown, or findViewById below will not find the expected ids.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                       //	code added for changing layout when flag completed is true	
                    if((!flagsales.equals("true") && !flagorders.equals("true")&&
							  !flaginventory.equals("true")) && flagcompleted.equals("true"))
					{	
                    v = vi.inflate(R.layout.mail_list_closed, null);
					}
                    else
                    {
                    v = vi.inflate(R.layout.mail_list, null);
                    }
                }
                RowData row = items.get(position);

                if (row != null) {   
                    //	code added for changing layout when flag completed is true	
                	if((!flagsales.equals("true") && !flagorders.equals("true")&&
							  !flaginventory.equals("true")) && flagcompleted.equals("true"))
					{	
                    //	code added for sending information of materials in a mail
                    
                    R1C1 = (TextView)v.findViewById(R.id.item_name);
                    TextView R1C2 = (TextView)v.findViewById(R.id.item_quantity);
                    TextView item_price_ocost = (TextView)v.findViewById(R.id.item_price_ocost);
                    TextView item_price_fcost = (TextView)v.findViewById(R.id.item_price_fcost);
                    TextView tv_fcost = (TextView)v.findViewById(R.id.tv_fcost);
                    ImageView image1 = (ImageView)v.findViewById(R.id.currency_symbol_ocost);
                    ImageView image = (ImageView)v.findViewById(R.id.currency_symbol_fcost);
                    //Resizing with orientation
                  
                    Configuration newConfig=getResources().getConfiguration();
                    // changeSize writes to the field R1C1, so R1C1 must already hold this row's
                    // TextView before this call.
                    changeSize(newConfig);
                    // Build.VERSION.SDK is a string and is parsed here. From API 11 on, the name
                    // column is fixed at 100 px wide whatever the orientation.
                    if(Integer.valueOf(Build.VERSION.SDK)>10)// API level 11 (Android 3.0) and above
                    {
                    R1C1.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    ImageView inventory_item = (ImageView)v.findViewById(R.id.inventory_item);

                    // Rows with a null m_ID are laid out by the form's record count. With no
                    // records only the centred quantity cell shows. Otherwise the name is
                    // left-aligned and the other cells are shown again.
                    if(row.getm_ID() == null) {
                        if(totalRecordsInForm==0) {
                        R1C2.setGravity(android.view.Gravity.CENTER);
                        R1C1.setVisibility(View.GONE);
                        R1C2.setBackgroundResource(0);
                        
                        item_price_ocost.setVisibility(View.GONE);
                        
                        item_price_fcost.setVisibility(View.GONE);
                        
                           } else {
                    	R1C1.setGravity(android.view.Gravity.LEFT);
                        R1C2.setVisibility(View.VISIBLE);
                        
                        item_price_ocost.setVisibility(View.VISIBLE);
                        
                        item_price_fcost.setVisibility(View.VISIBLE);
                        
                        }
                    }
                    
                    // These are reset to VISIBLE on every bind because a recycled view may still
                    // carry the GONE set below for an earlier row with no full price.
                    item_price_fcost.setVisibility(View.VISIBLE);
                    image.setVisibility(View.VISIBLE);
                    tv_fcost.setVisibility(View.VISIBLE);
                    
                    if (R1C1 != null) {
                        
                        R1C1.setText(row.getmR1C1());
                    }

                    if (R1C2 != null) {
                    R1C2.setText(row.getmR1C2());
					
					}

					if ((item_price_ocost != null) && !flagorders.equals("true") || !flagcompleted.equals("true"))
                    {
                	item_price_ocost.setText(row.getmOPrice());    
                    }
                    // The string "False" means no currency symbol. Any other value is used as a
                    // drawable resource name. getIdentifier returns 0 for an unknown name, and
                    // setBackgroundResource(0) clears the background.
                    if ((image != null) && (row.getmR1C4() != null )&& (!row.getmR1C4().equals("False")))
                    {
                        image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C4(),"drawable",ctx.getPackageName()));
        				
                    }
					if ((item_price_fcost != null) && !flagorders.equals("true") || !flagcompleted.equals("true"))
                    {
						
                     // With no full price, the price, its currency image and its label are hidden
                     // together.
                     if (row.getmFullPrice() == null)
                     	{
                    	 	item_price_fcost.setVisibility(View.GONE);
                        	image.setVisibility(View.GONE);
                        	tv_fcost.setVisibility(View.GONE);
                     	} else
                     	{
                      		item_price_fcost.setText(row.getmFullPrice());     	
                      	}
                    }
					
					if ((image1 != null) && (row.getmR1C4() != null) && (!row.getmR1C4().equals("False")))
                    {
                        image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C4(),"drawable",ctx.getPackageName()));
        				
                    }
                                                 // "0" hides the inventory marker and any other value
                                                 // shows it. When R1C11 is null the visibility is
                                                 // left as the recycled view had it.
                                                 if(row.getmR1C11()!=null)
                                          {
		  					if(!row.getmR1C11().equals("0"))
		 					{
                                          inventory_item.setVisibility(View.VISIBLE);
		  					}
            					else
            					{
                                         inventory_item.setVisibility(View.GONE);
            					}
                                          }
					}
                	else
					{	
                	ImageView image = (ImageView)v.findViewById(R.id.currency_symbol); 
                    R1C1 = (TextView)v.findViewById(R.id.item_name);
                    TextView R1C2 = (TextView)v.findViewById(R.id.item_quantity);
                    TextView R1C3 = (TextView)v.findViewById(R.id.item_price);
                    
                  
                    Configuration newConfig=getResources().getConfiguration();
                    changeSize(newConfig);
                    if(Integer.valueOf(Build.VERSION.SDK)>10)// API level 11 (Android 3.0) and above
                    {
                    R1C1.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    ImageView inventory_item = (ImageView)v.findViewById(R.id.inventory_item);

                    if(row.getm_ID() == null) {
                        if(totalRecordsInForm==0) {
                        R1C2.setGravity(android.view.Gravity.CENTER);
                        R1C1.setVisibility(View.GONE);
                        R1C2.setBackgroundResource(0);
                        R1C3.setVisibility(View.GONE);
                       }else {
                    	R1C1.setGravity(android.view.Gravity.LEFT);
                        R1C2.setVisibility(View.VISIBLE);
                        R1C3.setVisibility(View.VISIBLE);
                        }
                    }
                    if (R1C1 != null) {
                        
                        R1C1.setText(row.getmR1C1());
                    }

                    if (R1C2 != null) {
                    R1C2.setText(row.getmR1C2());
					
					}

					if ((R1C3 != null) && !flagorders.equals("true") || !flagcompleted.equals("true"))
                    {
                	R1C3.setText(row.getmR1C3());    
                    }
                    if ((image != null) && (row.getmR1C4() != null )&& (!row.getmR1C4().equals("False")))
                    {
                        image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C4(),"drawable",ctx.getPackageName()));
        				
                    }
                                                if(row.getmR1C11()!=null)
                                         {
		  					if(!row.getmR1C11().equals("0"))
		 					{
                                          inventory_item.setVisibility(View.VISIBLE);
		  					}
            					else
            					{
                                         inventory_item.setVisibility(View.GONE);
            					}
                                         }
					}
                }
                return v;
        }

}

/**
 * The progress dialog created here stays open through callEmailIntent on the background thread and
 * through the chained SendingMailAction, which dismisses it.
 */
private class CreateEmailContentAsyncTask extends AsyncTask<String, Void, String>{

					protected void onPreExecute(){
						super.onPreExecute();
					mail_ProgressDialog = new ProgressDialog(Mail.this);
					mail_ProgressDialog.setCancelable(false);
					 mail_ProgressDialog.setTitle("Please wait...");
					 mail_ProgressDialog.setMessage("Sending mail");
					 mail_ProgressDialog.show();
					}
				
					@Override
					protected String doInBackground(String... params) {
						callEmailIntent();			
						return null;
					}
				 
					protected void onPostExecute(String result){
						super.onPostExecute(result);	
						// The send starts only after the email content has been built, so the two
						// tasks run one after the other, never together.
						new SendingMailAction().execute();
					}
	}


	private class SendingMailAction extends AsyncTask<String, Void, String> {
	    
		public String Error = null;
        
		protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
        	// Success means at least one response whose SendProductListMailResult is non-empty. A
        	// null list, an empty list or an empty result all map to the error text.
        	ArrayList<ResponseStatus> sendData = webMethods.sendListDetails(new CommonMethods(Mail.this).getDBVer(), new CommonMethods(Mail.this).getAppFeatures());
			if ((sendData != null) && (sendData.size()>0)) {
				if (!sendData.get(0).getSendProductListMailResult().equalsIgnoreCase(""))
					Error = null;
				else 
					Error = "Email couldn't be sent.";
			} else 
				Error = "Email couldn't be sent.";
        	return Error;
        }
        
        protected void onPostExecute(String result) {
        	// The dialog was created by CreateEmailContentAsyncTask, so this task must only be
        	// started after that one has run its onPreExecute.
        	mail_ProgressDialog.dismiss();
        	if (result!=null)
        		Toast.makeText(Mail.this, "Email not sent.", Toast.LENGTH_LONG).show();
        	else {
        		Toast.makeText(Mail.this, "Email send successfully.", Toast.LENGTH_LONG).show();
        		// The saved mail list is deleted only after a successful send, so a failed send
        		// keeps mailList.dat for a later attempt.
        		finish();
        		deleteFile("mailList.dat");        		
        	}
        }
    }
	
	// this is the class for custom dialog . Used for opening dialog in App for asking for confirmation about cancel current Document
	public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

		private Button button1;
		private Button button2;
		private Button button3;	
		private Button button4;	
		public CustomDialog(Context context) {
			super(context);

			// requestWindowFeature has to be called before setContentView adds content to the
			// window.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.new_cancel_dialog);			
			button1 = (Button) findViewById(R.id.delete_button);
			button2 = (Button) findViewById(R.id.save_button);
			button3 = (Button) findViewById(R.id.cancel_button);
			button4 = (Button) findViewById(R.id.showdraft_button);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);
			button4.setOnClickListener(this);
		}
		public void onClick(View v) {
			if(v == button1) {
				dismiss();
				finish();
				
			}
			else if(v == button2) {
				dismiss();
				// The first matching case picks the draft type. The four report flags are tested
				// before the period flags, then the date range. If none matches, insertToSaveDraft
				// is not called.
				if((flagcompleted.equals("true")&&!flagorders.equals("true")&& !flaginventory.equals("true")
															&& !flagsales.equals("true")))
						{
						insertToSaveDraft("ClosedOrder");
						}
				else if((!flagcompleted.equals("true")&&!flagorders.equals("true")&& !flaginventory.equals("true")
																																&& flagsales.equals("true")))
						{
						insertToSaveDraft("Sales");
						}
				else if((!flagcompleted.equals("true")&&flagorders.equals("true")&& !flaginventory.equals("true")
																																&& !flagsales.equals("true")))
						{
						insertToSaveDraft("Orders");
						}
				else if((!flagcompleted.equals("true")&&!flagorders.equals("true")&& flaginventory.equals("true")
																																&& !flagsales.equals("true")))
						{
						insertToSaveDraft("Inventory");
						}
				else if(flag_today.equals("true")&&!flag_week.equals("true")&& !flag_month.equals("true")
												&& !flag_year.equals("true"))
				{
				insertToSaveDraft("Today");
				}
				else if(!flag_today.equals("true")&&flag_week.equals("true")&& !flag_month.equals("true")
																				&& !flag_year.equals("true"))
				{
				insertToSaveDraft("Week");
				}
				else if(!flag_today.equals("true")&&!flag_week.equals("true")&& flag_month.equals("true")
																				&& !flag_year.equals("true"))
				{
				insertToSaveDraft("Month");
				}
				else if(!flag_today.equals("true")&&!flag_week.equals("true")&& !flag_month.equals("true")
																				&& flag_year.equals("true"))
				{
				insertToSaveDraft("Year");
				}
				else if(!flag_begin_date.equals("0")&& !flag_end_date.equals("0"))
				{
				insertToSaveDraft("DateRange");
				}
				  Toast.makeText(Mail.this.getBaseContext(),"Your mail has been successfully saved to draft.", Toast.LENGTH_SHORT).show();
			}else if(v == button3) {
				dismiss();
			}
			else if(v == button4) {
				dismiss();
				finish();
					 // finish() does not end this method, so the draft list still starts. All ten
					 // flags are passed so ShowDrafts sees the same report and period selection.
					 Intent i = new Intent(getApplicationContext(),ShowDrafts.class);
					i.putExtra("flagorders", flagorders);
					i.putExtra("flagcompleted", flagcompleted);
					i.putExtra("flagsales", flagsales);
					i.putExtra("flaginventory", flaginventory);
					i.putExtra("flag_begin_date", flag_begin_date);
					i.putExtra("flag_end_date", flag_end_date);
					i.putExtra("flag_today", flag_today);
					i.putExtra("flag_week", flag_week);
					i.putExtra("flag_month", flag_month);
					i.putExtra("flag_year", flag_year);
					startActivity(i);
			}
		}
	}
	
	 public class CustomDialog1 extends Dialog implements android.view.View.OnClickListener {	
		 private Button okButton;
		 private TextView dialog_title;
			public CustomDialog1(Context context, String textMsg, EditText control) {
				super(context);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.registerdialog);	
				dialog_title = (TextView)findViewById(R.id.dialog_title);
				// Focus moves to the given field before the dialog is shown. A null control leaves
				// focus where it is.
				if (control != null)
					control.requestFocus();
				dialog_title.setText(textMsg);
				okButton = (Button) findViewById(R.id.dialog_button1);
				okButton.setText("Ok");
				okButton.setOnClickListener(this);
			}
			public void onClick(View v) {
				if(v == okButton)
				dismiss();
			}
		}
}
