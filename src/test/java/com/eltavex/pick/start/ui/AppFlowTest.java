/*
 * Robolectric tests of MainActivity's start flow. A fullscreen splash covers a hidden game page
 * until a three-second timer has run and the privacy terms are agreed, in either order. The page
 * from the local server then takes over. Agreement is stored in preferences so later launches skip
 * the dialog, Cancel finishes the activity and kills the process, and back walks page history
 * before closing.
 */
package com.eltavex.pick.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltavex.base.R;
import com.eltavex.base.manager.AppState;
import com.eltavex.base.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

public class AppFlowTest extends AppTestBase {

    /**
     * True while the fragment in fm_splash is visible.
     */
    private boolean splashShown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fm_splash).isVisible();
    }

    /**
     * Shadow of the WebView found under fm_main, used to read loaded URLs and history.
     */
    private ShadowWebView webView(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.fm_main));
    }

    /**
     * Hand-over means four things: the splash is hidden, the page fragment is visible, AppState's
     * private flag reads true through reflection, and the game index from the loopback server on
     * port 55629 is the last URL loaded.
     */
    private void assertHandedOver(MainActivity activity) throws Exception {
        assertFalse(splashShown(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fm_main).isVisible());
        assertTrue((Boolean) field(AppState.class, "splashDismissed", AppState.getInstance()));
        assertEquals("http://127.0.0.1:55629/game/index.html", webView(activity).getLastLoadedUrl());
    }

    @Test
    public void startShowsFullscreenSplashOverHiddenPage() {
        MainActivity activity = launch();
        // FLAG_FULLSCREEN set means the status bar is hidden during the splash.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(splashShown(activity));
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fm_main).isVisible());
        TextView privacyView = activity.findViewById(R.id.privacy_tv);
        // The first 17 characters of the privacy line carry two coloured spans.
        assertEquals(2, ((Spanned) privacyView.getText()).getSpans(0, 17, ForegroundColorSpan.class).length);
        // No URL is loaded yet, so the page waits behind the splash.
        assertNull(webView(activity).getLastLoadedUrl());
    }

    @Test
    public void agreeBeforeTimerHandsOverAtThreeSecondsAndIsRemembered() throws Exception {
        // The flag is cleared first so the hand-over check proves this launch set it.
        AppState.getInstance().setSplashDismissed(false);
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.privacy_content_tv)).getText().toString();
        assertTrue(text.contains("《服务协议》") && text.contains("《隐私政策》"));
        // Agreeing before the timer closes the dialog and stores agree_privacy_service at once.
        clickInDialog(R.id.privacy_agree_btn);
        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getInstance().getBoolean("agree_privacy_service", false));
        // At 2900ms the splash still shows, and the last 100ms reach the three-second mark and
        // hand over.
        idle(2900);
        assertTrue(splashShown(activity));
        idle(100);
        assertHandedOver(activity);

        // Relaunch in the same test: the stored agreement means no dialog appears, and the timer
        // alone hands over.
        destroy();
        ShadowDialog.reset();
        activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        idle(3000);
        assertHandedOver(activity);
    }

    @Test
    public void timerBeforeAgreementWaitsForAgree() throws Exception {
        MainActivity activity = launch();
        // The timer has fired, but the splash waits for Agree; the click then hands over with no
        // further wait.
        idle(3000);
        assertTrue(splashShown(activity));
        clickInDialog(R.id.privacy_agree_btn);
        assertHandedOver(activity);
    }

    @Test
    public void cancelFinishesAndEndsProcess() {
        MainActivity activity = launch();
        // Cancel both finishes the activity and kills the process, which ShadowProcess records.
        clickInDialog(R.id.privacy_cancel_btn);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyOnlyDialogHoldsHandOverUntilAgreed() throws Exception {
        // With agreement already stored no dialog opens at start, and tapping the privacy line
        // opens the policy-only one.
        SpUtils.getInstance().putBoolean("agree_privacy_service", true);
        MainActivity activity = launch();
        activity.findViewById(R.id.privacy_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) dialog.findViewById(R.id.privacy_content_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.privacy_cancel_btn).getVisibility());
        // Even after the timer, the open policy dialog keeps the splash up until Agree.
        idle(3000);
        assertTrue(splashShown(activity));
        clickInDialog(R.id.privacy_agree_btn);
        assertHandedOver(activity);
    }

    @Test
    public void backGoesBackInPageHistoryThenCloses() {
        SpUtils.getInstance().putBoolean("agree_privacy_service", true);
        MainActivity activity = launch();
        idle(3000);
        // The shadow keeps history only as pushed: the loaded page, then a page it opened.
        webView(activity).pushEntryToHistory(webView(activity).getLastLoadedUrl());
        webView(activity).pushEntryToHistory("http://127.0.0.1:55629/game/level.html");
        // The first back finds earlier history and calls goBack once, and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(1, webView(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringSplashCloses() {
        MainActivity activity = launch();
        // Back during the splash closes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
