// Stand-in for Qt's activity: Qt's native runtime and its loader are a host that is not here,
// so this is a bare Activity that MCActivity can extend and start through.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

/**
 * The empty body starts no Qt runtime, unlike Qt's QtActivity, which loads Qt's native libraries.
 */
public class QtActivity extends Activity {
}
