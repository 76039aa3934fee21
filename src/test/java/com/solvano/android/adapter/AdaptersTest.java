/*
 * Builds real list rows in a Robolectric activity and checks how they are bound. In the first
 * test, each adapter builds row 0 and then gets that same view back as the convertView for row 1.
 * A row made for one item is therefore rebound to another, and the asserts check that neither the
 * earlier item nor controls outside the row keep anything from the first binding. The second test
 * reads the text colours that the category adapters give their rows.
 */
package com.solvano.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvano.android.model.Address_huoqu;
import com.solvano.android.model.CarProduct;
import com.solvano.android.model.Category;
import com.solvano.android.model.Procateone;
import com.solvano.android.model.ZXmodel;
import com.solvano.android.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** List rows: a recycled row shows and acts only for its new item, and category rows take their colours. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity and its
	 * own parent FrameLayout for inflating rows.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout parent = new FrameLayout(activity);

	@Test
	public void aRecycledRowShowsAndActsForItsNewItemOnly() {
		CarProduct chosen = new CarProduct(), other = new CarProduct();
		chosen.isSelect = true;
		CheckBox all = new CheckBox(activity);
		all.setChecked(true);
		CardAdapter cart = new CardAdapter(activity, all, new ArrayList<CarProduct>(Arrays.asList(chosen, other)));
		// Row 0 is bound to chosen (selected), then recycled for other (not selected). Binding
		// other must leave chosen.isSelect true. The select-all box starts checked and is expected
		// to end unchecked.
		cart.getView(1, cart.getView(0, null, parent), parent);
		assertTrue(chosen.isSelect);
		assertFalse(all.isChecked());

		ZXmodel answered = new ZXmodel(), open = new ZXmodel();
		answered.reply = "已回复";
		ZXAdapter questions = new ZXAdapter(activity, new ArrayList<ZXmodel>(Arrays.asList(answered, open)));
		View row = questions.getView(1, questions.getView(0, null, parent), parent);
		// The recycled row now shows open, which has no reply. reply_tv must be empty and must not
		// still show "已回复" from row 0.
		assertEquals("", ((TextView) row.findViewById(R.id.reply_tv)).getText().toString());

		Address_huoqu plain = new Address_huoqu(), main = new Address_huoqu();
		main.isDefault = 1;
		final ArrayList<Address_huoqu> made = new ArrayList<Address_huoqu>();
		AddressAdapter addresses = new AddressAdapter(activity, new ArrayList<Address_huoqu>(Arrays.asList(plain, main)));
		addresses.setDefaultClickListener((view, address, position) -> made.add(address));
		// The row built for plain is rebound to main, whose isDefault is 1. Clicking rl_set on it
		// is expected to add nothing through the default listener.
		addresses.getView(1, addresses.getView(0, null, parent), parent).findViewById(R.id.rl_set).performClick();
		assertEquals(0, made.size());
	}

	@Test
	public void categoryRowsTakeTheirColours() {
		Category category = new Category();
		category.name = "水果";
		GCListAdapter grid = new GCListAdapter(activity, new ArrayList<Category>(Arrays.asList(category)));
		TextView name = (TextView) grid.getView(0, null, parent).findViewById(R.id.fg_hm_gv_tv);
		// A category grid row's name is drawn in the bgcolor resource colour.
		assertEquals(activity.getResources().getColor(R.color.bgcolor), name.getCurrentTextColor());

		ProcateoneAdapter column = new ProcateoneAdapter(activity, new ArrayList<Procateone>(Arrays.asList(new Procateone())));
		// The selected position is set before getView, so row 0 is built as the selected one and
		// is expected in red.
		column.setSelectedPos(0);
		TextView chosen = (TextView) column.getView(0, null, parent).findViewById(R.id.productone_tv);
		assertEquals(Color.RED, chosen.getCurrentTextColor());
	}
}
