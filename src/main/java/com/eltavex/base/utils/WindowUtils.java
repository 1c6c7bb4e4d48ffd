/*
 * Sets the immersive window flags used for the game, with the status bar kept or hidden.
 */
package com.eltavex.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * 游戏全屏布局，showStatusBar为false时隐藏状态栏
     */
    public static void applyWindowFlags(boolean showStatusBar, Activity activity) {
        Window window = activity.getWindow();
        // Navigation is always hidden in sticky immersive mode, so the bar reappears only briefly
        // after a swipe.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (showStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The two extra flags let content draw under the status bar and keep that bar hidden.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // setSystemUiVisibility replaces the whole set, so any flag not built here is cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
