/*
 * Checks DataUtil's reflection-based helpers on two public models: Item, with boxed,
 * primitive-array, string-array, list and nested-list fields, and Tagged, whose string array is
 * declared before a string. The tests pin that JSON writing turns a null array into an empty one,
 * that JSON reading fills nested lists, that a Parcel read goes on past a null array, and how
 * clone and equals handle boxed numbers and arrays.
 */
package com.solvano.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DataUtil's reflective JSON, Parcel, clone and equals helpers on models with boxed, array and list fields. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

	public static class Item {
		public Integer count;
		public int[] sizes;
		public String[] tags;
		public List<Integer> ids;
		public List<List<String>> rows;
		public String name;
	}

	/**
	 * The null tags array is declared ahead of name, so a slip in writing or reading it would show
	 * up in name.
	 */
	public static class Tagged {
		public String[] tags;
		public String name;
	}

	@Test
	public void jsonWritesBoxedAndPrimitiveArraysAndReadsEmptyAndNestedLists() throws Exception {
		Item item = new Item();
		item.count = 3;
		item.sizes = new int[] { 1, 2 };
		item.ids = new ArrayList<Integer>(Arrays.asList(7, 8));
		item.rows = Arrays.asList(Arrays.asList("r"));
		JSONObject json = DataUtil.toJSONObject(item);
		assertEquals(3, json.getInt("count"));
		assertEquals(2, json.getJSONArray("sizes").getInt(1));
		// tags was never set, yet it is written as an empty JSON array.
		assertEquals(0, json.getJSONArray("tags").length());
		assertEquals(8, json.getJSONArray("ids").getInt(1));
		assertEquals("r", json.getJSONArray("rows").getJSONArray(0).getString(0));

		// Item has no equals, so the list comparison checks the nested lists' contents; name is
		// set too but not asserted.
		Item read = (Item) DataUtil.resolving(new JSONObject("{\"rows\":[[\"a\",\"b\"],[\"c\"]],\"name\":\"n\"}"), new Item());
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")), read.rows);
		// Item has no equals override, so this passes only if resolving returns the object it was
		// given, unchanged when the JSON is empty.
		assertEquals(read, DataUtil.resolving(new JSONObject(), read));
	}

	@Test
	public void parcelKeepsFieldsAfterANullArray() {
		Tagged item = new Tagged();
		item.name = "after";
		Parcel parcel = Parcel.obtain();
		// The data position must go back to 0 before reading, or the read would start after the
		// written data.
		DataUtil.writeToParcel(item, parcel, 0);
		parcel.setDataPosition(0);
		Tagged read = new Tagged();
		DataUtil.read(read, parcel);
		assertNull(read.tags);
		assertEquals("after", read.name);
	}

	@Test
	public void cloneCopiesBoxedNumbersAndEqualsSeesANullArray() {
		Item item = new Item();
		item.count = 5;
		item.ids = new ArrayList<Integer>(Arrays.asList(1, 2));
		Item copy = (Item) DataUtil.clone(item);
		assertEquals(Integer.valueOf(5), copy.count);
		assertEquals(Arrays.asList(1, 2), copy.ids);

		// Both copies start without tags; after item gets one, equals must see the
		// null-versus-array difference from either side.
		Item other = (Item) DataUtil.clone(item);
		item.tags = new String[] { "x" };
		assertFalse(DataUtil.equals(item, other));
		assertFalse(DataUtil.equals(other, item));
		// The equals calls must leave item's array as it was.
		assertArrayEquals(new String[] { "x" }, item.tags);
		// The package is not installed; the test passes as long as openApp returns without
		// throwing.
		DataUtil.openApp("no.such.app", RuntimeEnvironment.getApplication());
	}
}
