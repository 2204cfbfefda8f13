/*
 * Launches outside activities, either an HTML file in a browser or another installed package,
 * through the static MCActivity.instance reference, and appends lines to a log file. Each launcher
 * returns 0 on success and 1 on any exception, printing the stack trace rather than passing it on.
 * MCActivity.onCreate must have set instance first; otherwise the call throws and 1 is returned.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Intent;
import android.net.Uri;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class GenericAndroidBindings {

	// returns the Android SDK version
	public int getSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static void appendLog(String text) {
		// Without a leading slash the path is resolved against the process's current working
		// directory.
		File logFile = new File("sdcard/log.file");
		if (!logFile.exists()) {
			try {
				// A failure here is only printed; the FileWriter below still tries to open or
				// create the file.
				logFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// BufferedWriter for performance, true to set append to file flag
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile,
					true));
			buf.append(text);
			buf.newLine();
			buf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int startBrowser(String path) {
		try {
			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			// From KitKat on, the system picks a handler for the text/html type instead of a fixed
			// browser class.
			if (getSDKVersion() >= android.os.Build.VERSION_CODES.KITKAT) {
				browserIntent.setDataAndType(uri, "text/html");
			} else {
				// older versions: open the file in the stock browser explicitly
				browserIntent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				browserIntent.setData(uri);
			}
			MCActivity.instance.startActivity(browserIntent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives 1, for example when no activity can handle the intent.
			return 1;
		}
		return 0;
	}
	
	public static int startBrowserQt5(String path) {
		try {
			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				browserIntent.setDataAndType(uri, "text/html");
			} else {
				// older versions: open the file in the stock browser explicitly
				browserIntent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				browserIntent.setData(uri);
			}
			// Unlike startBrowser, this static variant adds the BROWSABLE category and starts the
			// browser in a new task.
			browserIntent.addCategory("android.intent.category.BROWSABLE");
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MCActivity.instance.startActivity(browserIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	int startPackage(String pac, String args_xml) {
		try {
			Intent launchIntent = MCActivity.instance.getPackageManager()
					.getLaunchIntentForPackage(pac);
			// getLaunchIntentForPackage returns null for a package without a launch activity, so
			// this throws and 1 is returned.
			launchIntent.putExtra(MCActivity.MC_PARAMETERS_KEY, args_xml);
			// With NEW_TASK, MULTIPLE_TASK makes each call open a fresh task even if the target is
			// already running.
			launchIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			MCActivity.instance.startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}
}
