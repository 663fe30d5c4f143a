// Stand-in for the native engine's Java base class, which isn't to be had: an Activity, nothing more.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
