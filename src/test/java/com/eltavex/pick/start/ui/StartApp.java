/*
 * Runs the new-user path once and prints each step instead of asserting. It shows the splash and
 * the privacy dialog's text, taps Agree and lets three seconds pass, then fetches the loaded page
 * again from the local server to print its status, content type and title. Finally it lists every
 * POST the API server received and destroys the activity, which stops the local server.
 */
package com.eltavex.pick.start.ui;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltavex.base.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The app's start here (not in the default test run): mvn -q test -Dtest=StartApp. Launches
 * MainActivity under Robolectric as a new user would and prints what happens.
 */
public class StartApp extends AppTestBase {

    private static void screen(MainActivity activity) {
        // Prints the privacy line while the splash is visible, otherwise names the game page.
        boolean splash = activity.getSupportFragmentManager().findFragmentById(R.id.fm_splash).isVisible();
        System.out.println("Screen: " + (splash ? "SplashFragment, privacy line \""
                + ((TextView) activity.findViewById(R.id.privacy_tv)).getText() + "\"" : "X5WebFragment (game page)"));
    }

    @Test
    public void start() throws Exception {
        System.out.println("Game API stand-in at " + api.getBaseUrl());
        MainActivity activity = launch();
        screen(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog showing: " + dialog.isShowing() + ", text:\n"
                + ((TextView) dialog.findViewById(R.id.privacy_content_tv)).getText());
        System.out.println("Tapping Agree, then 3 s pass");
        // Agree followed by three simulated seconds meets both conditions for hand-over.
        clickInDialog(R.id.privacy_agree_btn);
        idle(3000);
        screen(activity);
        String url = Shadows.shadowOf((WebView) activity.findViewById(R.id.fm_main)).getLastLoadedUrl();
        System.out.println("Page loaded: " + url);
        // Fetches the URL the WebView loaded, showing the server answers it directly.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        System.out.println("Local server: " + page.getResponseCode() + " " + page.getContentType() + ", title "
                + html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        // report posts from its own thread, so this waits up to about five seconds for the startup
        // report.
        awaitPosts(1);
        for (Object post : api.posts) {
            System.out.println("API stand-in received: " + post);
        }
        destroy();
        System.out.println("Activity destroyed, local server stopped");
    }
}
