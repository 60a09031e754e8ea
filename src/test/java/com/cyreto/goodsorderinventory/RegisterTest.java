/*
 * Runs the first-launch registration screen without any setup, so the app opens on Register.
 * Registering or entering as a guest writes the user row and sample data, then moves on to
 * settings. Form checks run in a fixed order and each blocks the request. A missing network stops
 * registration before it reaches the local service, so no registrations file appears beside the
 * service's outbox folder.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.database.Cursor;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Rule
	public final ServiceRule service = new ServiceRule();

	@Test
	public void registerWritesUserAndSamplesThenOpensSettings() throws Exception {
		Activity register = AppStart.launch();
		Jobs.type(register, R.id.first_name, "Ann");
		Jobs.type(register, R.id.last_name, "Shop");
		Jobs.type(register, R.id.email_id, "ann@shop.example");
		Jobs.click(register, R.id.checked);
		Jobs.click(register, R.id.registration_entry);

		assertEquals(SettingsLayout.class, Jobs.next().getClass());
		// Reads the database directly: one user with the typed address, three sample categories
		// and two sample products.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		Cursor user = db.getRow("Users", null, null);
		assertEquals("ann@shop.example", user.getString(user.getColumnIndex("Emailid")));
		assertEquals(3, db.getAllRows("Category", null).getCount());
		assertEquals(2, db.getAllRows("Products", null).getCount());
		db.close();
	}

	@Test
	public void guestIsRegisteredWithTheGuestAddress() throws Exception {
		Activity register = AppStart.launch();
		Jobs.click(register, R.id.checked);
		Jobs.click(register, R.id.guest_entry);

		assertEquals(SettingsLayout.class, Jobs.next().getClass());
		assertEquals("Guest", Jobs.value("SELECT FirstName FROM Users"));
		// The guest gets a generated address matching this pattern rather than a typed one.
		assertTrue(Jobs.value("SELECT Emailid FROM Users").matches("guest-.+@guestmail\\.example"));
	}

	@Test
	public void termsOpenHelpUserAndBackKeepsTheForm() throws Exception {
		Activity register = AppStart.launch();
		Jobs.type(register, R.id.first_name, "Ann");
		Jobs.type(register, R.id.email_id, "ann@shop.example");
		Jobs.click(register, R.id.checked);
		Jobs.click(register, R.id.read_terms_conditions);
		Activity terms = Jobs.next();
		assertEquals(HelpUser.class, terms.getClass());
		// The terms page loads from the help site into the web view.
		assertEquals("http://helpsite.example/TermsAndPrivacy.aspx",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

		// Going back returns to Register with the typed fields still filled, and guest entry then
		// succeeds without retyping.
		Jobs.click(terms, R.id.title_left);
		Activity back = Jobs.next();
		assertEquals(Register.class, back.getClass());
		assertEquals("Ann", ((EditText) back.findViewById(R.id.first_name)).getText().toString());
		assertEquals("ann@shop.example", ((EditText) back.findViewById(R.id.email_id)).getText().toString());
		Jobs.click(back, R.id.guest_entry);
		assertEquals(SettingsLayout.class, Jobs.next().getClass());
	}

	@Test
	public void checksStopRegistrationBeforeTheService() throws Exception {
		Activity register = AppStart.launch();
		Jobs.click(register, R.id.registration_entry);
		// Each check blocks the next: first name, last name, email present, email valid, then
		// terms accepted.
		assertTrue(Jobs.dialog().contains("Please enter First Name"));
		Jobs.type(register, R.id.first_name, "Ann");
		Jobs.click(register, R.id.registration_entry);
		assertTrue(Jobs.dialog().contains("Please enter Last Name"));
		Jobs.type(register, R.id.last_name, "Shop");
		Jobs.click(register, R.id.registration_entry);
		assertTrue(Jobs.dialog().contains("Please enter Email"));
		Jobs.type(register, R.id.email_id, "ann.shop.example");
		Jobs.click(register, R.id.registration_entry);
		assertTrue(Jobs.dialog().contains("Please enter Valid Email"));
		Jobs.type(register, R.id.email_id, "ann@shop.example");
		Jobs.click(register, R.id.registration_entry);
		assertTrue(Jobs.dialog().contains("accept terms and conditions"));

		Jobs.click(register, R.id.checked);
		// With no active network, registration stops at an alert: no screen starts and the service
		// writes no registrations file.
		shadowOf((ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Jobs.click(register, R.id.registration_entry);
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(new File(service.getOutbox().getParentFile(), "registrations.txt").exists());
	}

	@Test
	public void refusedRegistrationStaysOnRegister() throws Exception {
		Activity register = AppStart.launch();
		// A first name of only blanks gets past the form checks here, then ends with the
		// not-registered toast and no user row.
		Jobs.type(register, R.id.first_name, "  ");
		Jobs.type(register, R.id.last_name, "Shop");
		Jobs.type(register, R.id.email_id, "ann@shop.example");
		Jobs.click(register, R.id.checked);
		Jobs.click(register, R.id.registration_entry);

		Jobs.waitFor(() -> "You have not been registered.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertNull(Jobs.value("SELECT Emailid FROM Users"));
	}
}
