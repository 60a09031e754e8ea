/*
 * On create, the activity asks the billing client whether the no-ads item is already owned; if so
 * it saves the premium key before showing the status, so an earlier purchase is restored on this
 * device. The buy button launches the purchase. The outcome comes back through onPurchasesUpdated,
 * which saves on success and shows the status again in either case. showStatus reads the saved
 * flag through CommonMethods.loadData, not from the store.
 */
package com.cyreto.goodsorderinventory;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;

/**
 * The purchase that removes the ads. What the store holds as bought is saved as the premium key
 * (GOIS_premium_key), with the account it was bought under (GOIS_premium_Gmail), in the
 * preferences that CommonMethods.loadData reads.
 */
public class InAppPurchaseActivity extends Activity implements BillingClient.PurchasesUpdatedListener {

	static final String SKU_REMOVE_ADS = "gois_remove_ads";

	private BillingClient billingClient;
	private TextView purchase_status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_app_purchase);

		TextView title = (TextView) findViewById(R.id.title);
		TextView title_left = (TextView) findViewById(R.id.title_left);
		((ProgressBar) findViewById(R.id.leadProgressBar)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_right)).setBackgroundDrawable(null);
		title.setText("No Ads");
		title_left.setText("More");
		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backToMore();
			}
		});
		purchase_status = (TextView) findViewById(R.id.purchase_status);

		billingClient = new BillingClient(this, this);
		if (!billingClient.queryPurchases(SKU_REMOVE_ADS).isEmpty()) {
			savePremium();
		}
		showStatus();

		((Button) findViewById(R.id.buy_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				billingClient.launchPurchase(InAppPurchaseActivity.this, SKU_REMOVE_ADS);
			}
		});
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<String> purchasedSkus) {
		// Success needs both an OK code and the item in the list. A cancelled purchase, or one for
		// another item, lands on the failure toast.
		if (responseCode == BillingClient.OK && purchasedSkus.contains(SKU_REMOVE_ADS)) {
			savePremium();
			Toast.makeText(this, "Thank you. The ads are removed.", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "The purchase could not be completed.", Toast.LENGTH_LONG).show();
		}
		showStatus();
	}

	private void savePremium() {
		// commit() has stored the flag before it returns, so the showStatus call that follows
		// reads the new value.
		SharedPreferences.Editor editor = getSharedPreferences("ServiceHitCount", 0).edit();
		editor.putBoolean("GOIS_premium_key", true);
		editor.putString("GOIS_premium_Gmail", new CommonMethods(this).getCurrentGmail());
		editor.commit();
	}

	private void showStatus() {
		purchase_status.setText(new CommonMethods(this).loadData()
				? "Ads are removed on this device."
				: "Buy \"No Ads\" once to remove the ads from every screen.");
	}

	/**
	 * Closes this screen and opens More. The title item and the back key both lead here.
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
