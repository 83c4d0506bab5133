package net.bralerio.appdiy.st.layout.elements;

import android.content.Context;
import android.widget.RadioButton;

import java.util.HashMap;

/*
 * MyMenuTabButton ... a tab of the menu bar, for one Menu_Sub_Page entry
 */
public class MyMenuTabButton extends RadioButton {

	// the tab's look is set by MainViewController from pageDic's icons and name
	public MyMenuTabButton(Context context, HashMap<?, ?> pageDic) {
		// pageDic is not read here.
		super(context);
	}
}
