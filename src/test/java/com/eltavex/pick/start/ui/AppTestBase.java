/*
 * Each test gets a fresh GameApiServer with UrlConfig pointed at it, and the @After hook destroys
 * any launched activity before stopping that server. Helpers advance the main looper by simulated
 * time, click dialog buttons and run what the click posted, poll for received POSTs, and read
 * private fields by reflection.
 */
package com.eltavex.pick.start.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltavex.base.manager.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import apistub.GameApiServer;

/** Starts the game API stand-in, points UrlConfig at it and launches MainActivity as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GameApiServer api;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startApi() throws Exception {
        api = new GameApiServer();
        UrlConfig.getInstance().setBaseUrl(api.getBaseUrl());
    }

    @After
    public void stopAll() {
        destroy();
        api.stop();
    }

    protected MainActivity launch() {
        // setup runs create, start and resume, so the returned activity is already on screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    protected void destroy() {
        if (controller != null) {
            // Follows the normal teardown order. Clearing controller makes a second call, such as
            // stopAll after a test's own destroy, do nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected static void idle(long millis) {
        // Runs main-looper tasks due within the given simulated time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling zero runs what the click posted without moving the clock.
        idle(0);
    }

    protected void awaitPosts(int count) throws InterruptedException {
        // Polls up to 250 times at 20ms, about five seconds. It returns quietly if the count is
        // not reached, leaving the failure to the test's own assertions.
        for (int i = 0; i < 250 && api.posts.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    protected static Object field(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        // Lets private fields be read. For a static field, target is null.
        field.setAccessible(true);
        return field.get(target);
    }
}
