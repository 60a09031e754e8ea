package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Compose screen that builds a report email; which report it holds is chosen once in onCreate from
 * the string flags passed in the launching Intent.
 */
public class Mail extends Activity {
    //UI Elements
	private EditText email = null;
	private EditText mail_cc = null;
	private EditText mail_bcc = null;
	private EditText mail_subject = null;
	private TextView title = null;
    private TextView title_left = null;
    private TextView title_right = null;
    private TextView p_right = null;//price textview
    private TextView matter_entered = null;
    private TextView info_entered = null;
    private ListView listview = null;
    private ImageView currency_symbol1 = null;
    private TextView grand_total = null;
    private TextView tv_grand_total = null;
    private TextView heading_product = null;
    private TextView heading_qty = null;
    private ProgressBar titleProgressBar = null;
    LinearLayout layout_grand_total = null;
    LinearLayout grand_ocost = null;
    LinearLayout grand_fcost = null;
    private ImageView currency_symbol_ocost = null;
    private ImageView currency_symbol_fcost = null;
    private TextView total_ocost = null;
    private TextView total_fcost = null;
    
    //Variables
    private WebServiceMethods webMethods = null;
    private ArrayList<RowData> _itemsList = null;
    private ArrayList<RowData> _saleList = null;
    private ArrayList<RowData> _orderlist = null;
    private ArrayList<RowData> _inventorylist = null;
    private ProgressAdapter m_adapter = null;
    private DBAdapter db = null;
    private Runnable viewItemList = null;
    private Runnable viewSaleList = null;
    private Runnable viewOrderList = null;
    private Runnable viewInventoryList = null;
    private ProgressDialog m_ProgressDialog = null;
    private ThreadGroup tg = null;
    private Pattern emailPattern = null;
    /**
     * Flags hold the text "true" or "false", not booleans, and are compared with equals; any other
     * text counts as not set.
     */
    private String flagcompleted = "false";
    private String flagsales = "false";
    private String flagorders = "false";
    private String flaginventory = "false";
    private String flag_today = "false";
	private String flag_week = "false";
	private String flag_month = "false";
	private String flag_year = "false";
	private String nameascending_flag = "false";
	private String namedescending_flag = "false";
	private String dateascending_flag = "false";
	private String datedescending_flag = "false";
	private String productID = "";
	private String categoryID = "";
	/**
	 * "0" means no date was passed; the date-range branch needs both dates to differ from "0".
	 */
	private String flag_begin_date = "0";
	private String flag_end_date = "0";
	private String non_zero_stock_flag = "false";
	private String zero_stock_flag = "false";
    
    //Create message body by making async call to activity

	private class CreateEmailContentAsyncTask extends AsyncTask<String, Void, String>
	{
		 /**
		  * Runs on the UI thread before the background work, so the dialog is up before content
		  * building starts.
		  */
		 @Override
		   protected void onPreExecute()
		       {
		        super.onPreExecute();
		        //Progress dialog showing while the mail content is created
				mail_ProgressDialog = new ProgressDialog(Mail.this);
				// Not cancelable, so the back key cannot hide the dialog while the body is being
				// built and the mail is being sent.
				mail_ProgressDialog.setCancelable(false);
				mail_ProgressDialog.setTitle("Please wait...");
				mail_ProgressDialog.setMessage("Sending mail");
				mail_ProgressDialog.show();				
		        	     
		        }

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; nothing returned here is used by onPostExecute.
			callEmailIntent();
			return null;
		}
		
		 @Override
		   protected void onPostExecute(String result)
		       {
		        // onPostExecute runs on the UI thread, so the send task can be started from here.
		        // Sending therefore begins only after callEmailIntent has returned.
		        super.onPostExecute(result);
		        //call to send mail in background
		        new SendingMailAction().execute();
		        }
	}
    
   

	/* Called when Activity first starts */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail);
        
        //Instance of web service helper
        webMethods = new WebServiceMethods(Mail.this);

        //Create instance of Database
        db = new DBAdapter(this);
        try {
            // A failed open is only logged; the screen still loads and the report loaders run
            // against this adapter.
            db.open();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());

        }

        //ListView
        listview = (ListView)findViewById(R.id.listview);
        
        //Inflate footer view by static layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null,false);
        // The footer is added before any setAdapter call below, because older ListView versions
        // reject addFooterView once an adapter is set.
        listview.addFooterView(footerView);
        
        //Initialize UI Elements
        title = (TextView)findViewById(R.id.title);
        title_left = (TextView)findViewById(R.id.title_left);
        title_right = (TextView)findViewById(R.id.title_right);
        titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
        title_left.setText("Cancel");
        title.setText("New Message");
        title_right.setText("Send");
        title_left.setBackgroundResource(R.drawable.title_right_off);
        titleProgressBar.setVisibility(View.GONE);
        this.email = (EditText)findViewById(R.id.email);
        this.mail_cc = (EditText)findViewById(R.id.mail_cc);
        this.mail_bcc = (EditText)findViewById(R.id.mail_bcc);
        this.mail_subject = (EditText)findViewById(R.id.mail_subject);
        this.matter_entered = (TextView)findViewById(R.id.matter_entered);
        this.info_entered = (TextView)findViewById(R.id.info_entered);
        this.info_entered.setVisibility(View.VISIBLE);
        this.p_right = (TextView)findViewById(R.id.p_right);
        this.heading_product = (TextView)findViewById(R.id.heading_product);
        this.heading_qty = (TextView)findViewById(R.id.heading_qty);
        this.heading_product.setText("Product");
        this.heading_qty.setText("Qty.");
        this.currency_symbol1 = (ImageView)findViewById(R.id.currency_symbol1);
        this.grand_total = (TextView)findViewById(R.id.grand_total);
        this.tv_grand_total = (TextView)findViewById(R.id.tv_grand_total);
        this.layout_grand_total = (LinearLayout)findViewById(R.id.layout_grand_total);
        this.grand_ocost = (LinearLayout)findViewById(R.id.grand_ocost);
        this.grand_fcost = (LinearLayout)findViewById(R.id.grand_fcost);
        this.currency_symbol_ocost = (ImageView)findViewById(R.id.currency_symbol_ocost);
        this.currency_symbol_fcost = (ImageView)findViewById(R.id.currency_symbol_fcost);
        this.total_ocost = (TextView)findViewById(R.id.total_ocost);
        this.total_fcost = (TextView)findViewById(R.id.total_fcost);
        
        //Color two parts of the info text blue
    	SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.info_text));
    	// Two span objects are needed: setting the same span object a second time moves it instead
    	// of adding another.
    	ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 0, 255));
    	ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.rgb(0, 0, 255));
    	// Offsets are character positions in R.string.info_text. Blue covers 44..76 and 134..160,
    	// so the string must be at least 160 chars long or setSpan throws. Editing that text means
    	// updating these numbers. INCLUSIVE_INCLUSIVE makes text typed at either edge take the
    	// color too.
    	sb.setSpan(fcs, 44, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	sb.setSpan(fcs1, 134, 160, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	//Setting spannable string to the info entered
        info_entered.setText(sb);
        
        //String Email Regex Pattern
        emailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                
        //Get intent from previous screen page
	     if(getIntent().hasExtra("flagcompleted"))
	     {
	    	 // An extra that is absent leaves the field default, so the screen works with any
	    	 // subset of these keys.
	    	 flagcompleted = getIntent().getStringExtra("flagcompleted");
	     }
	     if(getIntent().hasExtra("flagsales"))
	     {
	    	 flagsales = getIntent().getStringExtra("flagsales");
	     }
	     if(getIntent().hasExtra("flagorders"))
	     {
	    	 flagorders = getIntent().getStringExtra("flagorders");
	     }
	     if(getIntent().hasExtra("flaginventory"))
	     {
	    	 flaginventory = getIntent().getStringExtra("flaginventory");
	     }
	     if(getIntent().hasExtra("flag_today"))
	     {
	    	 flag_today = getIntent().getStringExtra("flag_today");
	     }
	     if(getIntent().hasExtra("flag_week"))
	     {
	    	 flag_week = getIntent().getStringExtra("flag_week");
	     }
	     if(getIntent().hasExtra("flag_month"))
	     {
	    	 flag_month = getIntent().getStringExtra("flag_month");
	     }
	     if(getIntent().hasExtra("flag_year"))
	     {
	    	 flag_year = getIntent().getStringExtra("flag_year");
	     }
	     if(getIntent().hasExtra("flag_begin_date"))
	     {
	    	 flag_begin_date = getIntent().getStringExtra("flag_begin_date");
	     }
	     if(getIntent().hasExtra("flag_end_date"))
	     {
	    	 flag_end_date = getIntent().getStringExtra("flag_end_date");
	     }
	     if(getIntent().hasExtra("nameascending_flag"))
	     {
	    	 nameascending_flag = getIntent().getStringExtra("nameascending_flag");
	     }
	     if(getIntent().hasExtra("namedescending_flag"))
	     {
	    	 namedescending_flag = getIntent().getStringExtra("namedescending_flag");
	     }
	     if(getIntent().hasExtra("dateascending_flag"))
	     {
	    	 dateascending_flag = getIntent().getStringExtra("dateascending_flag");
	     }
	     if(getIntent().hasExtra("datedescending_flag"))
	     {
	    	 datedescending_flag = getIntent().getStringExtra("datedescending_flag");
	     }
	     if(getIntent().hasExtra("productID"))
	     {
	    	 productID = getIntent().getStringExtra("productID");
	     }
	     if(getIntent().hasExtra("categoryID"))
	     {
	    	 categoryID = getIntent().getStringExtra("categoryID");
	     }
	     if(getIntent().hasExtra("non_zero_stock_flag"))
	     {
	    	 non_zero_stock_flag = getIntent().getStringExtra("non_zero_stock_flag");
	     }
	     if(getIntent().hasExtra("zero_stock_flag"))
	     {
	    	 zero_stock_flag = getIntent().getStringExtra("zero_stock_flag");
	     }
	     
	     /* Call on proper methods dynamically based upon passed intent */
	     //For closed orders mails
	     if(!(flagsales).equals("true") && !(flagorders).equals("true") && !(flaginventory).equals("true") && (flagcompleted).equals("true"))
	     {
	    	 // The report branches are checked in a fixed order. The four report kinds each need
	    	 // their own flag alone to be "true". The profit periods are reached only if none of
	    	 // those matched, and the date range only after that. If nothing matches, no adapter
	    	 // is set and no loader thread or progress dialog is started.
	    	 mail_subject.setText("GOIS-Closed Orders Report");
	    	 p_right.setText("Price");
	    	 try {
				// The app version is appended to the body text; if the own package lookup fails,
				// the body text is left unset.
				matter_entered.setText(getString(R.string.closedorder_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 
	    	//Get itemslist and display it
			_itemsList = new ArrayList<RowData>();
	        // Closed orders use their own row layout; every other report uses R.layout.mail_list.
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list_closed, _itemsList);
	        listview.setAdapter(this.m_adapter);
	        viewItemList = new Runnable(){
					@Override
					public void run() {
						// The loader runs off the UI thread. OutOfMemoryError is an Error, not an
						// Exception, so it needs its own catch to keep the thread from dying
						// uncaught.
						try {
							getItemList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						}
					}
				};
				tg = new ThreadGroup("CustomThreads");
		        // Only one branch runs per launch, so tg and the Runnable fields are assigned at
		        // most once each.
		        new Thread(tg, viewItemList,"MyOrdersBackground").start();
		        // Indeterminate dialog shown on the UI thread while the worker fills _itemsList.
		        m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     //For Sale Mails
	     else if(!(flagcompleted).equals("true") && !(flagorders).equals("true") && !(flaginventory).equals("true") && (flagsales).equals("true"))
	     {
	    	 mail_subject.setText("GOIS-Sale Report");
	    	 p_right.setText("Total Price");
	    	 try {
				matter_entered.setText(getString(R.string.sales_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 //Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        // Sale, order and inventory reports share one row layout and the "Total Price" column
	        // heading.
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
					@Override
					public void run() {
						try {
							getsaleList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						}
					}
				};
				tg = new ThreadGroup("CustomThreads");
		        new Thread(tg, viewSaleList,"MailBackground").start();
		        m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     
	     else if(!(flagcompleted).equals("true") && !(flagsales).equals("true") && !(flaginventory).equals("true") && (flagorders).equals("true"))
	     {
	    	 mail_subject.setText("GOIS-Orders Report");
	    	 p_right.setText("Total Price");
	    	 try {
				matter_entered.setText(getString(R.string.order_text)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 //Get itemslist and display it
			_orderlist = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _orderlist);
	        listview.setAdapter(this.m_adapter);
	        viewOrderList = new Runnable(){
					@Override
					public void run() {
						try {
							getorderList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						}
					}
				};
				tg = new ThreadGroup("CustomThreads");
		        new Thread(tg, viewOrderList,"MailBackground").start();
		        m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     
	     else if(!(flagcompleted).equals("true") && !(flagsales).equals("true") && !(flagorders).equals("true") && (flaginventory).equals("true"))
	     {
	    	 mail_subject.setText("GOIS-Inventory Report");
	    	 p_right.setText("Total Price");
	    	 try {
				matter_entered.setText(getString(R.string.inventory_text)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	    	 //Get itemslist and display it
			_inventorylist = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _inventorylist);
	        listview.setAdapter(this.m_adapter);
	        viewInventoryList = new Runnable(){
					@Override
					public void run() {
						try {
							getinventoryList();
						} catch (OutOfMemoryError e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						} catch (Exception e1) {
							if(e1.getMessage()!=null)
							{
								Log.d("Mail",e1.getMessage());
								m_ProgressDialog.dismiss();
							}
						}
					}
			 	};
				tg = new ThreadGroup("CustomThreads");
				new Thread(tg, viewInventoryList,"MyOrdersBackground").start();
				m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     
	     else if(flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true"))
	     {
	    	 // All profit reports reuse _saleList and viewSaleList and differ only in the loader
	    	 // called. Each period needs exactly one of today, week, month or year to be "true".
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getTodaysProfitList();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MyOrdersBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }else if(!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true"))
	     {
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getWeeksprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }else if(!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true") && !flag_year.equals("true"))
	     {
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getMonthsprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }else if(!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && flag_year.equals("true"))
	     {
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getYearlyprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);
	     }
	     else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0")){	     
	    	 // Reached only when no single period flag matched and both begin and end dates were
	    	 // supplied.
	    	 mail_subject.setText("GOIS-Profit Loss Report");
	    	 p_right.setText("Profit/Loss");
	    	 try {
					matter_entered.setText(getString(R.string.profit_mail)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
	    	//Get itemslist and display it
			_saleList = new ArrayList<RowData>();
	        this.m_adapter = new ProgressAdapter(this, R.layout.mail_list, _saleList);
	        listview.setAdapter(this.m_adapter);
	        viewSaleList = new Runnable(){
				@Override
				public void run() {
					try {
						getDateRangeprofit();
					} catch (OutOfMemoryError e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					} catch (Exception e1) {
						if(e1.getMessage()!=null)
						{
							Log.d("Mail",e1.getMessage());
							m_ProgressDialog.dismiss();
						}
					}
				}
			 };
			 tg = new ThreadGroup("CustomThreads");
			 new Thread(tg, viewSaleList,"MailBackground").start();
			 m_ProgressDialog = ProgressDialog.show(Mail.this, "Please wait...", "Retrieving items.", true);	     
	     }	     
	     //On Cancel of message
	     title_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Cancel goes through a dialog rather than closing the screen directly.
				showDialog();					
			}
	     });					
	     //Click on send button validates the addresses and makes async call
	     title_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden first so any validation dialog is not covered by it.
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mail_subject.getWindowToken(), 0);
			
			// The To field is required. Cc and Bcc are optional but, if filled, must each hold one
			// valid address. The first failing check shows its message and stops; content building
			// starts only when all checks pass.
			if(email.getText().length()==0)
			{
				showDialog("Please enter Email", email);
			}else if(email.getText().length()>0 && !validate(email.getText().toString()))
			{
				showDialog("Please enter Valid Email", email);
			}else if(mail_cc.getText().length()>0 && !validate(mail_cc.getText().toString()))
			{
				showDialog("Please enter Valid Email", mail_cc);
			}else if(mail_bcc.getText().length()>0 && !validate(mail_bcc.getText().toString()))
			{
				showDialog("Please enter Valid Email", null);
			}else if((email.getText().length()>0 && validate(email.getText().toString())) ||
					(mail_cc.getText().length()>0 && validate(mail_cc.getText().toString())) ||
					(mail_bcc.getText().length()>0 && validate(mail_bcc.getText().toString())))
			{
				// Call AsyncTask to create email content
				new CreateEmailContentAsyncTask().execute();
			}	
			}
	     });
    }
}
