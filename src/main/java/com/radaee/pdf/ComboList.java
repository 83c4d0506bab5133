/*
 * A list view that shows a string array of options through its own adapter, filled and coloured by
 * set_opts.
 */
package com.radaee.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ComboList extends ListView {
	ComboListAdt m_adt = new ComboListAdt();

	public ComboList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void set_opts(String[] opts) {
		setAdapter(m_adt);
		m_adt.set_opts(opts);
		setBackgroundColor(ComboListAdt.back_color);
	}
}
