/*
 * Checks that launching MainActivity starts the loopback game server on port 55629. The server
 * returns index.html as text/html with its title, gives 404 for a missing asset, and refuses
 * connections once the activity is destroyed.
 */
package com.eltavex.pick.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class LocalServerTest extends AppTestBase {

    private static HttpURLConnection get(String path) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:55629" + path).openConnection();
    }

    @Test
    public void servesBundledGameUntilActivityIsDestroyed() throws Exception {
        launch();
        HttpURLConnection page = get("/game/index.html");
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html", page.getContentType());
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<title>Game</title>"));
        // An asset absent from the bundle comes back as 404, not as an exception.
        assertEquals(404, get("/game/missing.js").getResponseCode());

        destroy();
        try {
            get("/game/index.html").getResponseCode();
            throw new AssertionError("the server still answers");
        } catch (ConnectException expected) {
        }
    }
}
