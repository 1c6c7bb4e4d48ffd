package apistub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the game API server, on 127.0.0.1 at a free port: it records each POST it gets (path
 * and form fields) and answers 200 with a small JSON body.
 */
public class GameApiServer extends NanoHTTPD {

    public static class Post {
        public final String path;
        public final Map<String, String> fields;

        Post(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return "POST " + path + " " + fields;
        }
    }

    public final List<Post> posts = new CopyOnWriteArrayList<>();

    public GameApiServer() throws java.io.IOException {
        super("127.0.0.1", 0);
        start();
    }

    /** The base URL to hand to UrlConfig.setBaseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() == Method.POST) {
            try {
                session.parseBody(new HashMap<String, String>());
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
            }
            posts.add(new Post(session.getUri(), new HashMap<>(session.getParms())));
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":0,\"msg\":\"ok\"}");
    }
}
