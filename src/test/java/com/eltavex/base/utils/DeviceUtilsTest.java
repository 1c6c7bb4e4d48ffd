/*
 * Robolectric tests of the DeviceUtils helpers: dialog width per screen width, dp conversion,
 * network state codes, bitmap extraction, clipboard copying, installed-app checks with their
 * toasts, and file-size text. Each test sets up device state through Robolectric qualifiers or
 * shadows and then checks exact values.
 */
package com.eltavex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltavex.pick.LsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private final LsApplication app = LsApplication.getInstance();

    @Test
    public void dialogWidthShrinksByScreenBand() {
        // Each pair is screen width in dp and expected dialog width. 720 gives 620, 1080 gives
        // 880, 1100 gives 900, 1440 gives 1160 and 1600 gives 1400. At mdpi one dp is one pixel.
        int[][] widths = {{720, 620}, {1080, 880}, {1100, 900}, {1440, 1160}, {1600, 1400}};
        for (int[] width : widths) {
            // Changing qualifiers reconfigures the display before each measurement.
            RuntimeEnvironment.setQualifiers("w" + width[0] + "dp-h3000dp-mdpi");
            assertEquals(width[1], DeviceUtils.adjustDialogWidth(new Dialog(app)));
        }
    }

    @Test
    public void screenSizesFollowDensity() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        // xxhdpi is a density of 3, so 10dp becomes 30px. For a 360 by 640 dp screen the shorter
        // side is 360 times 3, which is 1080px.
        assertEquals(30, DeviceUtils.dpToPx(10));
        assertEquals(1080, DeviceUtils.getScreenMinSize());
    }

    @Test
    public void networkStates() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each case is a network type and its expected code: Wi-Fi gives 1 and mobile gives 2.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1}, {ConnectivityManager.TYPE_MOBILE, 2}};
        for (int[] type : cases) {
            // Makes a connected network of this type the active one before the checks.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type[0], 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(DeviceUtils.isNetworkConnected());
            assertEquals(type[1], DeviceUtils.getNetworkType());
            assertTrue(DeviceUtils.isNetworkAvailable());
        }
        // With no active network the code is 0 and both connectivity checks return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(DeviceUtils.isNetworkConnected());
        assertEquals(0, DeviceUtils.getNetworkType());
        assertFalse(DeviceUtils.isNetworkAvailable());
    }

    @Test
    public void drawableToBitmapTakesOnlyBitmapDrawables() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable gives back the same Bitmap object, not a copy. Any other drawable, here
        // a ColorDrawable, gives null.
        assertSame(bitmap, DeviceUtils.drawableToBitmap(new BitmapDrawable(app.getResources(), bitmap)));
        assertNull(DeviceUtils.drawableToBitmap(new ColorDrawable()));
    }

    @Test
    public void clipboardCopiesTextAndRefusesEmpty() {
        // Non-empty text is copied and reads back unchanged from the system clipboard. An empty
        // string makes the call return false.
        assertTrue(DeviceUtils.copyToClipboard(app, "invite-42"));
        assertEquals("invite-42", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertFalse(DeviceUtils.copyToClipboard(app, ""));
    }

    @Test
    public void installCheckAndLaunchToasts() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Registers a package with the shadow package manager so it counts as installed.
        shadowOf(app.getPackageManager()).installPackage(game);
        assertTrue(DeviceUtils.isAppInstalled(app, "com.example.game", true));
        // Each case is a missing package and the toast it should leave with the third argument
        // true. Two specific package names have their own messages, and any other gets the generic
        // one.
        String[][] cases = {{"com.example.other", "未安装此应用程序"}, {"com.tencent.mm", "未安装微信"}, {"com.tencent.mobileqq", "未安装QQ"}};
        for (String[] missing : cases) {
            assertFalse(DeviceUtils.isAppInstalled(app, missing[0], true));
            assertEquals(missing[1], ShadowToast.getTextOfLatestToast());
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Launching a package that is not installed leaves the failure toast instead of throwing.
        DeviceUtils.launchApp(activity, "com.example.other", true);
        assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileSizeUsesPowersOf1024() {
        // 1023 stays in bytes as a whole number. Larger sizes divide by powers of 1024 and show
        // two decimals, so 1536 is 1.50KB, 1572864 (1.5 times 1024 squared) is 1.50MB and
        // 1610612736 (1.5 times 1024 cubed) is 1.50GB.
        assertEquals("1023B", DeviceUtils.formatFileSize(1023));
        assertEquals("1.50KB", DeviceUtils.formatFileSize(1536));
        assertEquals("1.50MB", DeviceUtils.formatFileSize(1572864));
        assertEquals("1.50GB", DeviceUtils.formatFileSize(1610612736));
    }
}
