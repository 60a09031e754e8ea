package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	@Rule
	public final ServiceRule service = new ServiceRule();

	@Before
	public void startService() throws Exception {
		Jobs.registered();
	}

	@Test
	public void changedProfileIsRegisteredAgainAndSaved() throws Exception {
		Activity profile = Jobs.next(more(), R.id.register);
		assertEquals(UserProfile.class, profile.getClass());
		Jobs.type(profile, R.id.l_name, "Store");
		Jobs.type(profile, R.id.id_mail, "ann@store.example");
		Jobs.click(profile, R.id.update);

		// A successful update closes the profile screen and hands control back to More.
		assertEquals(More.class, Jobs.next().getClass());
		assertEquals("Store", Jobs.value("SELECT LastName FROM Users"));
		assertEquals("ann@store.example", Jobs.value("SELECT Emailid FROM Users"));
		// registrations.txt lives in the service's data folder, which is the parent of its outbox,
		// not inside the outbox.
		String registrations = new String(Files.readAllBytes(
				new File(service.getOutbox().getParentFile(), "registrations.txt").toPath()));
		// The line holds email, first name and last name joined by tabs, in that order. The first
		// name Ann is not typed in this test, so it comes from the profile held before the test.
		assertTrue(registrations.contains("ann@store.example\tAnn\tStore"));
	}

	@Test
	public void emptyOrInvalidFieldsAreRefused() throws Exception {
		Activity profile = Jobs.next(more(), R.id.register);
		// With the first name empty, this check fails first, so the dialog names that field before
		// any email check.
		Jobs.type(profile, R.id.f_name, "");
		Jobs.click(profile, R.id.update);
		assertTrue(Jobs.dialog().contains("Please enter First Name"));
		Jobs.type(profile, R.id.f_name, "Ann");
		Jobs.type(profile, R.id.id_mail, "ann@");
		Jobs.click(profile, R.id.update);
		assertTrue(Jobs.dialog().contains("Please enter Valid Email"));
		// Neither refused update reached the database, so the stored email is still the value from
		// before the test rather than the typed ann@.
		assertEquals("ann@shop.example", Jobs.value("SELECT Emailid FROM Users"));
	}

	static Activity more() {
		return AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), More.class));
	}
}
