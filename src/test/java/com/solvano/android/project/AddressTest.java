/*
 * Drives the address screens end to end against the test backend. Two addresses are added through
 * the add screen and its region picker, both from the same start intent. A fresh list screen then
 * sets the second address as default, edits the first, and deletes the first after the confirm
 * dialog. Each change is checked on the backend's stored list, not only on the screen.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvano.android.BackendRule;
import com.solvano.android.view.ChangeAddressDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Addresses: add with the region picker, edit, set the default, delete after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Rule
	public BackendRule server = new BackendRule();

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Searches the view tree depth first for the first Button whose text is 确定, and returns null
	 * when there is none. This finds the picker's confirm button without knowing its id.
	 */
	private static View ok(View view) {
		if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
			return view;
		}
		// Because of the instanceof test in the loop condition, a leaf view ends the loop at once,
		// so only groups are searched child by child.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = ok(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void add(Intent intent, String name) throws Exception {
		Add_addressActivity add = Robolectric.buildActivity(Add_addressActivity.class, intent).setup().get();
		type(add, R.id.add_address_name, name);
		type(add, R.id.add_address_phone, "13800000000");
		// The street number is the name's length, so 张三 gives 人民路2号 and 李四四 gives 人民路3号, which
		// keeps the two saved details apart.
		type(add, R.id.add_address_detail, "人民路" + name.length() + "号");
		// Saving before a region is picked must be refused with a toast, and the assertion below
		// checks for that toast at once.
		add.findViewById(R.id.next_tv).performClick();
		assertEquals("请选择收货地址", toastText());
		add.findViewById(R.id.add_address_dis).performClick();
		ChangeAddressDialog picker = (ChangeAddressDialog) ShadowDialog.getLatestDialog();
		picker.setAddress("广东省", "深圳市", "南山区");
		ok(picker.getWindow().getDecorView()).performClick();
		// The picked province, city and district are shown joined with no separator.
		assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.add_address_select)).getText().toString());
		add.findViewById(R.id.next_tv).performClick();
		waitFor(add::isFinishing);
	}

	@Test
	public void addEditSetDefaultAndDelete() throws Exception {
		String user = server.logInDemo();
		AddressMdyActivity list = Robolectric.buildActivity(AddressMdyActivity.class).setup().get();
		list.findViewById(R.id.next_tv).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		add(addIntent, "张三");
		add(addIntent, "李四四");
		// The later waits read this list after each action, so the test relies on it following the
		// backend's stored addresses rather than being a snapshot.
		final List<JsonObject> saved = server.backend.addresses(user);
		assertEquals("南山区", saved.get(0).get("area").getAsString());

		final AddressMdyActivity again = Robolectric.buildActivity(AddressMdyActivity.class).setup().get();
		final ListView rows = (ListView) again.findViewById(R.id.act_mgaddress_lv);
		// Both adapter rows and both child views must exist before any tap, because the taps go
		// through getChildAt and row i is expected to be saved entry i.
		waitFor(() -> rows.getAdapter().getCount() == 2 && rows.getChildCount() == 2);
		rows.getChildAt(1).findViewById(R.id.rl_set).performClick();
		// Making row 1 the default must also clear the flag on row 0.
		waitFor(() -> saved.get(1).get("isDefault").getAsInt() == 1 && saved.get(0).get("isDefault").getAsInt() == 0);

		rows.getChildAt(0).findViewById(R.id.edit_address).performClick();
		Add_addressActivity edit = Robolectric.buildActivity(Add_addressActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		// Only the name is retyped and the save succeeds without the picker, so the edit screen
		// must start with the other fields of the row it was opened for.
		type(edit, R.id.add_address_name, "张三丰");
		edit.findViewById(R.id.next_tv).performClick();
		waitFor(() -> "张三丰".equals(saved.get(0).get("name").getAsString()));

		rows.getChildAt(0).findViewById(R.id.edit_detele).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> saved.size() == 1 && rows.getAdapter().getCount() == 1);
		assertEquals("李四四", saved.get(0).get("name").getAsString());
	}
}
