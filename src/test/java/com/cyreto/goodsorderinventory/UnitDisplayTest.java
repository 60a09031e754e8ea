/*
 * Tests adding, renaming and deleting units on the unit list, and the refusals for blank,
 * duplicate, system and in-use units. Each test opens UnitDisplay for unit type 0 through units().
 * open() taps a named row to reach UpdateUnit, and results are checked in the Units table.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class UnitDisplayTest {

	@Test
	public void addRenameAndDeleteAUnit() throws Exception {
		Jobs.registered();
		Activity units = units();
		Jobs.click(units, R.id.title_right);
		Activity add = Jobs.next();
		assertEquals(AddUnit.class, add.getClass());
		// Typed in lowercase, the unit is saved capitalized as Crate, with decimals not allowed
		// and unit type 0.
		Jobs.type(add, R.id.text_value, "crate");
		Jobs.click(add, R.id.save_value);
		// After saving, the second button of the dialog that appears returns to the list.
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button2);
		units = Jobs.next();
		assertEquals("0", Jobs.value("SELECT AllowDecimal FROM Units WHERE Units='Crate' AND UnitTypeID=0"));

		Activity update = open(units, "Crate");
		Jobs.type(update, R.id.u_text, "Box");
		Jobs.click(update, R.id.update);
		units = Jobs.next();
		assertEquals("1", Jobs.value("SELECT count(*) FROM Units WHERE Units='Box'"));

		update = open(units, "Box");
		// Deleting asks for confirmation, which the first dialog button gives.
		Jobs.click(update, R.id.delete);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		Jobs.next();
		assertEquals("0", Jobs.value("SELECT count(*) FROM Units WHERE Units='Box'"));
	}

	@Test
	public void refusals() throws Exception {
		Jobs.registered();
		Activity add = Jobs.next(units(), R.id.title_right);
		Jobs.click(add, R.id.save_value);
		assertTrue(Jobs.dialog().contains("Please enter unit."));
		Jobs.type(add, R.id.text_value, "pound");
		Jobs.click(add, R.id.save_value);
		// "pound" is refused as already existing, matching the listed Pound.
		assertTrue(Jobs.dialog().contains("Unit already exists"));

		Activity update = open(units(), "Pound");
		Jobs.type(update, R.id.u_text, "Lb");
		Jobs.click(update, R.id.update);
		// Pound is a system unit, so renaming it is refused and no Lb row appears.
		assertEquals("User cannot update system defined unit.", ShadowToast.getTextOfLatestToast());
		assertNull(Jobs.value("SELECT UnitID FROM Units WHERE Units='Lb'"));

		// Tray, with id 41, is a user unit used by the product Eggs, so its deletion is refused
		// and the row stays.
		Jobs.sql("INSERT INTO Units (UnitID, Units, UnitTypeID, AllowDecimal) VALUES (41, 'Tray', 0, 0)");
		Jobs.sql("INSERT INTO Products (ProductID, ProductName, SKUNo, UnitID, CategoryID) VALUES (7, 'Eggs', '77', 41, 1)");
		update = open(units(), "Tray");
		Jobs.click(update, R.id.delete);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals("Unit cannot be deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Jobs.value("SELECT count(*) FROM Units WHERE UnitID=41"));
	}

	/** The unit list of the default (English) unit type, as SettingsLayout opens it. */
	private static Activity units() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UnitDisplay.class);
		// Passes unit type 0 and flag_more as string extras, the way SettingsLayout opens the
		// list.
		i.putExtra("unitTypeID", "0");
		i.putExtra("flag_more", "true");
		return AppStart.follow(i);
	}

	/** Taps the unit's row, which opens UpdateUnit. */
	private static Activity open(Activity units, String unit) throws Exception {
		ListView list = (ListView) units.findViewById(R.id.units);
		// Waits for more than one row before searching.
		Jobs.waitFor(() -> list.getAdapter().getCount() > 1);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches the unit name in the row's first column.
			if (unit.equals(((RowData) adapter.getItem(i)).getmR1C1())) {
				list.setSelection(i);
				Jobs.tap(Jobs.row(list, i).findViewById(R.id.unit_type));
				return Jobs.next();
			}
		}
		// An unknown unit fails the test with that name as the message.
		throw new AssertionError(unit);
	}
}
