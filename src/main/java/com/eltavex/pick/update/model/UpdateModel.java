/*
 * Reports an update of the given type to the update action, with no callback.
 */
package com.eltavex.pick.update.model;

import com.eltavex.base.common.model.ActivationModel;

public class UpdateModel {

    /**
     * 上报版本升级
     */
    public static void reportUpdate(String type) {
        ActivationModel.report(10009, type, "update", null);
    }
}
