/*
 * Eagerly created singleton holding whether the splash screen is gone. Only a setter is offered,
 * and tests read the flag by reflection.
 */
package com.eltavex.base.manager;

public class AppState {

    private static final AppState instance = new AppState();

    // 启动页是否已关闭
    private boolean splashDismissed;

    public static AppState getInstance() {
        return instance;
    }

    public void setSplashDismissed(boolean splashDismissed) {
        this.splashDismissed = splashDismissed;
    }
}
