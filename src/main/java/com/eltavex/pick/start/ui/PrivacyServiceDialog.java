/*
 * Builder-style wrapper around a Dialog that shows the service agreement and privacy policy with
 * Agree and Cancel buttons. The setters only record options and return this. show picks the text,
 * hides Cancel in policy-only mode, and wires both buttons to dismiss and then call the callback.
 * It then sizes the dialog and shows it.
 */
package com.eltavex.pick.start.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltavex.base.R;
import com.eltavex.base.utils.DeviceUtils;

/**
 * 服务协议及隐私政策弹窗。privacyOnly时只展示隐私政策和同意按钮
 */
public class PrivacyServiceDialog {

    public interface PrivacyCallback {
        void onAgree();

        void onCancel();
    }

    private final Dialog dialog;
    private boolean privacyOnly;
    private PrivacyCallback callback;

    /**
     * The constructor is private, so instances come from create. The layout is set here so that
     * show can find its views.
     */
    private PrivacyServiceDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
    }

    public static PrivacyServiceDialog create(Activity activity) {
        return new PrivacyServiceDialog(activity);
    }

    /**
     * A one-way switch: nothing clears it once set.
     */
    public PrivacyServiceDialog setPrivacyOnly() {
        privacyOnly = true;
        return this;
    }

    public PrivacyServiceDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyServiceDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PrivacyServiceDialog setCallback(PrivacyCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        TextView contentView = dialog.findViewById(R.id.privacy_content_tv);
        String policy = dialog.getContext().getString(R.string.privacy_policy);
        // In full mode the agreement text comes first and the policy follows in the same string.
        contentView.setText(privacyOnly ? policy
                : dialog.getContext().getString(R.string.privacy_service_agreement) + policy);
        View cancelView = dialog.findViewById(R.id.privacy_cancel_btn);
        // GONE rather than INVISIBLE, so the hidden button takes no space and Agree is the only
        // choice.
        cancelView.setVisibility(privacyOnly ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so a callback that finishes the
                // activity or ends the process does not leave it open.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.findViewById(R.id.privacy_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });
        // DeviceUtils sets the width before showing; DeviceUtilsTest lists the widths it gives per
        // screen width.
        DeviceUtils.adjustDialogWidth(dialog);
        dialog.show();
    }
}
