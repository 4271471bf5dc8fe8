// Stand-in for the Facebook SDK 3.x login screen (com.facebook.LoginActivity), which can't be had here (a
// sign-in service): it offers to log in as StandInServer's user for the asked permissions. "Log in"
// answers RESULT_OK; Back cancels (RESULT_CANCELED). The stand-in Session reads the answer.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class LoginActivity extends Activity implements View.OnClickListener {

	static final String EXTRA_PERMISSIONS = "permissions";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button logIn = new Button(this);
		logIn.setText("Log in as " + StandInServer.USER_NAME + "\n(" + getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS) + ")");
		logIn.setOnClickListener(this);
		setContentView(logIn);
	}

	public void onClick(View view) {
		setResult(RESULT_OK);
		finish();
	}
}
