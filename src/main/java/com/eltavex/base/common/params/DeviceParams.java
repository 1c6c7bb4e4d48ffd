/*
 * Builds a new mutable map of the device fields that every report carries: device id, version
 * code, package name and network type, all as strings. Each call returns a new map for the caller
 * to extend.
 */
package com.eltavex.base.common.params;

import com.eltavex.base.utils.DeviceUtils;
import com.eltavex.pick.LsApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共设备参数
 */
public class DeviceParams {

    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtils.getDeviceId(LsApplication.getInstance()));
        params.put("version_code", String.valueOf(DeviceUtils.getVersionCode()));
        params.put("package_name", DeviceUtils.getPackageName());
        params.put("network_type", String.valueOf(DeviceUtils.getNetworkType()));
        return params;
    }
}
