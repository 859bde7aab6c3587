/*
 * Shows two parallel string lists as rows of a label and a value, taking both texts from the same
 * index.
 */
package com.AlsaVo.LucidWeather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final ArrayList<String> list;
	private final ArrayList<String> list2;

	/**
	 * The row count comes from list, so list2 needs at least as many entries.
	 */
	public MyAdapter(Context context, ArrayList<String> list, ArrayList<String> list2) {
		super(context, R.layout.detail_list, list);
		this.context = context;
		this.list = list;
		this.list2 = list2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.detail_list, parent, false);
		TextView Title = (TextView) rowView.findViewById(R.id.Value1);
		TextView Value = (TextView) rowView.findViewById(R.id.Value2);
		Title.setText(list.get(position));
		Value.setText(list2.get(position));
		return rowView;
	}
}
