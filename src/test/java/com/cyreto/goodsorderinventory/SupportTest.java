/*
 * Tests the support features reached from More: mailing and importing the database, help pages,
 * feedback, invitations, the privacy page, the ad-removing purchase, the pro link and full-screen
 * ads. A ServiceRule runs the web service around each test, and the mail it receives is read back
 * from its outbox directory. Setup registers a user with sample products, reports external storage
 * as mounted and launches the app. The purchase store is reset after each test. The private export
 * helper is shared by the mail test and the download-key test.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.Store;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	/**
	 * Starts the service before each test and stops it after.
	 */
	@Rule
	public final ServiceRule service = new ServiceRule();

	@Before
	public void registered() throws Exception {
		Jobs.registered();
		Jobs.samples();
		// External storage is marked mounted so the import screens can read files placed there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Once this setup has run, the ad alarm that the full-screen ad test expects is already
		// scheduled.
		AppStart.launch();
	}

	@After
	public void resetStore() {
		// Clears any owned purchase, so one test's purchase does not carry into the next.
		Store.reset();
	}

	@Test
	public void exportTheDatabaseByMail() throws Exception {
		export();
		String outbox = Jobs.outbox(service.getOutbox());
		assertTrue(outbox.contains("To: boss@shop.example"));
		assertTrue(outbox.contains("Attachment: GoodsOrder.db"));
		// The mail must carry a download key, which the key import test reuses.
		assertNotNull(ImportTest.key(outbox));
	}

	@Test
	public void exportAddressChecks() throws Exception {
		Activity mail = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.export_db), R.id.export_entry);
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Email"));
		Jobs.type(mail, R.id.email_to, "boss@shop");
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Enter Valid Email"));
		// Neither refusal sends mail, so the outbox directory stays empty.
		assertEquals(0, service.getOutbox().list().length);
	}

	@Test
	public void importADatabaseFileReplacesTheDataAndRestarts() throws Exception {
		File copy = new File(Environment.getExternalStorageDirectory(), "backup.db");
		// The database is copied before the product is deleted, so the file still holds Asparagus
		// as product 2.
		Files.copy(RuntimeEnvironment.getApplication().getDatabasePath("GoodsOrder.db").toPath(), copy.toPath());
		Jobs.sql("DELETE FROM Products WHERE ProductID=2");

		Activity importer = Jobs.next(UserProfileTest.more(), R.id.import_function);
		importer = ImportTest.pick(Jobs.next(importer, R.id.button_open_card), "backup.db");
		Jobs.click(importer, R.id.button_upload);
		assertTrue(Jobs.dialog().contains("All the data will be lost"));
		// Confirming accepts that the current data is replaced; the app then restarts at the
		// splash screen with product 2 back.
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);

		assertEquals(GoodsOrderSplashScreen.class, Jobs.next().getClass());
		assertEquals("Asparagus", Jobs.value("SELECT ProductName FROM Products WHERE ProductID=2"));
	}

	@Test
	public void anotherDatabaseIsRefused() throws Exception {
		File other = new File(Environment.getExternalStorageDirectory(), "other.db");
		// Builds a readable SQLite file whose only table is unrelated, so it opens but fails the
		// app's check.
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(other, null);
		db.execSQL("CREATE TABLE Notes (Text TEXT)");
		db.close();
		Activity importer = ImportTest.pick(Jobs.next(Jobs.next(UserProfileTest.more(), R.id.import_function), R.id.button_open_card), "other.db");
		Jobs.click(importer, R.id.button_upload);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		// The import is refused with this title, and the two sample products stay.
		assertEquals("Invalid Database ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("2", Jobs.value("SELECT count(*) FROM Products"));
	}

	@Test
	public void importADatabaseByDownloadKey() throws Exception {
		export();
		// The key comes from the mail the export just sent, so the download fetches that same
		// database.
		String key = ImportTest.key(Jobs.outbox(service.getOutbox()));
		Jobs.sql("DELETE FROM Products WHERE ProductID=2");
		Activity importer = Jobs.next(UserProfileTest.more(), R.id.import_function);
		Jobs.click(importer, R.id.radioButton_internet);
		Jobs.type(importer, R.id.edittxt_downloadkey, key);
		Jobs.click(importer, R.id.button_internet);
		// The restored product 2 shows that the downloaded copy replaced the data.
		ImportTest.chooseDownload();

		assertEquals(GoodsOrderSplashScreen.class, Jobs.next().getClass());
		assertEquals("Asparagus", Jobs.value("SELECT ProductName FROM Products WHERE ProductID=2"));
	}

	@Test
	public void aGuestCannotDownloadByKey() throws Exception {
		// Renames the user as a guest, which blocks key downloads with a prompt to update the
		// profile.
		Jobs.sql("UPDATE Users SET FirstName='Guest', Emailid='guest-456748030605376@guestmail.example'");
		Activity importer = Jobs.next(UserProfileTest.more(), R.id.import_function);
		Jobs.click(importer, R.id.radioButton_internet);
		Jobs.type(importer, R.id.edittxt_downloadkey, "ABCDEF12");
		Jobs.click(importer, R.id.button_internet);
		// The text is searched over every view in the alert's window.
		assertTrue(AppStart.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
				.contains("Update your profile to access this feature"));
	}

	@Test
	public void helpShowsVersionsPagesAndFeatures() throws Exception {
		Activity help = Jobs.next(UserProfileTest.more(), R.id.help);
		assertEquals("Application version: 1.0.9", ((TextView) help.findViewById(R.id.app_ver_detail)).getText().toString());
		assertEquals("DB version: gois-droid-db-ver-9", ((TextView) help.findViewById(R.id.db_ver_detail)).getText().toString());
		Jobs.click(help, R.id.faq_txt);
		View page = help.getWindow().getDecorView().findViewById(android.R.id.content);
		// The FAQ page appears as a web view, the first child of the activity's content view, and
		// its loaded page is checked.
		WebView web = (WebView) ((android.view.ViewGroup) page).getChildAt(0);
		assertEquals("http://helpsite.example/Faq.aspx", shadowOf(web).getLastLoadedUrl());

		Activity features = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.help), R.id.features);
		assertEquals(ShowApplicationFeatures.class, features.getClass());
		assertTrue(((TextView) features.findViewById(R.id.text_description)).getText().toString().contains("Report mail special character issue."));
		assertEquals(Feedback.class, Jobs.next(Jobs.next(UserProfileTest.more(), R.id.help), R.id.text_feedback_mail).getClass());
	}

	@Test
	public void sendFeedback() throws Exception {
		Activity feedback = Jobs.next(UserProfileTest.more(), R.id.feedback);
		Jobs.click(feedback, R.id.feedback_entry);
		// An empty message is refused with a toast before any mail screen opens.
		assertEquals("Please enter support message first", ShadowToast.getTextOfLatestToast());
		Jobs.type(feedback, R.id.feedback_msg, "The sales report needs a total.");
		Activity mail = Jobs.next(feedback, R.id.feedback_entry);
		assertEquals(MailFeedback.class, mail.getClass());
		// The mail screen refuses, in order, a missing address, an invalid address and a missing
		// subject.
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Email"));
		Jobs.type(mail, R.id.email, "ann@shop");
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Enter Valid Email"));
		Jobs.type(mail, R.id.email, "ann@shop.example");
		Jobs.click(mail, R.id.title_right);
		assertEquals(mail.getString(R.string.email_subject_missing), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Jobs.type(mail, R.id.mail_subject, "Reports");
		Jobs.click(mail, R.id.title_right);

		// waitFor polls for the success toast before the outbox is read.
		Jobs.waitFor(() -> "Email sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		String outbox = Jobs.outbox(service.getOutbox());
		assertTrue(outbox.contains("From: ann@shop.example"));
		assertTrue(outbox.contains("Subject: Reports"));
		assertTrue(outbox.contains("The sales report needs a total."));
	}

	@Test
	public void referFriends() throws Exception {
		Activity referral = Jobs.next(UserProfileTest.more(), R.id.referral_request);
		Jobs.click(referral, R.id.export_entry);
		Activity invite = Jobs.next();
		assertEquals(MailInvitation.class, invite.getClass());
		Jobs.click(invite, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Email"));
		Jobs.type(invite, R.id.email_to, "friend@mail.example");
		// The Cc address is checked too; an incomplete one is refused even though To is valid.
		Jobs.type(invite, R.id.email_cc, "second@");
		Jobs.click(invite, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Enter Valid Email"));
		Jobs.type(invite, R.id.email_cc, "second@mail.example");
		Jobs.click(invite, R.id.title_right);

		Jobs.waitFor(() -> "Email sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		String outbox = Jobs.outbox(service.getOutbox());
		assertTrue(outbox.contains("To: friend@mail.example"));
		assertTrue(outbox.contains("Cc: second@mail.example"));
		// The sent invitation holds both addresses and the app's link.
		assertTrue(outbox.contains("https://apps.example/goods-order-inventory"));
	}

	@Test
	public void privacyPolicyAndBackToMore() throws Exception {
		Activity policy = Jobs.next(UserProfileTest.more(), R.id.privacy_policy);
		assertEquals(HelpUser.class, policy.getClass());
		assertEquals("http://helpsite.example/TermsAndPrivacy.aspx", shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
		// The left title button returns to More.
		assertEquals(More.class, Jobs.next(policy, R.id.title_left).getClass());
	}

	@Test
	public void noAdsStaysUnpaidWithTheStandInStore() throws Exception {
		Activity purchase = Jobs.next(UserProfileTest.more(), R.id.no_adv_inapp);
		assertEquals(InAppPurchaseActivity.class, purchase.getClass());
		// The store does not own the product, so the purchase fails with a toast, loadData stays
		// false and the ad in More stays visible.
		Jobs.click(purchase, R.id.buy_button);
		assertEquals("The purchase could not be completed.", ShadowToast.getTextOfLatestToast());
		assertFalse(new CommonMethods(purchase).loadData());
		assertEquals(View.VISIBLE, UserProfileTest.more().findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void aPaidPurchaseSavesThePremiumKeyAndHidesTheAds() throws Exception {
		// An account is registered so that loadGmail has a name to return.
		shadowOf(android.accounts.AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new android.accounts.Account("ann@gmail.example", "com.google"));
		// With the product already owned, opening the purchase screen is enough: loadData becomes
		// true, the account name is saved, and the ad is gone in More and on the launch screen.
		Store.own(InAppPurchaseActivity.SKU_REMOVE_ADS);
		Activity purchase = Jobs.next(UserProfileTest.more(), R.id.no_adv_inapp);
		assertTrue(new CommonMethods(purchase).loadData());
		assertEquals("ann@gmail.example", new CommonMethods(purchase).loadGmail());
		assertEquals(View.GONE, UserProfileTest.more().findViewById(R.id.ad).getVisibility());
		assertEquals(View.GONE, AppStart.launch().findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void proVersionOpensItsLink() throws Exception {
		Activity pro = Jobs.next(UserProfileTest.more(), R.id.gois_pro);
		assertEquals(GOISProAdvActivity.class, pro.getClass());
		Jobs.click(pro, R.id.get_pro);
		Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://apps.example/goods-order-inventory-pro", view.getDataString());
		assertEquals(More.class, Jobs.next(pro, R.id.title_left).getClass());
	}

	@Test
	public void fullScreenAdsComeFromTheAlarmUntilThePurchase() throws Exception {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The alarm set during setup must already exist.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		// Fakes a running task with ProductList on top, so the receiver sees the app in the
		// foreground.
		android.app.ActivityManager.RunningTaskInfo front = new android.app.ActivityManager.RunningTaskInfo();
		front.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), ProductList.class);
		shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(front));
		// Delivering the alarm directly starts FullScreenAds, which finishes by itself and records
		// that the ads were closed.
		new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
		Activity ads = Jobs.next();
		assertEquals(FullScreenAds.class, ads.getClass());
		Jobs.waitFor(ads::isFinishing);
		assertTrue(new CommonMethods(ads).getIsAdsClosed());

		// After the purchase, reopening ProductList leaves no alarm scheduled.
		Store.own(InAppPurchaseActivity.SKU_REMOVE_ADS);
		Jobs.next(UserProfileTest.more(), R.id.no_adv_inapp);
		AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), ProductList.class));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/** Mails the database as More, Export and MailDatabase do. */
	private void export() throws Exception {
		Activity exporter = Jobs.next(UserProfileTest.more(), R.id.export_db);
		assertEquals(ExportDatabase.class, exporter.getClass());
		Activity mail = Jobs.next(exporter, R.id.export_entry);
		assertEquals(MailDatabase.class, mail.getClass());
		Jobs.type(mail, R.id.email_to, "boss@shop.example");
		Jobs.click(mail, R.id.title_right);
		// Sending is awaited through the success toast.
		Jobs.waitFor(() -> "Email sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		// getNextStartedActivity removes one recorded start per call, so this loop empties the
		// queue of started activities before the caller continues.
		Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
	}
}
