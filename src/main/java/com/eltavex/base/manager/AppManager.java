/*
 * Eagerly created singleton whose exit ends the app by killing its own process.
 */
package com.eltavex.base.manager;

import android.os.Process;

public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 退出应用，结束本进程
     */
    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
