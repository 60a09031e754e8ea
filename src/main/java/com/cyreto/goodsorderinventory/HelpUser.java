package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Terms and privacy page of the help site. Started from Register, whose form comes along as
 * extras and goes back with Back, or from More ("more" extra), to which Back returns.
 */
public class HelpUser extends Activity {

	// Window titlebar
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;

	private WebView _webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_user);

		title = (TextView) findViewById(R.id.title);
		title_left = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

		title.setText("Terms & Privacy");
		title_left.setText(getIntent().hasExtra("text") ? getIntent().getStringExtra("text") : "Back");
		title_right.setBackgroundDrawable(null);
		titleProgressBar.setVisibility(View.GONE);
		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				windowTitleLeftOnClick();
			}
		});

		_webView = (WebView) findViewById(R.id.webview);
		_webView.loadUrl("http://helpsite.example/TermsAndPrivacy.aspx");
	}

	/**
	 * Back goes to More when started from there, else to Register with its form as it was.
	 */
	private void windowTitleLeftOnClick() {
		finish();
		if (getIntent().hasExtra("more")) {
			startActivity(new Intent(getApplicationContext(), More.class));
		} else {
			Intent i = new Intent(getApplicationContext(), Register.class);
			i.putExtra("text", getIntent().getStringExtra("text"));
			i.putExtra("terms_check", getIntent().getStringExtra("terms_check"));
			i.putExtra("fname", getIntent().getStringExtra("fname"));
			i.putExtra("lname", getIntent().getStringExtra("lname"));
			i.putExtra("eID", getIntent().getStringExtra("eID"));
			startActivity(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			windowTitleLeftOnClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
