/*
 * Hosts the splash and web fragments and runs a local HTTP server on port 55629, the same port as
 * UrlConfig's local game URL. The web fragment gets that URL in onCreate but loads it only when
 * SplashFragment calls dismissSplash. Back presses and activity results are routed to the web
 * fragment, and onDestroy stops the server.
 */
package com.eltavex.pick.start.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.eltavex.base.R;
import com.eltavex.base.manager.AppManager;
import com.eltavex.base.manager.AppState;
import com.eltavex.base.manager.UrlConfig;
import com.eltavex.base.utils.WindowUtils;
import com.eltavex.pick.server.LocalHttpServer;
import com.eltavex.pick.webview.ui.X5WebFragment;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    private FragmentManager mFragmentManager;
    private SplashFragment splashFragment;
    private X5WebFragment webFragment;
    private LocalHttpServer localServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The immersive and fullscreen flags go through the window's layout params so the game
        // page can cover the whole screen.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);

        WindowUtils.applyWindowFlags(false, this);

        // 启动本地HTTP服务器
        localServer = new LocalHttpServer(this, 55629);
        // The server must be running before the web fragment loads the local game URL; a start
        // failure is only logged and the activity carries on.
        try {
            localServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        initFragments();
    }

    private void initFragments() {
        mFragmentManager = getSupportFragmentManager();
        // Both fragments are declared in the layout, so they are looked up by id rather than added
        // here.
        splashFragment = (SplashFragment) mFragmentManager.findFragmentById(R.id.fm_splash);
        webFragment = (X5WebFragment) mFragmentManager.findFragmentById(R.id.fm_main);
        webFragment.setUrl(UrlConfig.getInstance().getLocalGameUrl());
        showSplashFragment();
    }

    private void showSplashFragment() {
        // commitAllowingStateLoss keeps the swap from throwing when it runs after the activity's
        // state has been saved.
        mFragmentManager.beginTransaction()
                .hide(webFragment)
                .show(splashFragment)
                .commitAllowingStateLoss();
    }

    public void dismissSplash() {
        mFragmentManager.beginTransaction()
                .hide(splashFragment)
                .show(webFragment).commitAllowingStateLoss();
        // The dismissed flag is set before loadPage so any code checking it while the page loads
        // already sees the splash as gone.
        AppState.getInstance().setSplashDismissed(true);
        webFragment.loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            // Forwards results to the web fragment, which the page's own flows may rely on.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the web fragment is visible it handles back itself; during the splash the default
        // behaviour closes the activity.
        if (webFragment.isVisible()) {
            webFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing this activity also exits through AppManager, not just this screen.
        AppManager.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localServer != null) {
            // Stops the server started in onCreate; the null check covers a destroy before the
            // server was created.
            localServer.stop();
        }
    }
}
