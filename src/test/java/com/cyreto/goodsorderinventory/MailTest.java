/*
 * Drives the mail screen from each report and checks what reaches a local mail service's outbox.
 * Each test starts from a registered user with sample products and two open orders, one per
 * product. The ServiceRule can be stopped and restarted mid-test to force a failed send. Sends
 * finish in the background, so every check after a click first waits on a toast, a database row or
 * the outbox. The draft helper chains the save, list and open dialogs, and the profit test
 * rewrites sale dates so only one product falls inside each period.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class MailTest {

	/**
	 * One service per test; stopping and starting it decides whether the next send fails.
	 */
	@Rule
	public final ServiceRule service = new ServiceRule();

	@Before
	public void registered() throws Exception {
		Jobs.registered();
		Jobs.samples();
		Jobs.order(1, 1, "2", "2026-12-01 10:00:00");
		Jobs.order(2, 2, "5", "2026-12-10 10:00:00");
	}

	@Test
	public void mailTheOrdersReport() throws Exception {
		Activity mail = Jobs.next(MyOrdersTest.orders(), R.id.title_left);
		assertEquals(Mail.class, mail.getClass());
		ListView rows = (ListView) mail.findViewById(R.id.listview);
		// Report rows load asynchronously; typing before both orders are listed could mail an
		// incomplete report.
		Jobs.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
		Jobs.type(mail, R.id.email, "boss@shop.example,owner@shop.example");
		Jobs.type(mail, R.id.mail_cc, "cc@shop.example");
		Jobs.type(mail, R.id.mail_subject, "Orders");
		Jobs.click(mail, R.id.title_right);

		Jobs.waitFor(() -> "Email send successfully.".equals(ShadowToast.getTextOfLatestToast()));
		String outbox = Jobs.outbox(service.getOutbox());
		assertTrue(outbox.contains("From: ann@shop.example"));
		assertTrue(outbox.contains("To: boss@shop.example,owner@shop.example"));
		assertTrue(outbox.contains("Cc: cc@shop.example"));
		assertTrue(outbox.contains("SamsungGalaxy"));
		assertTrue(outbox.contains("Asparagus"));
		// After a successful send the report file is gone, unlike after the failed send in the
		// next test.
		assertFalse(mail.getFileStreamPath("mailList.dat").exists());
	}

	@Test
	public void addressChecksAndAFailedSendThenARetry() throws Exception {
		Activity mail = Jobs.next(MyOrdersTest.orders(), R.id.title_left);
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Email"));
		// One malformed entry in a comma-separated list is enough to reject the whole field.
		Jobs.type(mail, R.id.email, "boss@shop.example,boss");
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Valid Email"));
		Jobs.type(mail, R.id.email, "boss@shop.example");
		// The blind-copy field is validated by the same rule as the main address.
		Jobs.type(mail, R.id.mail_bcc, "nobody");
		Jobs.click(mail, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Valid Email"));

		// With the service stopped, the now valid form fails only at the send itself.
		service.stop();
		Jobs.type(mail, R.id.mail_bcc, "");
		Jobs.click(mail, R.id.title_right);
		Jobs.waitFor(() -> "Email not sent.".equals(ShadowToast.getTextOfLatestToast()));
		// A failed send leaves the report file behind and keeps the screen open, so the user can
		// retry.
		assertTrue(mail.getFileStreamPath("mailList.dat").exists());
		assertFalse(mail.isFinishing());

		service.start();
		// A space after the comma is accepted, and the sent header still starts with the first
		// address.
		Jobs.type(mail, R.id.email, "boss@shop.example, clerk@shop.example");
		Jobs.click(mail, R.id.title_right);
		Jobs.waitFor(() -> "Email send successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Jobs.outbox(service.getOutbox()).contains("To: boss@shop.example"));
	}

	@Test
	public void eachReportFlagPicksItsReport() throws Exception {
		// Closing order 2 gives the closed-orders report a row to mail.
		Jobs.sql("UPDATE Orders SET OrderStatus=0, DateFullfilled='2026-12-11 09:00:00' WHERE OrderID=2");
		Activity closed = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.closed_orders), R.id.title_right);
		assertTrue(((android.widget.TextView) closed.findViewById(R.id.matter_entered)).getText().toString()
				.startsWith(closed.getString(R.string.closedorder_mail)));
		assertEquals("GOIS-Closed Orders Report", ((android.widget.EditText) closed.findViewById(R.id.mail_subject)).getText().toString());
		// Each report screen's left title button opens the same mail screen with its own subject
		// preset.
		assertEquals("GOIS-Orders Report", subject(Jobs.next(MyOrdersTest.orders(), R.id.title_left)));
		assertEquals("GOIS-Sale Report", subject(Jobs.next(SaleTest.sales(), R.id.title_left)));
		assertEquals("GOIS-Inventory Report", subject(Jobs.next(InventoriesTest.inventories(), R.id.title_left)));
		// Profit and loss goes through a period screen first, here today, whose right title button
		// opens the mail screen.
		Activity today = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.profitloss), R.id.today);
		assertEquals("GOIS-Profit Loss Report", subject(Jobs.next(today, R.id.title_right)));
	}

	private static String subject(Activity mail) {
		assertEquals(Mail.class, mail.getClass());
		return ((android.widget.EditText) mail.findViewById(R.id.mail_subject)).getText().toString();
	}

	@Test
	public void saveADraftThenMailIt() throws Exception {
		Activity mailDraft = draft(Jobs.next(MyOrdersTest.orders(), R.id.title_left));
		assertEquals("Orders", Jobs.value("SELECT FlagText FROM SaveDraft"));
		assertEquals(MailDrafts.class, mailDraft.getClass());
		Jobs.type(mailDraft, R.id.email, "boss@shop.example");
		// The ampersand and angle brackets must reach the sent subject verbatim.
		Jobs.type(mailDraft, R.id.mail_subject, "Orders & <stock>");
		Jobs.click(mailDraft, R.id.title_right);

		// Mailing a draft removes its row, so an empty table marks the send as finished.
		Jobs.waitFor(() -> Jobs.value("SELECT SaveDraftID FROM SaveDraft") == null);
		String outbox = Jobs.outbox(service.getOutbox());
		assertTrue(outbox.contains("To: boss@shop.example"));
		assertTrue(outbox.contains("Subject: Orders & <stock>"));
		assertTrue(outbox.contains("Asparagus"));
	}

	@Test
	public void profitDraftsListAndMailOnlyTheSalesOfTheirPeriod() throws Exception {
		SaleTest.sell("1", "2");
		SaleTest.sell("2", "3");
		java.time.LocalDate now = java.time.LocalDate.now();
		// Both sales are marked as added a minute ago, then product 1's sale is moved back a year
		// and fifteen days. This leaves only the Asparagus sale inside each of the four periods
		// below.
		Jobs.sql("UPDATE SalesDetails SET DateAdded=datetime('now', 'localtime', '-1 minute')");
		Jobs.sql("UPDATE SalesDetails SET SoldDate='" + now.minusYears(1).minusDays(15) + " 09:00:00' WHERE ProductID=1");
		// Zero is not a button id; it selects the custom range from the start of this year to
		// today, picked with the two date pickers.
		for (int id : new int[] { R.id.week, R.id.month, R.id.year, 0 }) {
			Activity profitLoss = Jobs.next(UserProfileTest.more(), R.id.profitloss);
			Activity detail;
			if (id != 0) {
				detail = Jobs.next(profitLoss, id);
			} else {
				Jobs.click(profitLoss, R.id.date_begin_image);
				Jobs.date(now.getYear(), 1, 1);
				Jobs.click(profitLoss, R.id.date_end_image);
				Jobs.date(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
				detail = Jobs.next();
			}
			Activity mailDraft = draft(Jobs.next(detail, R.id.title_right));
			ListView rows = (ListView) mailDraft.findViewById(R.id.listview);
			// Waits for more than one row, then requires exactly two, with Asparagus first.
			Jobs.waitFor(() -> rows.getAdapter().getCount() > 1);
			assertEquals(2, rows.getAdapter().getCount());
			assertEquals("Asparagus", ((RowData) rows.getAdapter().getItem(0)).getmR1C1());
			assertEquals("Profit", ((android.widget.TextView) mailDraft.findViewById(R.id.p_right)).getText().toString());
			Jobs.type(mailDraft, R.id.email, "boss@shop.example");
			Jobs.click(mailDraft, R.id.title_right);
			Jobs.waitFor(() -> Jobs.value("SELECT SaveDraftID FROM SaveDraft") == null);
			String outbox = Jobs.outbox(service.getOutbox());
			assertTrue(outbox.contains("Asparagus"));
			assertFalse(outbox.contains("SamsungGalaxy"));
			// Empties the outbox so the next round checks only its own mail.
			for (java.io.File sent : service.getOutbox().listFiles()) {
				sent.delete();
			}
		}
	}

	@Test
	public void aMonthDraftWithoutSalesMailsNoReportLeftByAFailedSend() throws Exception {
		// This failed send leaves a report file behind; the month draft below must not pick up its
		// Asparagus rows.
		service.stop();
		Activity mail = Jobs.next(MyOrdersTest.orders(), R.id.title_left);
		Jobs.type(mail, R.id.email, "boss@shop.example");
		Jobs.click(mail, R.id.title_right);
		Jobs.waitFor(() -> "Email not sent.".equals(ShadowToast.getTextOfLatestToast()));
		service.start();
		// Clears drafts so the helper finds exactly one, the month draft.
		Jobs.sql("DELETE FROM SaveDraft");
		Activity mailDraft = draft(Jobs.next(Jobs.next(Jobs.next(UserProfileTest.more(), R.id.profitloss), R.id.month), R.id.title_right));
		Jobs.type(mailDraft, R.id.email, "boss@shop.example");
		Jobs.click(mailDraft, R.id.title_right);
		Jobs.waitFor(() -> Jobs.value("SELECT SaveDraftID FROM SaveDraft") == null);
		assertFalse(Jobs.outbox(service.getOutbox()).contains("Asparagus"));
	}

	/** Saves the mail as a draft, then opens it from the drafts list. */
	private static Activity draft(Activity mail) throws Exception {
		// The first left-title click offers saving and the second offers the drafts list.
		Jobs.click(mail, R.id.title_left);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.save_button);
		Jobs.click(mail, R.id.title_left);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.showdraft_button);
		Activity drafts = Jobs.next();
		assertEquals(ShowDrafts.class, drafts.getClass());
		ListView list = (ListView) drafts.findViewById(R.id.draft_items);
		Jobs.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(Jobs.row(list, 0), 0, 0);
		// In the draft's dialog the second button opens the draft; deleteADraft uses the first
		// button to delete it.
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button2);
		return Jobs.next();
	}

	@Test
	public void deleteADraft() throws Exception {
		Activity mail = Jobs.next(MyOrdersTest.orders(), R.id.title_left);
		Jobs.click(mail, R.id.title_left);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.save_button);
		// Opens the drafts list directly with the orders flag, instead of through the mail dialog.
		Activity drafts = AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), ShowDrafts.class).putExtra("flagorders", "true"));
		ListView list = (ListView) drafts.findViewById(R.id.draft_items);
		Jobs.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(Jobs.row(list, 0), 0, 0);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertNull(Jobs.value("SELECT SaveDraftID FROM SaveDraft"));
	}
}
