/*
 * NanoHTTPD server on the loopback address that serves bundled game assets. The request URI minus
 * its leading slash is the asset path, and an asset that cannot be opened gives a plain-text 404.
 */
package com.eltavex.pick.server;

import android.content.Context;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地HTTP服务器，从assets提供内置的游戏文件
 */
public class LocalHttpServer extends NanoHTTPD {

    private final Context context;

    public LocalHttpServer(Context context, int port) {
        super("127.0.0.1", port);
        this.context = context.getApplicationContext();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // /game/index.html 对应 assets 中的 game/index.html
        String path = session.getUri().substring(1);
        try {
            // The MIME type comes from the file extension, and chunked transfer means the asset
            // length need not be known.
            return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(path), context.getAssets().open(path));
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
    }
}
