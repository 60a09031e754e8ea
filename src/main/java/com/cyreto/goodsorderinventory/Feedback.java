/*
 * Screen for writing a support or feedback message. Message text and a help_check flag may arrive
 * as intent extras; a non-empty trimmed message is passed on with that flag to MailFeedback, while
 * an empty one raises a toast. When the flag equals "true", the title's left view reads Back and
 * returns to Help instead of More. Title views are found on a background thread that then posts
 * returnres to the UI thread, and a banner ad is shown only when CommonMethods.loadData returns
 * false.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Feedback extends Activity {

    private TextView title, title_left, title_right, feedback_entry;
    private EditText feedback_msg;
    private TableLayout feedback_msg_row;
    private AdView adView;
    private LinearLayout show_done_button;
    /**
     * Kept as a string because it arrives and leaves as a string extra; any value other than
     * "true", including this default, sends navigation back to More.
     */
    private String help_check = "false";

    private ProgressBar titleProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_support);
        setWindowCustomTitleBar();

        adView = (AdView) this.findViewById(R.id.ad);
        CommonMethods common_methods = new CommonMethods(this);
        boolean check = common_methods.loadData();

        if (check) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Keeps the keyboard hidden when the screen opens; tapping the message row below asks for
        // it explicitly.
        this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        feedback_entry = (TextView) this.findViewById(R.id.feedback_entry);
        feedback_msg = (EditText) this.findViewById(R.id.feedback_msg);
        feedback_msg_row = (TableLayout) this.findViewById(R.id.feedback_msg_row);
        show_done_button = (LinearLayout) this.findViewById(R.id.show_done_button);

        // Prefills the message from the intent extra when one is present; otherwise the field
        // keeps its layout default.
        if (this.getIntent().hasExtra("feedback_text")) {
            feedback_msg.setText(this.getIntent().getStringExtra("feedback_text"));
        }

        if (this.getIntent().hasExtra("help_check")) {
            help_check = this.getIntent().getStringExtra("help_check");
        }

        // Both of these listeners do nothing: the done area takes taps without acting, and
        // returning false leaves editor actions to default handling.
        show_done_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        feedback_msg.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                return false;
            }
        });

        feedback_msg_row.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(feedback_msg, 0);
            }
        });

        feedback_entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String check = "";

                check = feedback_msg.getText().toString().trim();
                // Only an empty trimmed message is rejected, so a message made only of spaces also
                // gets the toast.
                if ((feedback_msg.getText().toString().trim() == null || feedback_msg.getText().toString().trim().equals(""))) {

                    Toast.makeText(Feedback.this, "Please enter support message first", Toast.LENGTH_LONG).show();
                    feedback_msg.clearComposingText();
                    feedback_msg.requestFocus();

                } else {

                    // The trimmed message and the unchanged help_check flag are forwarded
                    // together; this screen finishes before MailFeedback starts.
                    Intent new_activity = new Intent(getApplicationContext(), MailFeedback.class);
                    new_activity.putExtra("feedback_text", feedback_msg.getText().toString().trim());
                    new_activity.putExtra("help_check", help_check);
                    finish();
                    startActivity(new_activity);
                }
            }
        });

        // Five rows of four strings are handed to Toolbar.createTabs; the fifth row's first entry
        // is null.
        String[][] totalOption = new String[5][];
        totalOption[0] = new String[] { "ProductList", "tab1", "Products", "product" };
        totalOption[1] = new String[] { "MyOrders", "tab2", "My Orders", "my_cart"};
        totalOption[2] = new String[] { "Inventories", "tab3", "Inventory", "inventory"};
        totalOption[3] = new String[] { "Sale", "tab4", "Sales", "sales" };
        totalOption[4] = new String[] { null, "tab5", "More", "more" };
        Toolbar tb = new Toolbar(this);
        tb.createTabs(totalOption);
    }

    /**
     * Closes this screen and opens Help when help_check is exactly "true", otherwise More; both
     * the title's left view and the back key end up here.
     */
    private void windowTitleLeftOnClick() {
        finish();
        if (!help_check.equals("true")) {
            Intent i = new Intent(getApplicationContext(), More.class);
            startActivity(i);
        } else {
            Intent i = new Intent(getApplicationContext(), Help.class);
            startActivity(i);
        }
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
                // Hands off to returnres on the UI thread after the lookups, since returnres uses
                // the fields they set.
                runOnUiThread(returnres);
            }
        }, "CustomTileBackground").start();
    }

    private Runnable returnres = new Runnable() {
        public void run() {

            // Labels the left title view to match where windowTitleLeftOnClick goes: Back for
            // Help, More otherwise.
            if (!help_check.equals("true")) {
                title_left.setText("More");
            } else {
                title_left.setText("Back");
            }

            title.setText("Support/Feedback");
            title_right.setBackgroundDrawable(null);
            titleProgressBar.setVisibility(View.GONE);

        }
    };

    /**
     * Back calls finish and then clicks the left title view, which runs windowTitleLeftOnClick and
     * so opens Help or More; other keys return false as unhandled.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean earlyResult = true;
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                title_left.performClick();
                break;
            default:
                earlyResult = false;
                break;
        }
        return earlyResult;
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner, if one was found, before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
