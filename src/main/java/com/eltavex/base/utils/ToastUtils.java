/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.eltavex.base.utils;

import android.widget.Toast;

import com.eltavex.pick.LsApplication;

public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(LsApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
