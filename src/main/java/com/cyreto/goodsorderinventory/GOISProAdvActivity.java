/*
 * Sets up a title bar whose left item returns to More, and a button that starts
 * DownloadLinkAction. That task shows a blocking progress dialog and fetches the link through
 * WebServiceMethods off the main thread. Back on the main thread it either opens the link with a
 * VIEW intent or shows a toast. The dialog is kept in a field so onPostExecute can dismiss the one
 * that onPreExecute showed.
 */
package com.cyreto.goodsorderinventory;

import java.util.ArrayList;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Presents the Pro version. A tap asks the web service for the Pro version's download link, as
 * ReferralRequest asks for the app's, and opens it.
 */
public class GOISProAdvActivity extends Activity {

	private ProgressDialog m_ProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gois_pro);

		TextView title = (TextView) findViewById(R.id.title);
		TextView title_left = (TextView) findViewById(R.id.title_left);
		((ProgressBar) findViewById(R.id.leadProgressBar)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_right)).setBackgroundDrawable(null);
		title.setText("GOIS Pro");
		title_left.setText("More");
		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backToMore();
			}
		});
		((Button) findViewById(R.id.get_pro)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DownloadLinkAction().execute();
			}
		});
	}

	private class DownloadLinkAction extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(GOISProAdvActivity.this);
			// The dialog cannot be cancelled, so the user waits until the request ends.
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Downloading link");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			ArrayList<ResponseStatus> sendData = new WebServiceMethods(GOISProAdvActivity.this)
					.sendApplicationDetails("androidProProductLink");
			// The first ResponseStatus carries the link. A null list, an empty list or an empty
			// link string all become null, which onPostExecute turns into the not-found toast.
			if (sendData != null && sendData.size() > 0
					&& !sendData.get(0).getApplicationDownloadLinkResult().equalsIgnoreCase("")) {
				return sendData.get(0).getApplicationDownloadLinkResult();
			}
			return null;
		}

		protected void onPostExecute(String link) {
			m_ProgressDialog.dismiss();
			if (link == null) {
				Toast.makeText(GOISProAdvActivity.this, "ApplicationDownLoad link not found.", Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		}
	}

	/**
	 * finish() runs before More starts, so this screen is not left behind it. Both the back key
	 * and the title item lead here.
	 */
	private void backToMore() {
		finish();
		startActivity(new Intent(getApplicationContext(), More.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMore();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
