/*
 * Tests the reports sent to the game API. A first launch posts one activation with code 10009, no
 * value and the device parameters, and a second launch posts nothing more. An update report
 * carries its type as value. A report's callback gets the body on 200 and the status on any other
 * answer.
 */
package com.eltavex.pick.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltavex.base.common.callback.RequestCallback;
import com.eltavex.base.common.model.ActivationModel;
import com.eltavex.base.manager.UrlConfig;
import com.eltavex.pick.LsApplication;
import com.eltavex.pick.server.LocalHttpServer;
import com.eltavex.pick.update.model.UpdateModel;
import com.eltavex.pick.user.manager.UserSession;
import com.kk.securityhttp.net.a.a;

import org.junit.Test;

import java.util.Map;

import apistub.GameApiServer;

public class StartupReportTest extends AppTestBase {

    /**
     * Reads the static field params of a by reflection, hence the null target, and returns its
     * device_id entry.
     */
    @SuppressWarnings("unchecked")
    private static String commonDeviceId() throws Exception {
        return ((Map<String, String>) field(a.class, "params", null)).get("device_id");
    }

    @Test
    public void firstLaunchReportsActivationOnceWithStableDeviceParams() throws Exception {
        launch();
        awaitPosts(1);
        GameApiServer.Post post = api.posts.get(0);
        // getDeviceId returns the stored id, so it must equal the id the launch posted.
        String deviceId = UserSession.getInstance().getDeviceId();
        assertEquals("/api/activation", post.path);
        assertEquals("10009", post.fields.get("code"));
        // report was given no value, so the key is absent rather than empty.
        assertFalse(post.fields.containsKey("value"));
        assertEquals(deviceId, post.fields.get("device_id"));
        assertEquals("1", post.fields.get("version_code"));
        assertEquals("com.ttap.xiansheng", post.fields.get("package_name"));
        assertEquals(deviceId, commonDeviceId());

        destroy();
        launch();
        // The absence of a post cannot be polled for, so a fixed wait is used before checking that
        // the count is still one.
        Thread.sleep(500);
        assertEquals(1, api.posts.size());
        assertEquals(deviceId, commonDeviceId());
    }

    @Test
    public void updateReportCarriesItsType() throws Exception {
        // reportUpdate uses action update and sends its argument as value.
        UpdateModel.reportUpdate("4");
        awaitPosts(1);
        assertEquals("/api/update", api.posts.get(0).path);
        assertEquals("4", api.posts.get(0).fields.get("value"));
    }

    @Test
    public void callbackGetsBodyOnSuccessAndStatusOnError() throws Exception {
        final Object[] answer = new Object[2];
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                answer[0] = o;
            }

            @Override
            public void onError(int code, String msg) {
                answer[1] = code;
            }
        };
        // This first report goes to the API server and should succeed with a body containing
        // "code":0.
        ActivationModel.report(10009, null, "activation", callback);
        // The local game server has no asset at /api/activation, so it answers 404.
        LocalHttpServer gameServer = new LocalHttpServer(LsApplication.getInstance(), 55629);
        gameServer.start();
        // The URL is read on the worker thread before posting, so waiting for the post keeps this
        // report aimed at the API server.
        awaitPosts(1);
        // The second report now reaches the game server, and its 404 goes to onError.
        UrlConfig.getInstance().setBaseUrl("http://127.0.0.1:55629");
        ActivationModel.report(10009, null, "activation", callback);
        // Both answers arrive through main-looper posts, so the loop idles the looper while
        // waiting, up to about five seconds.
        for (int i = 0; i < 250 && (answer[0] == null || answer[1] == null); i++) {
            Thread.sleep(20);
            idle(0);
        }
        gameServer.stop();
        assertTrue(((String) answer[0]).contains("\"code\":0"));
        assertEquals(404, answer[1]);
    }
}
