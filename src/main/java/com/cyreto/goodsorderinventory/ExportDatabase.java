/*
 * Screen that offers a database export: it shows a message with part of the text colored and
 * underlined, and tapping the export entry closes this screen and opens MailDatabase. A banner ad
 * is shown or hidden according to CommonMethods.loadData. The title bar views are looked up on a
 * background thread, which then posts returnres to the UI thread to fill them in, so returnres
 * depends on that lookup having run. The back key and the title's left view both lead to the More
 * screen.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ExportDatabase extends Activity {

    private TextView title, title_left, title_right, export_entry;
    private TextView export_msg;
    private AdView adView;
    private ProgressBar titleProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_database);
        setWindowCustomTitleBar();

        adView = (AdView) this.findViewById(R.id.ad);
        CommonMethods common_methods = new CommonMethods(this);
        boolean check = common_methods.loadData();

        // A true result from loadData hides the banner and no ad is requested; false shows it and
        // starts loading an ad.
        if (check) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        export_entry = (TextView) this.findViewById(R.id.export_entry);
        export_msg = (TextView) this.findViewById(R.id.export_msg);

        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.export_text));

        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 0, 255));
        final UnderlineSpan ul = new UnderlineSpan();

        // Blue color and underline both span characters 490 to 521 of the string resource, so that
        // text must be at least 521 characters long or setSpan throws.
        sb.setSpan(fcs, 490, 521, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(ul, 490, 521, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        export_msg.setText(sb);
        export_entry.setText("Export GOIS Database");

        export_entry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen is finished before MailDatabase starts, so it does not stay on the
                // back stack.
                finish();
                Intent new_activity = new Intent(getApplicationContext(), MailDatabase.class);
                startActivity(new_activity);

            }
        });

        // Five rows of four strings each are passed to Toolbar.createTabs; the fifth row has a
        // null first entry.
        String[][] totalOption = new String[5][];
        totalOption[0] = new String[] { "ProductList", "tab1", "Products", "product" };
        totalOption[1] = new String[] { "MyOrders", "tab2", "My Orders", "my_cart"};
        totalOption[2] = new String[] { "InventoryOnHand", "tab3", "Inventory", "inventory"};
        totalOption[3] = new String[] { "Sale", "tab4", "Sales", "sales" };
        totalOption[4] = new String[] { null, "tab5", "More", "more" };
        Toolbar tb = new Toolbar(this);
        tb.createTabs(totalOption);
    }

    private void windowTitleLeftOnClick() {
        Intent i = new Intent(getApplicationContext(), More.class);
        startActivity(i);
        finish();
    }

    private void setWindowCustomTitleBar() {
        new Thread(null, new Runnable() {
            public void run() {
                try {
                    title = (TextView) findViewById(R.id.title);
                    title_left = (TextView) findViewById(R.id.title_left);
                    title_right = (TextView) findViewById(R.id.title_right);
                    titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

                    title_left.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            windowTitleLeftOnClick();
                        }
                    });

                } catch (Exception e) {
                    titleProgressBar.setVisibility(View.GONE);
                    if (e.getMessage() != null) {
                        Log.d("CustomTileBackground", e.getMessage());
                    }
                }
                // Posted after the try block, including when the lookups threw and the catch block
                // completed.
                runOnUiThread(returnres);
            }
        }, "CustomTileBackground").start();
    }

    /**
     * Sets the title texts and hides the progress bar using fields assigned by the background
     * thread, so it must run only after that thread's lookups.
     */
    private Runnable returnres = new Runnable() {
        public void run() {

            title_left.setText("More");
            title.setText("Export GOIS Database");
            title_right.setBackgroundDrawable(null);
            titleProgressBar.setVisibility(View.GONE);

        }
    };

    /**
     * Back finishes this screen and opens More and reports the key as handled; any other key
     * returns false as unhandled, without calling super.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean earlyResult = true;

        switch (e.getKeyCode()) {

            case KeyEvent.KEYCODE_BACK:
                finish();
                Intent i = new Intent(getApplicationContext(), More.class);
                startActivity(i);

                break;

            default:
                earlyResult = false;
                break;
        }
        return earlyResult;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the superclass teardown; the null check skips this when no ad
        // view was found.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
