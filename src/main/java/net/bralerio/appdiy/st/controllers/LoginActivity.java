/*
 * Launcher screen that copies the typed account (trimmed) and password into static fields, starts
 * LoadingActivity and finishes itself so that back does not return to it. Nothing is put in the
 * intent; the static fields are the hand-off. They start as empty strings and stay empty when the
 * fields are left blank.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import net.bralerio.appdiy.st.R;

/*
 * LoginActivity ... the launcher: takes the CMS account of the app
 * and goes to LoadingActivity (empty fields use the stored configuration)
 */
public class LoginActivity extends Activity {
	public static String account = "";
	public static String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		final EditText accountText = (EditText) findViewById(R.id.account);
		final EditText passwordText = (EditText) findViewById(R.id.password);
		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				account = accountText.getText().toString().trim();
				// The password is not trimmed, unlike the account, so leading or trailing spaces
				// in it are kept.
				password = passwordText.getText().toString();
				startActivity(new Intent(LoginActivity.this, LoadingActivity.class));
				finish();
			}
		});
	}
}
