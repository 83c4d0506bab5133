/*
 * STAND-IN for the Radaee PDF library's ComboListAdt (com.radaee.pdf), which no
 * package registry serves: the list of options behind ComboList, one text row each.
 */
package com.radaee.pdf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ComboListAdt extends BaseAdapter {
	public static int back_color = 0xFFFFFFFF;
	private String[] opts = new String[0];

	public void set_opts(String[] opts) {
		this.opts = opts;
		notifyDataSetChanged();
	}

	public int getCount() {
		return opts.length;
	}

	public Object getItem(int position) {
		return opts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		view.setText(opts[position]);
		return view;
	}
}
