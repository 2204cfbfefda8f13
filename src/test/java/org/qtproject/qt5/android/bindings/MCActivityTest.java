/*
 * Robolectric tests that launch MCActivity from the package's launch intent, check its window and
 * action bar, then drive GenericAndroidBindings: appending lines to a log file, opening an HTML
 * file through both the instance and static Qt5 browser entry points, and starting another package
 * with a parameters extra. The bindings reach the activity through the static MCActivity.instance,
 * which each fresh setup in launch() sets again, as the first test checks. Started intents are
 * read back from the activity's shadow.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import cz.jalvofen.mc.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MCActivityTest {
	private static final String PAGE = "/data/page.html";
	private final GenericAndroidBindings bindings = new GenericAndroidBindings();
	private MCActivity activity;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		// Resolving the launch intent through the package manager and checking its class proves
		// MCActivity is the manifest's launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cz.jalvofen.mc");
		assertEquals(MCActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(MCActivity.class, launch).setup().get();
		shadow = shadowOf(activity);
	}

	@Test
	public void startsWithScreenKeptOnAndLabelInActionBar() {
		assertSame(activity, MCActivity.instance);
		assertNotEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
	}

	@Test
	public void appendLogAddsOneLinePerCall() throws Exception {
		// The relative path resolves against the working directory, and mkdir must return true, so
		// the folder may not exist beforehand.
		File log = new File("sdcard/log.file");
		assertTrue(log.getParentFile().mkdir());
		try {
			GenericAndroidBindings.appendLog("one");
			GenericAndroidBindings.appendLog("two");
			assertEquals(List.of("one", "two"), Files.readAllLines(log.toPath()));
		} finally {
			// Removing both file and folder keeps appendLogWithoutFolderOnlyPrints seeing no
			// folder.
			log.delete();
			log.getParentFile().delete();
		}
	}

	@Test
	public void appendLogWithoutFolderOnlyPrints() {
		GenericAndroidBindings.appendLog("lost");
		assertFalse(new File("sdcard/log.file").exists());
	}

	@Test
	public void opensHtmlFileInBrowser() {
		assertEquals(0, bindings.startBrowser(PAGE));
		assertEquals(0, GenericAndroidBindings.startBrowserQt5(PAGE));
		// The shadow returns the most recent start first, so qt5 comes from startBrowserQt5 and
		// plain from startBrowser.
		Intent qt5 = shadow.getNextStartedActivity(), plain = shadow.getNextStartedActivity();
		for (Intent intent : List.of(plain, qt5)) {
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.fromFile(new File(PAGE)), intent.getData());
			assertEquals("text/html", intent.getType());
		}
		assertTrue(qt5.hasCategory(Intent.CATEGORY_BROWSABLE));
		// An exact match means the Qt5 variant sets no flag besides NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, qt5.getFlags());
	}

	@Test
	public void namesStockBrowserBelowSdk19() {
		// Forcing SDK_INT to 18 sends both entry points down the branch that names the stock
		// browser class.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		assertEquals(0, bindings.startBrowser(PAGE));
		assertEquals(0, GenericAndroidBindings.startBrowserQt5(PAGE));
		for (Intent intent : List.of(shadow.getNextStartedActivity(), shadow.getNextStartedActivity())) {
			assertEquals("com.android.browser.BrowserActivity", intent.getComponent().getClassName());
			assertEquals(Uri.fromFile(new File(PAGE)), intent.getData());
		}
	}

	@Test
	public void browserFailsWithoutActivity() {
		// With no activity both entry points report 1 instead of starting anything.
		MCActivity.instance = null;
		assertEquals(1, bindings.startBrowser(PAGE));
		assertEquals(1, GenericAndroidBindings.startBrowserQt5(PAGE));
	}

	@Test
	public void startsOtherAppWithParameters() {
		ComponentName other = new ComponentName("org.example.other", "org.example.other.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering the component with a MAIN/LAUNCHER filter lets the package manager produce a
		// launch intent for org.example.other.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, filter);

		assertEquals(0, bindings.startPackage("org.example.other", "<args/>"));
		Intent started = shadow.getNextStartedActivity();
		assertEquals(other, started.getComponent());
		assertEquals("<args/>", started.getStringExtra(MCActivity.MC_PARAMETERS_KEY));
		// Masking checks only these two flags, so startPackage may add others.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
		assertEquals(flags, started.getFlags() & flags);
	}

	@Test
	public void startPackageFailsWithoutLaunchActivity() {
		// No activity is registered for this package, so there is no launch intent and the result
		// is 1.
		assertEquals(1, bindings.startPackage("org.example.missing", "<args/>"));
	}
}
