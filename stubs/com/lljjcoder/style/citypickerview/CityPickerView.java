// Stand-in for the city picker library com.lljjcoder, which no registry serves: a dialog with a
// province, a city and a district list, filled from the small region data file region.json
// beside this class (a class path resource).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private static final int SELECTED_ROW_COLOR = 0x22000000;
    private static List<ProvinceBean> sProvinces;

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener onCityItemClickListener;

    public void init(Context context) {
        this.context = context;
        if (sProvinces == null) {
            sProvinces = loadRegions();
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        onCityItemClickListener = listener;
    }

    /**
     * Tapping a row picks it and resets the lists to its right to their first row. The
     * confirm button hands the three picks to the listener, cancel or back calls onCancel.
     */
    public void showCityPicker() {
        final int[] picks = new int[3];
        for (int level = 0; level < picks.length; level++) {
            String name = level == 0 ? config.province : level == 1 ? config.city : config.district;
            picks[level] = Math.max(0, names(level, picks).indexOf(name));
        }
        final Column[] columns = new Column[3];
        LinearLayout lists = new LinearLayout(context);
        for (int level = 0; level < columns.length; level++) {
            columns[level] = new Column();
            ListView list = new ListView(context);
            list.setAdapter(columns[level]);
            final int picked = level;
            list.setOnItemClickListener((parent, view, position, id) -> {
                picks[picked] = position;
                for (int right = picked + 1; right < picks.length; right++) {
                    picks[right] = 0;
                }
                fill(columns, picks);
            });
            lists.addView(list);
        }
        fill(columns, picks);
        View row = columns[0].getView(0, null, lists);
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        for (int level = 0; level < columns.length; level++) {
            lists.getChildAt(level).setLayoutParams(new LinearLayout.LayoutParams(0,
                    row.getMeasuredHeight() * config.visibleItemsCount, 1f));
        }
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(lists)
                .setPositiveButton("确定", (dialog, which) -> {
                    ProvinceBean province = sProvinces.get(picks[0]);
                    CityBean city = province.getCityList().get(picks[1]);
                    onCityItemClickListener.onSelected(province, city, city.getDistrictList().get(picks[2]));
                })
                .setNegativeButton("取消", (dialog, which) -> onCityItemClickListener.onCancel())
                .setOnCancelListener(dialog -> onCityItemClickListener.onCancel())
                .show();
    }

    private void fill(Column[] columns, int[] picks) {
        for (int level = 0; level < columns.length; level++) {
            columns[level].selected = picks[level];
            columns[level].clear();
            columns[level].addAll(names(level, picks));
        }
    }

    /**
     * The names of one list: provinces (level 0), the cities of the picked province (1) or the
     * districts of the picked city (2).
     */
    private static List<String> names(int level, int[] picks) {
        List<String> names = new ArrayList<>();
        if (level == 0) {
            for (ProvinceBean province : sProvinces) {
                names.add(province.getName());
            }
        } else if (level == 1) {
            for (CityBean city : sProvinces.get(picks[0]).getCityList()) {
                names.add(city.getName());
            }
        } else {
            for (DistrictBean district : sProvinces.get(picks[0]).getCityList().get(picks[1]).getDistrictList()) {
                names.add(district.getName());
            }
        }
        return names;
    }

    private static List<ProvinceBean> loadRegions() {
        try (InputStream in = CityPickerView.class.getResourceAsStream("region.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray provinceArray = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            List<ProvinceBean> provinces = new ArrayList<>();
            for (int p = 0; p < provinceArray.length(); p++) {
                JSONObject province = provinceArray.getJSONObject(p);
                JSONArray cityArray = province.getJSONArray("cities");
                List<CityBean> cities = new ArrayList<>();
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject city = cityArray.getJSONObject(c);
                    JSONArray districtArray = city.getJSONArray("districts");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (int d = 0; d < districtArray.length(); d++) {
                        JSONObject district = districtArray.getJSONObject(d);
                        districts.add(new DistrictBean(district.getString("id"), district.getString("name")));
                    }
                    cities.add(new CityBean(city.getString("id"), city.getString("name"), districts));
                }
                provinces.add(new ProvinceBean(province.getString("id"), province.getString("name"), cities));
            }
            return provinces;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read region.json", e);
        }
    }

    /**
     * One list's rows, built on the configured item layout; the picked row is shaded.
     */
    private class Column extends ArrayAdapter<String> {
        int selected;

        Column() {
            super(context, config.customItemLayout, config.customItemTextViewId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setBackgroundColor(position == selected ? SELECTED_ROW_COLOR : Color.TRANSPARENT);
            return view;
        }
    }
}
