/*
 * Help screen that shows the app and database versions from the newest SystemConstants row, and an
 * ad banner unless CommonMethods.loadData() returns true. Its help links each replace the whole
 * layout with a WebView that loads a help page. The feedback and features links and the title's
 * left button each finish Help and start another activity. onKeyDown handles Back both inside a
 * loaded page and from the main layout. The DBAdapter opened in onCreate is closed in onDestroy.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Help extends Activity {

	private DBAdapter db = null;
	private AdView adView;
	// Help
	private TextView text_help;
	private TextView text_help_entry;
	private TextView text_feedback_mail;
	private TextView features;
	private TextView help_txt;
	private TextView quickhelp_txt;
	private TextView faq_txt;
	private TextView app_ver_detail;
	private TextView db_ver_detail;
	private TextView click_detail;

	private String help_check = "false";
	private String current_apver = "";
	private String current_dbver = "";

	// Window titlebar
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;

	private WebView _webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_app);

		setWindowCustomTitleBar();
		
		adView = (AdView) findViewById(R.id.ad);

		// When loadData() is true, the banner is hidden and no ad request is made at all.
		if (new CommonMethods(this).loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		}

		// A failed open is only logged; the version query below still runs on the same adapter.
		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}
		text_help = (TextView) findViewById(R.id.text_help);

		help_txt = (TextView) findViewById(R.id.help_txt);
		text_help_entry = (TextView) findViewById(R.id.text_help_entry);
		text_feedback_mail = (TextView) findViewById(R.id.text_feedback_mail);
		features = (TextView) findViewById(R.id.features);
		quickhelp_txt = (TextView) findViewById(R.id.quickhelp_txt);
		faq_txt = (TextView) findViewById(R.id.faq_txt);

		app_ver_detail = (TextView) findViewById(R.id.app_ver_detail);
		db_ver_detail = (TextView) findViewById(R.id.db_ver_detail);
		click_detail = (TextView) findViewById(R.id.click_detail);

		text_help.setText(getString(R.string.text_for_help));

		// ORDER BY the ID descending with LIMIT 1 picks the newest row; with no row, both version
		// strings stay "".
		Cursor cur_version = db
				.query("SELECT CurrentAppVersion,CurrentDbVersion FROM SystemConstants ORDER BY SystemConstantsID DESC LIMIT 1",
						null);

		if (cur_version != null && cur_version.getCount() > 0) {
			current_apver = cur_version.getString(cur_version
					.getColumnIndex("CurrentAppVersion"));
			current_dbver = cur_version.getString(cur_version
					.getColumnIndex("CurrentDbVersion"));
		}
		cur_version.close();

		app_ver_detail.setText("Application version: " + current_apver);
		db_ver_detail.setText("DB version: gois-droid-db-ver-" + current_dbver);

		click_detail.setText(getString(R.string.text_click));

		SpannableStringBuilder sb = new SpannableStringBuilder(
				getString(R.string.more_help)); // Content of Help
		// ForegroundColorSpan (for displaying colour string) and
		// UnderlineSpan (for displaying string as underline)
		final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0,
				0, 255));
		final UnderlineSpan ul = new UnderlineSpan();
		// Colours and underlines characters 32 to 58 of the more_help string (the end index is
		// exclusive). That string must be at least 59 characters long, or setSpan throws.
		sb.setSpan(fcs, 32, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(ul, 32, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text_help_entry.setText(sb);

		help_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each link builds a fresh WebView with JavaScript enabled and makes it the whole
				// content view. A non-null _webView is how onKeyDown knows a page has replaced the
				// layout.
				_webView = new WebView(Help.this);
				_webView.getSettings().setJavaScriptEnabled(true);
				setContentView(_webView);
				_webView.loadUrl("http://helpsite.example/Help/Android/Default.aspx");
			}
		});

		quickhelp_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_webView = new WebView(Help.this);
				_webView.getSettings().setJavaScriptEnabled(true);
				setContentView(_webView);
				_webView.loadUrl("http://helpsite.example/QuickHelp.aspx");
			}
		});

		faq_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_webView = new WebView(Help.this);
				_webView.getSettings().setJavaScriptEnabled(true);
				setContentView(_webView);
				_webView.loadUrl("http://helpsite.example/Faq.aspx");
			}
		});
		text_help_entry.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				_webView = new WebView(Help.this);
				_webView.getSettings().setJavaScriptEnabled(true);
				setContentView(_webView);
				_webView.loadUrl("http://helpsite.example");
			}
		});

		text_feedback_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Help finishes before Feedback starts, and Feedback receives help_check as
				// "true".
				finish();
				help_check = "true";
				Intent i = new Intent(getApplicationContext(), Feedback.class);
				i.putExtra("help_check", help_check);
				startActivity(i);
			}
		});

		features.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

				Intent i = new Intent(getApplicationContext(),
						ShowApplicationFeatures.class);
				startActivity(i);
			}
		});

	};

	/**
	 * Window title bar click event
	 */
	private void windowTitleLeftOnClick() {
		// The title's Back replaces Help with More, the same as hardware Back when no page is
		// open.
		finish();
		Intent i = new Intent(getApplicationContext(), More.class);
		startActivity(i);
	}

	/**
	 * Window title bar
	 */
	private void setWindowCustomTitleBar() {
		// View lookups and listener wiring run on a new thread named "CustomTileBackground"; text
		// changes wait for returnres on the UI thread. The right button gets an empty listener.
		Thread thread = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					title_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});

					title_right.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});

				} catch (Exception e) {
					// If the lookups themselves fail, the progress bar is hidden here and
					// returnres is still posted below.
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}

	/**
	 * Window title bar
	 */
	private Runnable returnres = new Runnable() {
		@SuppressWarnings("deprecation")
		public void run() {
			String text_left = "";
			String text_center = "";
			if (getIntent().hasExtra("text")) {
				text_left += getIntent().getStringExtra("text");
			}
			if (getIntent().hasExtra("title1")) {
				text_center += getIntent().getStringExtra("title1");
			}
			// The title labels are fixed as "More" and "Help" whatever extras the intent carries.
			title_left.setText("More");
			title.setText("Help");
			title_right.setBackgroundDrawable(null);

			titleProgressBar.setVisibility(View.GONE);
		}
	};

	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy(); a failure to close the database is
		// only logged.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back in WebView history when it has any; otherwise it finishes this instance.
		// With a page open and no WebView history, Help is
		// relaunched to restore its layout. With no page open, More is opened. Other keys return
		// false and are not passed to super.
		boolean returnValue = false;

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

			if (_webView != null) {
				if (_webView.canGoBack() == false) {
					finish();
					Intent i = new Intent(getApplicationContext(), Help.class);
					startActivity(i);
				} else {
					_webView.goBack();
				}
			} else {
				finish();
				Intent i = new Intent(getApplicationContext(), More.class);
				startActivity(i);
			}
			returnValue = true;
		}
		return returnValue;
	}
}
