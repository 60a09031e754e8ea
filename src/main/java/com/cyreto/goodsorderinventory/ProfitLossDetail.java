/*
 * Shows the sales for one period (today, this week, from a month back, from a year back, or a
 * chosen date range) as a list of sold items, each with its unit purchase price, unit sale price,
 * quantity and profit or loss, plus a net total. onCreate reads the period flags from the
 * launching Intent and starts a background thread whose runnable calls getProfitLoss, which picks
 * one loader. The loader queries SalesDetails, builds RowData rows using helper lookups into
 * Products, Units and Category, and adds to totals kept in instance fields. When loading ends,
 * returnRes is posted to the UI thread to copy the rows into the adapter, fill the summary views
 * and dismiss the progress dialog. A second thread wires up the custom title bar, whose Mail
 * button passes the same flags and the net total on to the Mail activity.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * State is split between two threads: the loader thread writes the row list and the totals, and
 * the UI thread reads them in returnRes after loading has finished.
 */
public class ProfitLossDetail extends Activity {
    
    /**
     * Each loader replaces this with a fresh list, so it is not the list the adapter was built on;
     * returnRes copies its rows into the adapter.
     */
    private ArrayList<RowData> _itemsList   = null; // sold items shown in the list
    
    private TextView items_sold;
    private ListView sales_items;
    private TextView total_profit;
    private TextView profit_loss_text;
    
    private TextView rec_none;
    private DBAdapter db  = null;
    private TableRow records_row;
    private TableRow all_records;
    private Runnable viewItemList;
    String profit_today = "";
    private LinearLayout profit_loss_row;
    String formattedDate = "";
    private LinearLayout profit_loss_text_row;
    /**
     * Static, so every instance of this activity shares it; onCreate and each loader reset it to
     * 0, each kept row adds 1, and returnRes and ProgressAdapter.getView read it to tell an empty
     * result apart.
     */
    private static int totalRecordsInForm = 0;
    
    /**
     * Wraps the list passed to it in onCreate; returnRes refills that list through clear and add.
     */
    private ProgressAdapter m_adapter;
    /**
     * Opened in onCreate before the loader thread starts and dismissed in returnRes, and also in
     * the runnable's catch blocks when the error has a message.
     */
    private ProgressDialog m_ProgressDialog = null;
    /**
     * Per-row scratch values: the row's total purchase price, and below it the unit sale price and
     * the total sale price, overwritten for each sale row.
     */
    private double totalPrice               = 0;
    private double salePrice                = 0;
    private double totalSalePrice           = 0;
    /**
     * Always a non-negative amount; whether it is a profit or a loss is recorded in the row label
     * and in p.
     */
    private double profit_earned            = 0;
    /**
     * Signed net over all kept rows: profits are added and losses subtracted, so it equals
     * count_profit minus count_loss and is what the Mail button sends.
     */
    private double p                        = 0;
    /**
     * Separate sums of profits and of losses; returnRes compares them only to choose the "Total
     * Profit:" or "Total Loss:" label.
     */
    private double count_profit             = 0;
    private double count_loss               = 0;
    /**
     * Number of rows kept; shown as "N Item(s) sold".
     */
    private int count_items                 = 0;
    /**
     * Cut-off date strings in "yyyy-MM-dd" form, built by mdateModified and yearsDate; each begins
     * with a leading space.
     */
    private String month_time               = "";
    private String year_time                = "";
    
    
    private ImageView currency_symbol3;
    /**
     * Period selectors from the Intent; the four period flags are compared with "true", and the
     * two date strings are compared with "" to select the custom range.
     */
    private String flag_today;
    private String flag_week;
    private String flag_month;
    private String flag_year;
    private String flag_begin_date;
    private String flag_end_date;
    private TextView title;
    private TextView title_left;
    private TextView title_right;
    private ProgressBar titleProgressBar;
    private AdView adView;
    /**
     * Group holding the loader thread; onCreate creates it.
     */
    private ThreadGroup tg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit_loss_detail);
        
        // Runs on its own thread and posts returnres to set the title texts, so the title may be
        // filled in after the list starts loading.
        setWindowCustomTitleBar();
        // Open the database
        db = new DBAdapter(this);
        // A failure to open is only logged, and onCreate carries on to start the loader with this
        // same adapter.
        try {
            db.open(); 
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());
        }
        
        all_records         = (TableRow)    findViewById(R.id.all_records);
        sales_items         = (ListView)     findViewById(R.id.sales_items);
        items_sold          = (TextView)        findViewById(R.id.items_sold);
        profit_loss_text    = (TextView)        findViewById(R.id.profit_loss_text);
        total_profit        = (TextView)        findViewById(R.id.total_profit);
        profit_loss_row     = (LinearLayout)     findViewById(R.id.profit_loss_row);
        profit_loss_text_row= (LinearLayout)     findViewById(R.id.profit_loss_text_row);
        currency_symbol3    = (ImageView)     findViewById(R.id.currency_symbol3);
        // getCurrencySymbol supplies a drawable resource name, which getIdentifier turns into a
        // resource id; each row stores the same name in R1C11 to R1C13 for its own symbol images.
        currency_symbol3.setBackgroundResource(getResources().getIdentifier(new CommonMethods(this).getCurrencySymbol(), "drawable", getPackageName()));
        
        /* start
         *  Admob's
         */
        adView          = (AdView) findViewById(R.id.ad);
        // When loadData returns true the banner is hidden and no ad request is made; otherwise it
        // is shown and loaded.
        if (new CommonMethods(this).loadData()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
        /* End 
         *  Admob's
        */
       
        
        
        if (getIntent().hasExtra("flag_today")) {
            // Each flag stays null unless the launching Intent carries it; getProfitLoss and
            // windowTitleRightOnClick call equals on these fields.
            flag_today = getIntent().getStringExtra("flag_today");
        }
        
        if (getIntent().hasExtra("flag_week")) {
            flag_week = getIntent().getStringExtra("flag_week");
        }
        
        if (getIntent().hasExtra("flag_month")) {
            flag_month = getIntent().getStringExtra("flag_month");
        }
        
        if (getIntent().hasExtra("flag_year")) {
            flag_year = getIntent().getStringExtra("flag_year");
        }
        
        // The range dates are used only when none of the four period flags selects a single
        // period.
        if (getIntent().hasExtra("flag_begin_date")) {
            flag_begin_date = getIntent().getStringExtra("flag_begin_date");
        }
        if (getIntent().hasExtra("flag_end_date")) {
            flag_end_date = getIntent().getStringExtra("flag_end_date");
        }
        
        // Cleared here as well because the static value may still hold the count from an earlier
        // instance.
        totalRecordsInForm = 0;
        _itemsList = new ArrayList<RowData>();
        // The adapter starts out empty; rows appear only once returnRes runs after loading.
        this.m_adapter = new ProgressAdapter(this, R.layout.profitlist, _itemsList);
        sales_items.setAdapter(this.m_adapter);
        // Shown before the thread starts; returnRes dismisses it, and the catch blocks post
        // returnRes too.
        this.m_ProgressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving items.", true);
        // Body of the loader thread: getProfitLoss posts returnRes itself on success, and each
        // catch posts it too, so the dialog is dismissed and the summary filled even when loading
        // throws.
        viewItemList = new Runnable(){
            @Override
            public void run() {
                try {
                    getProfitLoss();
                } catch (OutOfMemoryError e) {
                    // The dialog is dismissed here only when the error has a message; returnRes
                    // dismisses it again on the UI thread.
                    if (e.getMessage() != null) {
                        Log.d("ProfitLossDetail", e.getMessage());
                        m_ProgressDialog.dismiss();
                    }
                    runOnUiThread(returnRes);
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("ProfitLossDetail", e.getMessage());
                        m_ProgressDialog.dismiss();
                    }
                    runOnUiThread(returnRes);
                } 
            }
        };
        // The loader runs in the named ThreadGroup so it is set apart from the title-bar thread,
        // which has no group.
        tg = new ThreadGroup("CustomThreads");
        Thread _thread = new Thread(tg,viewItemList, "ProfitLossDetailBackground");
        _thread.start();
        // Five rows of four strings, one per bottom tab; the last row has a null first entry, and
        // Toolbar.createTabs builds the tab bar from them.
        String[][] totalOption = new String[][] {
                {"ProductList", "tab1", "Products", "product"},
                {"MyOrders", "tab2", "My Orders", "my_cart"},
                {"InventoryOnHand", "tab3", "Inventory", "inventory"},
                {"Sale", "tab4", "Sales", "sales"},
                {null, "tab5", "More", "more"}
        };
        new Toolbar(this).createTabs(totalOption);
    }
    
    /**
     * Builds the Mail Intent for whichever period is shown: for a single period flag it passes all
     * four flags and p, and for a custom range it passes the two dates and p; if no case matches,
     * the click does nothing.
     */
    private void windowTitleRightOnClick() {
        if (flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")) {
            Intent i = new Intent(getApplicationContext(), Mail.class);
            i.putExtra("flag_today", flag_today);
            i.putExtra("flag_week", flag_week);
            i.putExtra("flag_month", flag_month);
            i.putExtra("flag_year", flag_year);
            i.putExtra("p", p);
            startActivity(i);
        } else if (!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")) {
            Intent i = new Intent(getApplicationContext(), Mail.class);
            i.putExtra("flag_today", flag_today);
            i.putExtra("flag_week", flag_week);
            i.putExtra("flag_month", flag_month);
            i.putExtra("flag_year", flag_year);
            i.putExtra("p", p);
            startActivity(i);
        } else if (!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true") && !flag_year.equals("true")) {
            Intent i = new Intent(getApplicationContext(), Mail.class);
            i.putExtra("flag_today", flag_today);
            i.putExtra("flag_week", flag_week);
            i.putExtra("flag_month", flag_month);
            i.putExtra("flag_year", flag_year);
            i.putExtra("p", p);
            startActivity(i);
            
        } else if (!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && flag_year.equals("true")) {
            Intent i = new Intent(getApplicationContext(), Mail.class);
            i.putExtra("flag_today", flag_today);
            i.putExtra("flag_week", flag_week);
            i.putExtra("flag_month", flag_month);
            i.putExtra("flag_year", flag_year);
            i.putExtra("p", p);
            startActivity(i);
        } else if (!flag_begin_date.equals("") && !flag_end_date.equals("")) {
            Intent i = new Intent(getApplicationContext(), Mail.class);
            i.putExtra("flag_begin_date", flag_begin_date);
            i.putExtra("flag_end_date", flag_end_date);
            i.putExtra("p", p);
            startActivity(i);
        }
    }
    
    /**
     * Looks up the title views, attaches the Back and Mail handlers on a background thread named
     * "CustomTileBackground", then posts returnres to the UI thread to set their texts.
     */
    private void setWindowCustomTitleBar(){
        Thread thread = new Thread(null, new Runnable() {
            @Override
            public void run() {
                try {
                    title           = (TextView) findViewById(R.id.title);
                    title_left      = (TextView) findViewById(R.id.title_left);
                    title_right     = (TextView) findViewById(R.id.title_right);
                    titleProgressBar= (ProgressBar) findViewById(R.id.leadProgressBar);
                    
                    title_left.setOnClickListener(new View.OnClickListener() {   
                        @Override
                        public void onClick(View v) {
                            // Back closes this screen and opens ProfitLoss as a new activity, the
                            // same as the hardware back key in onKeyDown.
                            finish();
                            Intent i = new Intent(getApplicationContext(), ProfitLoss.class);
                            startActivity(i);
                        }
                    });
                    
                    title_right.setOnClickListener(new View.OnClickListener() {   
                        @Override
                        public void onClick(View v) {
                            windowTitleRightOnClick();
                        }
                    });
                    
                } catch(Exception e) {
                    // On failure the title progress bar is hidden; returnres is still posted
                    // afterwards.
                    titleProgressBar.setVisibility(View.GONE);
                    if (e.getMessage() != null) {
                        Log.d("CustomTileBackground", e.getMessage());
                    }
                }
                runOnUiThread(returnres);
            }
        }, "CustomTileBackground");
        thread.start();
    }
    
    /**
     * Sets the title bar texts on the UI thread; the title comes from the Intent's "text" extra
     * and the right button is labelled "Mail".
     */
    private Runnable returnres = new Runnable() {
        @Override
        public void run() {
            String title1 = "This";
            if (getIntent().hasExtra("text")) {
                title1 = title1 + " " + getIntent().getStringExtra("text");
            }
            title_left.setText("Back");
            title.setText(getIntent().getStringExtra("text"));
            title_right.setText("Mail");
            titleProgressBar.setVisibility(View.GONE);
        }
    };
    
    /**
     * Runs on the loader thread and picks exactly one loader: a period is chosen only when its
     * flag is "true" and the other three are not, and the custom range is chosen next if both
     * dates are non-empty; if nothing matches, no rows load and returnRes shows the empty state.
     */
    public void getProfitLoss(){
        if (flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")) {
            getProfitLossToday();
        } else if (flag_week.equals("true") && !flag_today.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")) {
            getWeeksProfitLoss();
        } else if (flag_month.equals("true") && !flag_week.equals("true") && !flag_today.equals("true") && !flag_year.equals("true")) {
            getMonthsProfitLoss();
        } else if (!flag_month.equals("true") && !flag_week.equals("true") && !flag_today.equals("true") && flag_year.equals("true")) {
            getYearsProfitLoss();
        } else if (!flag_begin_date.equals("") && !flag_end_date.equals("")) {
            getProfitLossRange();
        }
    	// Posted after whichever loader ran, so the summary views are updated on the UI thread.
    	runOnUiThread(returnRes);
    }
    
    // today profit loss retrieval
      private void getProfitLossToday(){
         // Loader for today: selects SalesDetails rows whose SoldDate falls between the start of
         // the current date and 23:59:59.999, comparing text produced by strftime with the stored
         // SoldDate.
         totalRecordsInForm = 0;
         // simpleFormattDate gives the current date, and the condition appends " 00:00:00" and "
         // 23:59:59.999" to it for the two bounds.
         String current_date = new CommonMethods(this).simpleFormattDate();
         String condition = "SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '" + current_date + " 00:00:00') AND SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '" + current_date + " 23:59:59.999')";
         _itemsList = new ArrayList<RowData>();
         // Query today's sales details
         Cursor cur1 = db.getAllRows("SalesDetails", condition);
         _itemsList      = new ArrayList<RowData>();              // Initialize a new item list
         // With no rows, the loop is skipped and the list stays empty, which returnRes treats as
         // the "No items sold" case.
         if (cur1 != null && cur1.getCount() > 0) {
             for (int i = 0; i < cur1.getCount(); i++) {
                 try {
                     RowData row = new RowData();
                     row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
                     row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     row.setmR1C2("(" + getCategory(cur1.getString(cur1.getColumnIndex("SalesDetailID"))) + ")");
                     String total_prod_price =  cur1.getString(cur1.getColumnIndex("TotalPurchasePrice"));
                     // Stored totals may contain thousands separators, so commas are removed
                     // before parsing: "1,200.00" becomes "1200.00".
                     String total_final = total_prod_price.replace(",", "");
                     
 
                     String total_prod_sale = cur1.getString(cur1.getColumnIndex("TotalSalePrice"));
                     String total_sale_price = total_prod_sale.replace(",", "");
                     
                     // Unit purchase price is derived from the row total divided by quantity: a
                     // total of 1200 for 4 units gives 300; a zero quantity gives Infinity (or NaN
                     // when the total is also 0) in double arithmetic, not an exception.
                     double unit_purchase_prc = Double.valueOf(total_final)/ Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
                     row.setmR1C14(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
                     row.setmR1C3("PP: "); // unit purchase price
                     row.setmR1C4(CommonMethods.Round(unit_purchase_prc));
                     
                     // This local salePrice hides the field of the same name; the other loaders
                     // write the field instead.
                     double salePrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
                     row.setmR1C5("SP: ");
                     row.setmR1C6(CommonMethods.Round(salePrice));
                     
                     row.setmR1C7("Sale Qty: " + CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
                     row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     
                     totalPrice = Double.valueOf(total_final);
                     totalSalePrice = Double.valueOf(total_sale_price);
                     row.setmR1C15("SKU#: " + getItemSKU(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                     row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                     row.setmR1C13(new CommonMethods(this).getCurrencySymbol());
                     
                     // Equal totals count as a profit of 0; for example, purchase 1200 and sale
                     // 1500 give profit_earned 300 labelled "Profit: ", while purchase 500 and
                     // sale 400 give 100 labelled "Loss: ".
                     if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                         profit_earned = totalSalePrice - totalPrice;
                         count_profit = count_profit + profit_earned;
                         row.setmR1C9("Profit: ");
                     } else {
                         profit_earned = totalPrice- totalSalePrice;
                         count_loss = count_loss + profit_earned;
                         row.setmR1C9("Loss: ");
                     }
                     row.setmR1C10(CommonMethods.Round(profit_earned));
                     // Repeats the same test to update the signed net: with the two rows above, p
                     // becomes 300 - 100 = 200.
                     if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                         p = p + profit_earned;
                     } else {
                         p = p - profit_earned;
                     }
                     count_items = count_items + 1;           /** counting total number of sold items **/
                     _itemsList.add(row);
                     totalRecordsInForm = totalRecordsInForm + 1;
                 } catch (Exception e) {
                    // A row that fails to parse or look up is logged and left out, and it adds
                    // nothing to the counters unless it failed after they were updated.
                    if (e.getMessage() != null) {
                        Log.d("getData", e.getMessage());
                    }
                 }
                 // Advances the cursor once per loop pass, including after a skipped row, so the
                 // loop visits exactly getCount rows.
                 cur1.moveToNext();
             } 
         } 
         cur1.close();
     }

     
         // weekly profit loss retrieval
     private void getWeeksProfitLoss(){
         // Loader for the current week: the lower bound is getWeekDate's value as it stands, with
         // no time appended, and the upper bound is the end of the current date; the per-row
         // handling matches the today loader.
         totalRecordsInForm = 0;
         _itemsList = new ArrayList<RowData>(); 
         String current_date = new CommonMethods(this).simpleFormattDate();
         String startDate =  new CommonMethods(this).getWeekDate();
         // Query this week's sales details
         String sql = "SELECT * FROM SalesDetails WHERE SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '" + startDate + "') AND SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '" + current_date + " 23:59:59.999')";
         // Raw SQL through db.query with no bound arguments; both dates are placed straight into
         // the statement text.
         Cursor cur1 = db.query(sql, null);
         if (cur1 != null && cur1.getCount() > 0) {
             for (int i = 0; i < cur1.getCount(); i++) {
                 try {
                     RowData row = new RowData();
                     row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
                     row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     row.setmR1C2("(" + getCategory(cur1.getString(cur1.getColumnIndex("SalesDetailID"))) + ")");
                     
                     String total_prod_price =  cur1.getString(cur1.getColumnIndex("TotalPurchasePrice"));
                     String total_final = total_prod_price.replace(",", "");
                     
                     String total_prod_sale = cur1.getString(cur1.getColumnIndex("TotalSalePrice"));
                     String total_sale_price = total_prod_sale.replace(",", "");
                     
                     double unit_purchase_prc = Double.valueOf(total_final)/ Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
                     row.setmR1C3("PP: "); // unit purchase price
                     row.setmR1C4(CommonMethods.Round(unit_purchase_prc));
                       
                     salePrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
                     row.setmR1C5("SP: ");
                     row.setmR1C6(CommonMethods.Round(salePrice));
                     
                     row.setmR1C7("Sale Qty: " + CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
                     row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     row.setmR1C15("SKU#: " + getItemSKU(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     
                     // IsTrackingOn goes to R1C14, which getView compares with "0" to show or hide
                     // the inventory icon.
                     row.setmR1C14(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
                     totalPrice = Double.valueOf(total_final);
                     totalSalePrice  =Double.valueOf(total_sale_price);
                     row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                     row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                     row.setmR1C13(new CommonMethods(this).getCurrencySymbol());
                     
                     if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                         profit_earned = totalSalePrice - totalPrice;
                         count_profit = count_profit + profit_earned;
                         row.setmR1C9("Profit: ");
                     } else {
                         profit_earned = totalPrice - totalSalePrice;
                         count_loss = count_loss + profit_earned;
                         row.setmR1C9("Loss: ");
                     }
                     row.setmR1C10(CommonMethods.Round(profit_earned));
                     if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                         p = p + profit_earned;
                     } else {
                         p = p - profit_earned;
                     }
                     count_items = count_items + 1;           /** counting total number of sold items **/
                     _itemsList.add(row);
                     totalRecordsInForm = totalRecordsInForm + 1;
                 } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("getData", e.getMessage());
                    }
                 }
                 cur1.moveToNext();
             }
         }
         cur1.close();
     }
     
      
     /**
      * Loader for the month period: unlike the today and week loaders it reads every SalesDetails
      * row and filters in Java against month_time, keeping sales on or after that date with no
      * upper bound.
      */
     private void getMonthsProfitLoss(){
         _itemsList      = new ArrayList<RowData>();              // Initialize a new item list
         // Must run before the loop because every row is compared with the month_time it builds.
         mdateModified();
         totalRecordsInForm = 0;
         // A null condition fetches the whole table, so the cost grows with all recorded sales,
         // not with the sales in the period.
         Cursor cur1 = db.getAllRows("SalesDetails", null);
         if (cur1 != null && cur1.getCount() > 0) {
             for (int i = 0; i < cur1.getCount(); i++) {
                 // Drops the time part of SoldDate so the comparison is by calendar day:
                 // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
                 String startDate    = ConvertDateFormats.convertFormat(cur1.getString(cur1.getColumnIndex("SoldDate")), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                 Date d;
                 try {
                     d = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                     Date datemonth = new SimpleDateFormat("yyyy-MM-dd").parse(month_time);
                 
                     // Keeps the row when the cut-off is before or equal to the sale day, so a
                     // sale on the cut-off day itself is included.
                     if (datemonth.before(d) || datemonth.equals(d)) {
                         try {
                             RowData row = new RowData();
                             
                             row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
                             row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                             row.setmR1C2("(" + getCategory(cur1.getString(cur1.getColumnIndex("SalesDetailID"))) + ")");
                             
                             String total_prod_price =  cur1.getString(cur1.getColumnIndex("TotalPurchasePrice"));
                             String total_final = total_prod_price.replace(",", "");
                             
                             String total_prod_sale = cur1.getString(cur1.getColumnIndex("TotalSalePrice"));
                             String total_sale_price = total_prod_sale.replace(",", "");
                             
                             
                             double unit_purchase_prc = Double.valueOf(total_final)/ Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
                             row.setmR1C3("PP: "); // unit purchase price
                             row.setmR1C4(CommonMethods.Round(unit_purchase_prc));
                             
                             salePrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
                             row.setmR1C14(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
                             row.setmR1C5("SP: ");
                             row.setmR1C6(CommonMethods.Round(salePrice));
                            
                             row.setmR1C7("Sale Qty: " + CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
                             row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                             row.setmR1C15("SKU#: " + getItemSKU(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                             
                             totalPrice = Double.valueOf(total_final);
                             totalSalePrice  =Double.valueOf(total_sale_price);
                             row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                             row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                             row.setmR1C13(new CommonMethods(this).getCurrencySymbol());
                             
                             if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                                 profit_earned = totalSalePrice - totalPrice;
                                 count_profit = count_profit + profit_earned;
                                 row.setmR1C9("Profit: ");
                             } else {
                                 profit_earned = totalPrice - totalSalePrice;
                                 count_loss = count_loss + profit_earned;
                                 row.setmR1C9("Loss: ");
                             }
                             row.setmR1C10(CommonMethods.Round(profit_earned));
                             if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                                 p = p + profit_earned;
                             } else {
                                 p = p - profit_earned;
                             }
                             count_items = count_items + 1;           /** counting total number of sold items **/
                             _itemsList.add(row);
                             totalRecordsInForm = totalRecordsInForm + 1;
                         } catch (Exception e) {
                            if (e.getMessage() != null) {
                                Log.d("getData", e.getMessage());
                            }
                         }
                     }
                 } catch (ParseException e) {
                 }
                 // Reached whether or not the dates parsed, so a row with an unparsable date is
                 // skipped without stopping the loop.
                 cur1.moveToNext(); 
             }
         } 
         // Unlike the today, week and range loaders, this one checks for null before closing the
         // cursor.
         if (cur1 != null) {
             cur1.close();
         }
     }
     
     
     /**
      * Loader for the year period: the same whole-table scan and day-level filter as the month
      * loader, but against year_time, the same day one year back; parse failures are logged rather
      * than ignored silently.
      */
     private void getYearsProfitLoss(){
         _itemsList = new ArrayList<RowData>();
         // Fills year_time before the loop reads it.
         yearsDate();
         totalRecordsInForm = 0;
         
         Cursor cur1 = db.getAllRows("SalesDetails", null);
         if (cur1 != null && cur1.getCount() > 0) {
             for (int i = 0; i < cur1.getCount(); i++) {
                 String startDate = ConvertDateFormats.convertFormat(cur1.getString(cur1.getColumnIndex("SoldDate")), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                 Date date;
                 try {
                     date = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                     Date dateyear = new SimpleDateFormat("yyyy-MM-dd").parse(year_time);
                     // Inclusive on the cut-off day: a sale exactly one year back by calendar day
                     // is kept.
                     if (dateyear.before(date) || dateyear.equals(date)) {
                         try {
                             RowData row = new RowData();
                             
                             row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
                             row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                             row.setmR1C2("(" + getCategory(cur1.getString(cur1.getColumnIndex("SalesDetailID"))) + ")");
                             
                             String total_prod_price =  cur1.getString(cur1.getColumnIndex("TotalPurchasePrice"));
                             String total_final = total_prod_price.replace(",", "");
                             
                             String total_prod_sale = cur1.getString(cur1.getColumnIndex("TotalSalePrice"));
                             String total_sale_price = total_prod_sale.replace(",", "");
                             
                             double unit_purchase_prc = Double.valueOf(total_final)/ Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
                             row.setmR1C3("PP: "); // unit purchase price
                             row.setmR1C4(CommonMethods.Round(unit_purchase_prc));
                              
                             salePrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
                             row.setmR1C5("SP: ");
                             row.setmR1C6(CommonMethods.Round(salePrice));
                            
                             row.setmR1C7("Sale Qty: " + CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
                             row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                             row.setmR1C15("SKU#: " + getItemSKU(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                             row.setmR1C14(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
                             totalPrice = Double.valueOf(total_final);
                             totalSalePrice  =Double.valueOf(total_sale_price);
                             row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                             row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                             row.setmR1C13(new CommonMethods(this).getCurrencySymbol());
                             
                             if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                                 profit_earned = totalSalePrice - totalPrice;
                                 count_profit = count_profit + profit_earned;
                                 row.setmR1C9("Profit: ");
                             } else {
                                 profit_earned = totalPrice - totalSalePrice;
                                 count_loss = count_loss + profit_earned;
                                 row.setmR1C9("Loss: ");
                             }
                             row.setmR1C10(CommonMethods.Round(profit_earned));
                             if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                                 p = p + profit_earned;
                             } else {
                                 p = p - profit_earned;
                             }
                             count_items = count_items + 1;           /** counting total number of sold items **/
                             _itemsList.add(row);
                             totalRecordsInForm = totalRecordsInForm + 1;
                         } catch (Exception e) {
                            if (e.getMessage() != null) {
                                Log.d("getData", e.getMessage());
                            }
                         }
                     }
                 } catch (ParseException e) {
                    // Date parse failures for a row are logged under "getData" and the row is
                    // skipped.
                    if (e.getMessage() != null) {
                        Log.d("getData", e.getMessage());
                    }
                }
                 cur1.moveToNext();
             } 
         } 
         if (cur1 != null) {
             cur1.close();
         }
     }

     /**
      * Loader for a custom range: both user dates go in as bound arguments, with the begin date
      * widened to its first second and the end date to its last millisecond, so both end days are
      * included.
      */
     private void getProfitLossRange(){
         _itemsList      = new ArrayList<RowData>(); 
         totalRecordsInForm = 0;
         
         // Query the sales details within the selected date range
         String sql = "SELECT * FROM SalesDetails WHERE SoldDate >= strftime('%Y-%m-%d %H:%M:%S', ?) AND SoldDate <= strftime('%Y-%m-%d %H:%M:%f', ?)";
         // For begin and end values D1 and D2, the arguments become "D1 00:00:00" and "D2
         // 23:59:59.999", which strftime then normalises before comparing with SoldDate.
         String[] rangeArgs = new String[] { flag_begin_date + " 00:00:00", flag_end_date + " 23:59:59.999" };
         Cursor cur1 = db.query(sql, rangeArgs);
         if (cur1 != null && cur1.getCount() > 0) {
             for (int i = 0; i < cur1.getCount(); i++) {
                 try {
                     RowData row = new RowData();
                     row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
                     row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     row.setmR1C2("(" + getCategory(cur1.getString(cur1.getColumnIndex("SalesDetailID"))) + ")");
                     
                     String total_prod_price =  cur1.getString(cur1.getColumnIndex("TotalPurchasePrice"));
                     String total_final = total_prod_price.replace(",", "");
                     
                     String total_prod_sale = cur1.getString(cur1.getColumnIndex("TotalSalePrice"));
                     String total_sale_price = total_prod_sale.replace(",", "");
                     
                     
                     double unit_purchase_prc = Double.valueOf(total_final)/ Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
                     row.setmR1C3("PP: "); // unit purchase price
                     row.setmR1C4(CommonMethods.Round(unit_purchase_prc));
                      
                     salePrice = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
                     row.setmR1C14(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
                     row.setmR1C5("SP: ");
                     row.setmR1C6(CommonMethods.Round(salePrice));
                    
                     row.setmR1C7("Sale Qty: " + CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
                     row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     row.setmR1C15("SKU#: " + getItemSKU(cur1.getString(cur1.getColumnIndex("SalesDetailID"))));
                     
                     totalPrice = Double.valueOf(total_final);
                     totalSalePrice = Double.valueOf(total_sale_price);
                     row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                     row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                     row.setmR1C13(new CommonMethods(this).getCurrencySymbol());
                     
                     if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                         profit_earned = totalSalePrice - totalPrice;
                         count_profit = count_profit + profit_earned;
                         row.setmR1C9("Profit: ");
                     } else {
                         profit_earned = totalPrice - totalSalePrice;
                         count_loss = count_loss + profit_earned;
                         row.setmR1C9("Loss: ");
                     }
                     row.setmR1C10(CommonMethods.Round(profit_earned));
                     if (totalSalePrice > totalPrice || totalSalePrice == totalPrice) {
                         p = p + profit_earned;
                     } else {
                         p = p - profit_earned;
                     }
                     count_items = count_items + 1;           /** counting total number of sold items **/
                     _itemsList.add(row);
                     totalRecordsInForm = totalRecordsInForm + 1;
                 } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("getData", e.getMessage());
                    }
                 }
                 cur1.moveToNext();
             }
         }
         cur1.close();
     }
     
     
     /**
      * Runs on the UI thread once loading ends: it refills the adapter from the loader's list,
      * closes the dialog, writes the net total and item count, and switches to the "No items sold"
      * layout when nothing was kept.
      */
     private Runnable returnRes = new Runnable() {
         @Override
         public void run() {
             // The loader replaced _itemsList, so the rows are copied one by one into the
             // adapter's own list; clear empties that list first, so the rows are not shown twice.
             if(_itemsList != null && _itemsList.size() > 0) {
                 m_adapter.clear();
                 m_adapter.notifyDataSetChanged();
                 for(int i=0;i<_itemsList.size();i++)
                     m_adapter.add(_itemsList.get(i));
             }
             // Dismisses the dialog here even if the runnable's catch block already did.
             m_ProgressDialog.dismiss();
             m_adapter.notifyDataSetChanged();
             // The label compares the two separate sums: profits 300 and losses 100 show "Total
             // Profit:" with 200, while equal sums also show "Total Profit:".
             if (count_profit < count_loss) {
                 profit_loss_text.setText("Total Loss:");
             } else {
                 profit_loss_text.setText("Total Profit:");
             }
             // p is passed to Round as signed, so a net loss is formatted from a negative number.
             total_profit.setText(CommonMethods.Round(p));
             items_sold.setText(String.valueOf(count_items) + " Item(s) sold");
             
             // The empty case hides the list, both total rows and the label, and disables the Mail
             // button, so no mail can be started for an empty period.
             if (totalRecordsInForm == 0) {
                 records_row        = (TableRow)        findViewById(R.id.records_row);
                 records_row.setVisibility(View.VISIBLE); 
                 rec_none           = (TextView)        findViewById(R.id.rec_none);
                 rec_none.setText("No items sold");
                 all_records.setVisibility(View.GONE);
                 profit_loss_text_row.setVisibility(View.GONE);
                 profit_loss_row.setVisibility(View.GONE);
                 title_right.setEnabled(false);
                 sales_items.setEnabled(false);
                 profit_loss_text.setVisibility(View.GONE);
             }
         }
     };
     
    
    /**
     * Releases the ad view before the super call, then closes the database; a close failure is
     * only logged.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        try {
            db.close();         // close the database         
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());
        }
    }
    
    /** modifying the date for montly basis retrieval **/
    private void mdateModified() {
        // Builds month_time as the current day with the month number taken straight from
        // Calendar.MONTH, which counts from 0.
        Calendar c      = Calendar.getInstance();
        int monthInt    = c.get(Calendar.MONTH);
        int yearInt     = c.get(Calendar.YEAR);
        int dayInt      = c.get(Calendar.DAY_OF_MONTH);
        int compare      = 10;
        month_time      = "";
        
        // Example: Calendar.MONTH 2 with day 15 passes the test (3 < 10) and gives " YYYY-02-15",
        // the same day of the month before; the day is not zero-padded.
        if (monthInt + 1 < compare) {
            month_time      += " " + yearInt + "-" + "0" + (monthInt + 1 - 1) + "-" + dayInt;
        } else {
            month_time += " " + yearInt + "-" + (monthInt + 1 - 1) + "-" + dayInt;
        }
    }
    
    
    /**
     * Builds year_time as the current calendar day one year earlier; it appends with += to a field
     * that starts empty, and only the year loader calls it, once per activity.
     */
    private void yearsDate() {
        Calendar c          = Calendar.getInstance();
        int year            = c.get(Calendar.YEAR);
        int month           = c.get(Calendar.MONTH);
        int day             = c.get(Calendar.DAY_OF_MONTH);
        int compare1 = 10;
        
        if (month + 1 < compare1) {
            // Example: Calendar.MONTH 2 with day 5 gives " (year-1)-03-5", because month + 1 is
            // padded to two digits while the day is not; the "yyyy-MM-dd" parser accepts the
            // single-digit day.
            year_time += " " + (year - 1) + "-" + "0" + (month + 1) + "-" + day;
        } else {
            year_time += " " + (year - 1) + "-" + (month + 1) + "-" + day;
        }
    }
    
    /**
     * Gets the product name for a sale in two lookups: the SalesDetails row gives the ProductID,
     * and getItem reads its name; it returns "" when the sale row is not found.
     */
    private String getitemName(String saleID) {
        String itemName = "";
        String title = "SalesDetailID = ?";
        String[] selArgs = new String[] { saleID };
        // Queries the same sale row again by its ID, so building each list row costs several extra
        // queries through this and the other helpers.
        Cursor cur1 = db.getRow("SalesDetails", title, selArgs);
        if (cur1 != null && cur1.getCount() > 0) {
            itemName = getItem(cur1.getString(cur1.getColumnIndex("ProductID")));
        }
        cur1.close();
        return itemName;
    }
    
    /* returns the item's name which is associated with this id */
    private String getItem(String itemID) {
        // Returns "" when no Products row has this ProductID, so the list shows a blank name
        // rather than failing.
        String itemname = "";
        String title = "ProductID = ?";
        String[] selArgs = new String[] { itemID };
        Cursor cur = db.getRow("Products", title, selArgs);
        if (cur != null && cur.getCount() > 0) {
            itemname = cur.getString(cur.getColumnIndex("ProductName"));
        }
        cur.close();
        return itemname;
    }

    /**
     * Reads the product's SKUNo for a sale in one query; returns "" when the join finds nothing.
     */
    private String getItemSKU(String salesDetailID) { // SKUNo
        String item_sku = "";
        // JOIN with no ON clause works in SQLite as a cross join, and the WHERE clause then keeps
        // only the product matching the sale.
        String sql = "SELECT P.SKUNo AS SKUNo FROM Products P JOIN SalesDetails S WHERE S.SalesDetailID=? AND S.ProductID = P.ProductID";
        Cursor cur = db.query(sql, new String[] { salesDetailID });
        if (cur != null && cur.getCount() > 0) {
            item_sku = cur.getString(cur.getColumnIndex("SKUNo"));
        }
        cur.close();
        return item_sku;
    }
    
    /**
     * Gets the unit label for a sale: reads the sale's UnitID, then getQuantityUnitID maps it to
     * the Units text; "" when either row is missing.
     */
    private String getQuantityUnit(String saleID) {
        String unit_value = "";
        String title = "SalesDetailID = ?";
        String[] selArgs = new String[] { saleID };
        Cursor cur = db.getRow("SalesDetails", title, selArgs);
        if (cur != null && cur.getCount() > 0) {
            unit_value = getQuantityUnitID(cur.getString(cur.getColumnIndex("UnitID")));
        }
        cur.close();
        return unit_value;
    }
    
    /**
     * Looks up the Units column of the Units row with this UnitID; returns "" when there is no
     * match.
     */
    private String getQuantityUnitID(String unit_selected) {
        String quant_unit = "";
        String title = "UnitID = ?";
        String[] selArgs = new String[] { unit_selected };
        Cursor cur = db.getRow("Units", title, selArgs);
        if (cur != null && cur.getCount() > 0) {
            quant_unit = cur.getString(cur.getColumnIndex("Units"));
        }
        cur.close();
        return quant_unit;
    }
    
    /**
     * Gets the category text for a sale through the product's InventoryOrder row; "" when no chain
     * of rows matches, which shows as "()" in the list.
     */
    private String getCategory(String saleID) {
        String category = "";
        // If a product has several InventoryOrder rows, the query returns several rows and the
        // value is read from the cursor's current row.
        String sql = "SELECT C.CategoryText AS CategoryText FROM SalesDetails S JOIN InventoryOrder Iv JOIN Category C WHERE S.ProductID=Iv.ProductID AND Iv.CategoryID=C.CategoryID AND S.SalesDetailID=?";
        Cursor cur = db.query(sql, new String[] { saleID });
        if (cur != null && cur.getCount() > 0) {
            category = cur.getString(cur.getColumnIndex("CategoryText"));
        }
        cur.close();
        return category;
    }
    
    /**
     * Binds RowData to the profitlist layout: R1C1 to R1C10 and R1C15 feed text views, R1C11 to
     * R1C13 name currency drawables, and R1C14 decides whether the inventory icon shows.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {
        private ArrayList<RowData> items;
        private Context ctx;
        public ProgressAdapter(Context context,int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            ctx = context;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled row view when the list passes one and inflates a new one only
            // when none is given.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.profitlist, null);
            }
            RowData row = items.get(position);
            if (row != null) {
                TextView R1C1 = (TextView)v.findViewById(R.id.item_name);
                TextView R1C2 = (TextView)v.findViewById(R.id.category);
                TextView R1C3 = (TextView)v.findViewById(R.id.p_price);
                TextView R1C4 = (TextView)v.findViewById(R.id.purchase_price);
                TextView R1C5 = (TextView)v.findViewById(R.id.s_price);
                TextView R1C6 = (TextView)v.findViewById(R.id.sale_price);
                TextView R1C7 = (TextView)v.findViewById(R.id.item_quantity);
                TextView R1C8 = (TextView)v.findViewById(R.id.quantity_unit);
                TextView R1C9 = (TextView)v.findViewById(R.id.profit);
                TextView R1C10 = (TextView)v.findViewById(R.id.sel_profit);
                TextView R1C15 = (TextView)v.findViewById(R.id.sku_num);
                ImageView image = (ImageView)v.findViewById(R.id.currency_symbol);
                ImageView image1 = (ImageView)v.findViewById(R.id.currency_sym);
                ImageView image2 = (ImageView)v.findViewById(R.id.currency_symbol1);
                ImageView inventory_item = (ImageView)v.findViewById(R.id.inventory_item);
                // The layout switch applies only to rows without an ID; the loaders set the ID
                // from SalesDetailID, so it affects rows whose ID came back null.
                if (row.getm_ID() == null) {
                	if (totalRecordsInForm == 0) { // aligns the row to the left and hides the details if there is no item.
                        R1C1.setGravity(Gravity.NO_GRAVITY);
                        R1C1.setGravity(Gravity.LEFT);
                        
                	    R1C2.setVisibility(View.GONE);
                        R1C3.setVisibility(View.GONE);
                        R1C4.setVisibility(View.GONE);
                        R1C5.setVisibility(View.GONE);
                        R1C6.setVisibility(View.GONE);
                        R1C7.setVisibility(View.GONE);
                        R1C8.setVisibility(View.GONE);
                        R1C9.setVisibility(View.GONE);
                        R1C10.setVisibility(View.GONE);
                        R1C15.setVisibility(View.GONE);
                        
                    } else { // visible when there is at least one item in the list.
                        R1C1.setGravity(Gravity.LEFT);
                        
                        R1C2.setVisibility(View.VISIBLE);
                        R1C3.setVisibility(View.VISIBLE);
                        R1C4.setVisibility(View.VISIBLE);
                        R1C5.setVisibility(View.VISIBLE);
                        R1C6.setVisibility(View.VISIBLE);
                        R1C7.setVisibility(View.VISIBLE);
                        R1C8.setVisibility(View.VISIBLE);
                        R1C9.setVisibility(View.VISIBLE);
                        R1C10.setVisibility(View.VISIBLE);
                        R1C15.setVisibility(View.VISIBLE);
                        profit_loss_row.setVisibility(View.VISIBLE);
                        profit_loss_text_row.setVisibility(View.VISIBLE);
                        profit_loss_text.setVisibility(View.VISIBLE);
                    }
                }
                // Each view is filled only if the layout has it, so a layout without one of these
                // ids is skipped instead of causing a null dereference.
                if (R1C1 != null) {
                    R1C1.setText(row.getmR1C1());
                }
                if (R1C2 !=null) {
                    R1C2.setText(row.getmR1C2());
                }
                if (R1C3 != null) {
                    R1C3.setText(row.getmR1C3());
                }
                if (R1C4 != null) {
                    R1C4.setText(row.getmR1C4());
                }
                if (R1C5 != null) {
                    R1C5.setText(row.getmR1C5());
                }
                if (R1C6 != null) {
                    R1C6.setText(row.getmR1C6());
                }
                if (R1C7 != null) {
                    R1C7.setText(row.getmR1C7());
                }
                if (R1C8 != null) {
                    R1C8.setText(row.getmR1C8());
                }
                if (R1C9 != null) {
                    R1C9.setText(row.getmR1C9());
                }
                if (R1C10 != null) {
                    R1C10.setText(row.getmR1C10());
                }
                if (R1C15 != null) {
                    R1C15.setText(row.getmR1C15());
                }
                // Each image uses the drawable name stored in the row, resolved through
                // getIdentifier, and is left untouched when that name is null.
                if (image != null && row.getmR1C11() != null) {
                    image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable", ctx.getPackageName()));
                }
                if (image1 != null && row.getmR1C12() != null) {
                    image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C12(), "drawable", ctx.getPackageName()));
                }
                if (image2 != null && row.getmR1C13() != null) {
                    image2.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C13(), "drawable", ctx.getPackageName()));
                }
                // Any value other than "0" shows the inventory icon; "0" hides it.
                if (!row.getmR1C14().equals("0")) {
                    inventory_item.setVisibility(View.VISIBLE);
                } else {
                    inventory_item.setVisibility(View.GONE);
                }
            }
            return v;
        } 
    }
    
    /**
     * Treats the hardware back key like the title's Back button: closes this screen and opens
     * ProfitLoss, and returns true to mark the key as handled.
     */
    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
        boolean bProcessed = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            finish();
            Intent i = new Intent(getApplicationContext(), ProfitLoss.class);
            startActivity(i);
        } else {
            // Other keys return false without calling the superclass, so their default handling is
            // not run here.
            bProcessed = false;
        }
        return bProcessed;
    }
}
