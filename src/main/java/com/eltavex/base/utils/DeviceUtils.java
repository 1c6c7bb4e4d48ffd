/*
 * Two entry points in MainActivity, back navigation and result delivery, lean on its fields: the
 * web fragment gets the local game URL in onCreate but loads it only when SplashFragment calls
 * dismissSplash. That split lets the splash stay until SplashFragment's timer and privacy checks
 * are satisfied.
 */
package com.eltavex.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eltavex.pick.LsApplication;
import com.eltavex.pick.user.manager.UserSession;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class DeviceUtils {

    /**
     * 设置对话窗口的大小
     */
    public static int adjustDialogWidth(Dialog dialog) {
        // Writes height, width and gravity into the window's attribute object and returns the
        // chosen width; the width band is picked from the raw display width, e.g. 720 gives 620,
        // 1080 gives 880, 1440 gives 1160, 1600 gives 1400.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        WindowManager m = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);

        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int screenWidth = m.getDefaultDisplay().getWidth();
        if (screenWidth <= 720) {
            p.width = screenWidth - 100;
        } else if (screenWidth > 720 && screenWidth < 1100) {
            p.width = screenWidth - 200;
        } else if (screenWidth > 1100 && screenWidth < 1500) {
            p.width = screenWidth - 280;
        } else {
            p.width = screenWidth - 200;
        }
        p.gravity = Gravity.CENTER;
        return p.width;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // From Android Q on, the id comes from the user session rather than the telephony service;
        // below Q, "0" is the fallback whenever the id can't be read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return UserSession.getInstance().getDeviceId();
        } else {
            try {
                //获取手机管理器
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the telephony call would fail, so "0" is returned
                // first.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "0";
                }
                //设备id
                String deviceId = tm.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    return "0";
                }
                return deviceId;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return "0";
            }
        }
    }


    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        int netType = networkInfo.getType();
        // Only mobile and wifi count as connected; any other active network type, such as
        // ethernet, returns false.
        return netType == ConnectivityManager.TYPE_MOBILE || netType == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 0-无网络 1-wifi 2-移动网络
     */
    public static int getNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager skips this block and reaches the -1 at the end, the same result as an
            // exception.
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo(); // 判断是否可用网络来决定是否访问网络
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return -1; // 未获取成功
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) LsApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Reports availability of the active network only; no active network or any exception
            // gives false.
            if (mNetworkInfo != null) { // 判断是否可用网络来决定是否访问网络
                return mNetworkInfo.isAvailable();
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * dp转换成px
     */
    public static int dpToPx(float dp) {
        // The added 0.5 rounds to the nearest pixel for positive values, e.g. 10dp at density 2.75
        // is 27.5 + 0.5 = 28.
        return (int) (dp * LsApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取宽或高的较小值
     */
    public static int getScreenMinSize() {
        DisplayMetrics displayMetrics = LsApplication.getInstance().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width > height ? height : width;
    }

    /**
     * 设置透明
     */
    @SuppressLint({"NewApi", "PrivateApi"})
    public static void makeActivityTranslucent(Activity activity) {
        // Lollipop and later use the overload that also passes the activity's options; older
        // releases call the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            makeActivityTranslucentWithOptions(activity);
        } else {
            makeActivityTranslucentLegacy(activity);
        }
    }

    @SuppressLint({"NewApi", "PrivateApi"})
    public static void makeActivityTranslucentLegacy(Activity activity) {
        try {
            // Reflection finds Activity's hidden nested listener type by name, then calls the
            // hidden convertToTranslucent with a null listener; every Throwable, including a
            // missing class or method, is swallowed.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;

            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            method.invoke(activity, new Object[]{null});

        } catch (Throwable t) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void makeActivityTranslucentWithOptions(Activity activity) {
        try {
            // The activity's own options are read reflectively and passed through, because this
            // overload of convertToTranslucent takes an ActivityOptions argument as well.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }

    /**
     * Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            try {
                // Only BitmapDrawable holds a bitmap directly; any other drawable fails the cast
                // and the method returns null, as it does for null input.
                return ((BitmapDrawable) drawable).getBitmap();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 复制文本到剪切板
     */
    public static boolean copyToClipboard(Context context, String text) {
        // Null or empty text is refused before the clipboard is touched, so false means nothing
        // was copied.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 检查应用程序包(游戏包)是否已经安装
     */
    public static boolean isAppInstalled(Context context, String packageName, boolean toast) {
        try {
            PackageManager pManager = context.getPackageManager();
            // Scans the full installed-package list for an exact package-name match.
            List<PackageInfo> paklist = pManager.getInstalledPackages(PackageManager.GET_META_DATA);
            if (paklist != null) {
                for (PackageInfo pak : paklist) {
                    if (packageName.equals(pak.packageName)) {
                        return true;
                    }
                }
            }
            if (toast) {
                // The toast text defaults to a generic message and is swapped for two specific
                // package names.
                String toastStr = "未安装此应用程序";
                if (TextUtils.equals("com.tencent.mm", packageName)) {
                    toastStr = "未安装微信";
                } else if (TextUtils.equals("com.tencent.mobileqq", packageName)) {
                    toastStr = "未安装QQ";
                }
                ToastUtils.showToast(toastStr);
            }
            return false;
        } catch (RuntimeException e) {
            // A runtime failure, including a null packageName hitting equals, returns true, so
            // callers go on as if the package were installed.
            return true;
        }
    }

    /**
     * 启动app
     *
     * @param packageName 要启动的包名
     */
    public static void launchApp(Activity activity, String packageName, boolean toast) {
        try {
            // Any exception from getting the launch intent or starting it is caught here; the user
            // sees a toast only when toast is true.
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            e.printStackTrace();
            if (toast) {
                ToastUtils.showToast("跳转失败");
            }
        }
    }

    public static String formatFileSize(int fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Integer division picks the unit and the float division gives the shown value, e.g. 1536
        // gives 1536/1024 = 1, so it formats 1.50KB; anything under 1024, including negatives,
        // prints as plain bytes.
        if (fileSize / (1024 * 1024 * 1024) >= 1) {
            float s = (float) fileSize / (1024 * 1024 * 1024);
            return df.format(s) + "GB";
        } else if (fileSize / (1024 * 1024) >= 1) {
            float s = (float) fileSize / (1024 * 1024);
            return df.format(s) + "MB";
        } else if (fileSize / (1024) >= 1) {
            float s = (float) fileSize / (1024);
            return df.format(s) + "KB";
        }
        return "" + fileSize + "B";
    }

    public static String getPackageName() {
        return "com.ttap.xiansheng";
    }

    /**
     * SplashFragment compares this value with the stored previous version code to decide whether
     * to report an upgrade.
     */
    public static int getVersionCode() {
        return 1;
    }
}
