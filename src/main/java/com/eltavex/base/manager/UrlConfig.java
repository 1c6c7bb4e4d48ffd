package com.eltavex.base.manager;

/**
 * Description: 地址配置
 */
public class UrlConfig {

    /**
     * Lazily created singleton. The lock is taken on every call, so concurrent first calls get one
     * instance.
     */
    private static UrlConfig instance;

    private String baseUrl = "https://game-api.example";

    public static UrlConfig getInstance() {
        synchronized (UrlConfig.class) {
            if (instance == null) {
                instance = new UrlConfig();
            }
        }
        return instance;
    }

    /**
     * Points the game API elsewhere, such as a server on this machine for runs and tests.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getApiUrl() {
        return baseUrl + "/api/";
    }

    /**
     * 本地游戏地址
     */
    public String getLocalGameUrl() {
        return "http://127.0.0.1:55629/game/index.html";
    }
}
