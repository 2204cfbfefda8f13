package org.qtproject.qt5.android.bindings;

import android.os.Bundle;
import android.view.WindowManager;

public class MCActivity extends QtActivity {
	public static final String MC_PARAMETERS_KEY = "application.parameters";
	public static MCActivity instance = null;

	/**
	 * Sets instance before super.onCreate, so the static reference exists during base setup. Each
	 * new activity replaces the previous reference.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Static reference used by GenericAndroidBindings
		instance = this;
		// Keep screen on untill the application has been terminated
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}
}
