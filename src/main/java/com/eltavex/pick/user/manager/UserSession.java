/*
 * Singleton that gives a device id. A random UUID is made on the first request and kept in
 * preferences under device_id, so later calls and later launches return the same value.
 */
package com.eltavex.pick.user.manager;

import com.eltavex.base.utils.SpUtils;

import java.util.UUID;

public class UserSession {

    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * 设备id，首次生成后保存在SpUtils中
     */
    public String getDeviceId() {
        String deviceId = SpUtils.getInstance().getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("device_id", deviceId);
        }
        return deviceId;
    }
}
