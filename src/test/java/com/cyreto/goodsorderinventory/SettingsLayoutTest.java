/*
 * Tests the settings screen for unit type, currency and inventory tracking, both on first run and
 * when opened from More. Each test sets up a user, opens the screen, and changes values through
 * its views and the currency dialog. It then saves with the right title button and checks the
 * Currency, UnitType and SystemSettings tables. pickCurrency is shared by the tests that change
 * the currency.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.ToggleButton;

@RunWith(RobolectricTestRunner.class)
public class SettingsLayoutTest {

	@Test
	public void firstSettingsSaveUnitTypeCurrencyAndTracking() throws Exception {
		// Jobs.user is used in place of registered, so launching lands on the settings screen
		// itself.
		Jobs.user();
		Activity settings = AppStart.launch();
		assertEquals(SettingsLayout.class, settings.getClass());
		Jobs.click(settings, R.id.units_display);
		Activity units = Jobs.next();
		assertEquals(UnitDisplay.class, units.getClass());
		// The left title button of the unit list returns to settings.
		Jobs.click(units, R.id.title_left);
		settings = Jobs.next();
		pickCurrency(settings, "INR");
		// Toggles tracking on; the save below writes it to SystemSettings.
		Jobs.click(settings, R.id.inventory_tracking);
		Jobs.click(settings, R.id.title_right);

		assertEquals(ProductList.class, Jobs.next().getClass());
		assertEquals("1", Jobs.value("SELECT UnitTypeID FROM UnitType WHERE IsDefault=1"));
		assertEquals("INR", Jobs.value("SELECT CurrencyCode FROM Currency WHERE IsDefault=1 AND IsActive=1"));
		// Exactly one currency stays marked as default after the change.
		assertEquals("1", Jobs.value("SELECT count(*) FROM Currency WHERE IsDefault=1"));
		assertEquals("1", Jobs.value("SELECT IsInventoryTrackingOn FROM SystemSettings"));
		assertEquals("1", Jobs.value("SELECT UnitTypeID FROM SystemSettings"));
	}

	@Test
	public void changeFromMoreAsksFirstThenApplies() throws Exception {
		Jobs.registered();
		Activity more = UserProfileTest.more();
		Jobs.click(more, R.id.set);
		Activity settings = Jobs.next();
		pickCurrency(settings, "GBP");
		Jobs.click(settings, R.id.title_right);
		// From More, saving first asks for confirmation, and the default stays USD until the first
		// dialog button is clicked.
		assertTrue(Jobs.dialog().contains("Are you sure you want to apply these settings?"));
		assertEquals("USD", Jobs.value("SELECT CurrencyCode FROM Currency WHERE IsDefault=1"));

		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals(ProductList.class, Jobs.next().getClass());
		assertEquals("GBP", Jobs.value("SELECT CurrencyCode FROM Currency WHERE IsDefault=1 AND IsActive=1"));
	}

	@Test
	public void trackingIsKeptAsShown() throws Exception {
		Jobs.registered();
		Jobs.sql("INSERT INTO SystemSettings (SystemSettingID, UnitTypeID, CurrencyID, IsInventoryTrackingOn, IsActive) VALUES (1, 1, 1, 1, 1)");
		Activity settings = Jobs.next(UserProfileTest.more(), R.id.set);
		assertTrue(((ToggleButton) settings.findViewById(R.id.inventory_tracking)).isChecked());
		// Saving unchanged settings goes straight to ProductList without a confirmation, and
		// tracking stays 1.
		Jobs.click(settings, R.id.title_right);
		assertEquals(ProductList.class, Jobs.next().getClass());
		assertEquals("1", Jobs.value("SELECT IsInventoryTrackingOn FROM SystemSettings"));

		settings = Jobs.next(UserProfileTest.more(), R.id.set);
		// Turning tracking off and changing the currency needs the confirmation; afterwards the
		// SystemSettings table is empty.
		Jobs.click(settings, R.id.inventory_tracking);
		pickCurrency(settings, "GBP");
		Jobs.click(settings, R.id.title_right);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals(ProductList.class, Jobs.next().getClass());
		assertEquals("0", Jobs.value("SELECT count(*) FROM SystemSettings"));
	}

	@Test
	public void noCurrencyIsRefused() throws Exception {
		Jobs.user();
		// With no default currency, saving is refused with a toast and no activity is started.
		Jobs.sql("UPDATE Currency SET IsDefault=0");
		Activity settings = AppStart.launch();
		Jobs.click(settings, R.id.title_right);

		assertEquals("Please select currency.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	private static void pickCurrency(Activity settings, String code) throws Exception {
		Jobs.click(settings, R.id.currency_display);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.currency_listview);
		// Waits until the dialog list holds more than one currency before searching it.
		Jobs.waitFor(() -> list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches the currency code in the row's second column.
			if (code.equals(((RowData) list.getAdapter().getItem(i)).getmR1C2())) {
				// setSelection brings position i into the visible range before its row view is
				// fetched and clicked.
				list.setSelection(i);
				Jobs.row(list, i).findViewById(R.id.currency_disp).performClick();
				return;
			}
		}
		// An unknown code fails the test with that code as the message.
		throw new AssertionError(code);
	}
}
