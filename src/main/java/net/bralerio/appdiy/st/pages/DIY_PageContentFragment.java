package net.bralerio.appdiy.st.pages;

import android.support.v4.app.Fragment;

/*
 * Base of every page fragment of the app
 */
public class DIY_PageContentFragment extends Fragment {
}
