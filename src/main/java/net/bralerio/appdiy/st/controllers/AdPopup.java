/*
 * Full-screen activity that shows the ad image whose path PagesManager holds in adfilePath.
 * CommonFragment.getBitmap decodes it using the device width and height recorded by
 * MainViewController. The close button finishes the activity, which removes it from the screen.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.model.CommonFragment;

/*
 * AdPopup ... shows the AD_Info image of the plist over the main screen
 */
public class AdPopup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adpage);

		ImageView adView = (ImageView) findViewById(R.id.adPage_View);
		adView.setImageBitmap(CommonFragment.getBitmap(PagesManager.SharedPagesManager().adfilePath,
				MainViewController.deviceWidth, MainViewController.deviceHeight));

		Button close = (Button) findViewById(R.id.adPage_Close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
