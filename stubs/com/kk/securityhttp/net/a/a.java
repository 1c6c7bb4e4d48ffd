package com.kk.securityhttp.net.a;

import java.util.Map;

/**
 * Stand-in for the network library's parameter holder (the library is not served): c() keeps the
 * common parameters that the app hands to it.
 */
public class a {

    private static Map<String, String> params;

    public static void c(Map<String, String> commonParams) {
        params = commonParams;
    }
}
