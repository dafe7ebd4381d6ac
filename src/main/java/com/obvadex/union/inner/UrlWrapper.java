/*
 * Builds the base URL for SDK requests. The union.sdk.host system property overrides the host
 * chosen by sIsTest, and it is read once at class load.
 */
package com.obvadex.union.inner;

public class UrlWrapper {
    private static boolean sIsTest = false;

    private static final String TEST_HOST = "http://192.168.2.161:8081";
    private static final String ONLINE_HOST = "https://sdk.union-service.example";
    private static final String SERVER_HOST = System.getProperty("union.sdk.host", sIsTest ? TEST_HOST : ONLINE_HOST);
    public static final String SDK_URL = SERVER_HOST + "/";
}
