package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK (not served): it records nothing.
 */
public class MobclickAgent {

    public static void onPause(Context context) {
    }
}
