/*
 * Builds a three-column province, city and area picker from the region JSON in res/raw, parsed
 * once in the constructor. The city and area columns always show the lists of the selected
 * province and city, because onValueChange and setAddress both redraw them through showCities. The
 * pickers exist before the dialog is shown, so setAddress can be called first. onCreate lays them
 * out with a confirm button that reads the three selected indexes back into the parsed lists.
 */
package com.solvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvano.android.model.Area;
import com.solvano.android.model.City;
import com.solvano.android.model.Province;
import com.solvano.android.project.R;
import com.solvano.android.util.IOUtil;

import java.util.List;

/**
 * Picks a province, one of its cities and one of that city's areas (region data in res/raw/region);
 * the confirm button tells the listener the names and ids.
 */
public class ChangeAddressDialog extends Dialog implements NumberPicker.OnValueChangeListener {

	public interface OnAddressCListener {
		void onClick(String province, String provinceId, String city, String cityId, String area, String areaId);
	}

	private final List<Province> provinces;
	private final NumberPicker provincePicker, cityPicker, areaPicker;
	private OnAddressCListener listener;

	public ChangeAddressDialog(Context context) {
		super(context);
		// The picker values are indexes into this list and into its nested citys and areas lists.
		provinces = new Gson().fromJson(IOUtil.readRawText(context, R.raw.region), new TypeToken<List<Province>>() {
		}.getType());
		provincePicker = new NumberPicker(context);
		cityPicker = new NumberPicker(context);
		areaPicker = new NumberPicker(context);
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).provinceName;
		}
		show(provincePicker, names, 0);
		provincePicker.setOnValueChangedListener(this);
		cityPicker.setOnValueChangedListener(this);
		// Starts at the first city and area of the first province.
		showCities(0, 0);
	}

	private static void show(NumberPicker picker, String[] names, int selected) {
		// Clearing the names first means the new range is never checked against an older, possibly
		// shorter, names array.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(selected);
	}

	private void showCities(int city, int area) {
		// Cities come from whichever province the province picker shows, so its value must be set
		// before this is called.
		List<City> cities = provinces.get(provincePicker.getValue()).citys;
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).cityName;
		}
		show(cityPicker, names, city);
		List<Area> areas = cities.get(city).areas;
		names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).areaName;
		}
		show(areaPicker, names, area);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A new province resets city and area to its first entries, and a new city keeps the city
		// and resets the area. The area picker has no listener, since no other column depends on
		// it.
		showCities(picker == provincePicker ? 0 : cityPicker.getValue(), 0);
	}

	/** Opens at the named province, city and area, where they are found. */
	public void setAddress(String province, String city, String area) {
		for (int p = 0; p < provinces.size(); p++) {
			if (provinces.get(p).provinceName.equals(province)) {
				// setValue does not fire the change listener, so the columns are redrawn below by
				// hand.
				provincePicker.setValue(p);
				List<City> cities = provinces.get(p).citys;
				// A name that isn't found keeps index 0, and with duplicate names the last match
				// wins.
				int c = 0, a = 0;
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).cityName.equals(city)) {
						c = i;
					}
				}
				for (int i = 0; i < cities.get(c).areas.size(); i++) {
					if (cities.get(c).areas.get(i).areaName.equals(area)) {
						a = i;
					}
				}
				showCities(c, a);
			}
		}
	}

	public void setAddresskListener(OnAddressCListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout pickers = new LinearLayout(getContext());
		// Width 0 with weight 1 gives each column a third of the row, and -2 is wrap_content
		// height.
		pickers.addView(provincePicker, new LinearLayout.LayoutParams(0, -2, 1));
		pickers.addView(cityPicker, new LinearLayout.LayoutParams(0, -2, 1));
		pickers.addView(areaPicker, new LinearLayout.LayoutParams(0, -2, 1));
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(pickers);
		Button ok = new Button(getContext());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Province p = provinces.get(provincePicker.getValue());
				City c = p.citys.get(cityPicker.getValue());
				Area a = c.areas.get(areaPicker.getValue());
				if (listener != null) {
					listener.onClick(p.provinceName, p.provinceId, c.cityName, c.cityId, a.areaName, a.areaId);
				}
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
