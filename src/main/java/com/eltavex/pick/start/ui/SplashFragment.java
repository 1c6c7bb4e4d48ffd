/*
 * Keeps the splash on screen until three things hold at once: its 3-second timer has fired, the
 * privacy terms are agreed (from stored preferences or the first-run dialog), and no privacy-only
 * dialog is open. Each of the timer, the dialogs' callbacks and the stored-agreement path calls
 * tryDismissSplash, so whichever event comes last hands control to MainActivity.dismissSplash.
 * onViewCreated starts the timer and records first-run and version data; onActivityCreated then
 * binds the host activity and checks agreement.
 */
package com.eltavex.pick.start.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.kk.securityhttp.net.a.a;
import com.eltavex.base.R;
import com.eltavex.base.base.BaseFragment;
import com.eltavex.base.common.callback.RequestCallback;
import com.eltavex.base.common.model.ActivationModel;
import com.eltavex.base.common.params.DeviceParams;
import com.eltavex.base.utils.DeviceUtils;
import com.eltavex.base.utils.SpUtils;
import com.eltavex.pick.update.model.UpdateModel;
import com.umeng.analytics.MobclickAgent;

public class SplashFragment extends BaseFragment {

    // 启动页面
    private MainActivity activity;
    // 是否同意隐私协议
    private boolean privacyAgreed;
    // Splash的时间是否满足3秒
    private boolean splashTimeUp = false;
    private boolean privacyDialogShowing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordStartupInfo();

        TextView privacyView = (TextView) findViewById(R.id.privacy_tv);
        SpannableString contentSpan = new SpannableString("查看完整《服务协议》及《隐私政策》");
        // Indices 4 to 10 and 11 to 17 colour exactly the two bracketed titles in the 17-character
        // text.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#F9C829")), 4, 10,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#F9C829")), 11, 17,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyView.setText(contentSpan);
        // The timer is posted on the view, so it runs on the main thread three seconds after the
        // view is created.
        privacyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashTimeUp = true;
                tryDismissSplash();
            }
        }, 3000);

        // 展示隐私协议弹窗
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialogFromClick();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity is bound only here, so a dismissal attempt before this point finds it
        // null and does nothing.
        activity = (MainActivity) getActivity();
        checkPrivacyAgreement();
    }

    private void checkPrivacyAgreement() {
        // The stored flag lets later launches skip the dialog and go straight to the dismissal
        // check.
        privacyAgreed = SpUtils.getInstance().getBoolean("agree_privacy_service", false);
        if (!privacyAgreed) {// 未同意协议，显示弹框
            if (activity != null && !activity.isFinishing()) {
                PrivacyServiceDialog.create(activity)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setCallback(new PrivacyServiceDialog.PrivacyCallback() {
                            @Override
                            public void onAgree() {
                                // Agreement is stored before the dismissal check, so the dialog
                                // isn't shown again on the next launch.
                                privacyAgreed = true;
                                SpUtils.getInstance().putBoolean("agree_privacy_service", true);
                                tryDismissSplash();
                            }

                            @Override
                            public void onCancel() {
                                // Declining closes the activity, whose finish also exits through
                                // AppManager.
                                activity.finish();
                            }
                        }).show();
            }
        } else {
            tryDismissSplash();
        }
        // Runs right after the dialog is shown, without waiting for the user's answer.
        initStatistics();
    }

    /**
     * 弹出隐私协议弹窗
     */
    private void showPrivacyDialogFromClick() {
        if (activity != null && !activity.isFinishing()) {
            // This flag blocks dismissal while the privacy-only dialog is open. Its agree and cancel
            // callbacks clear it.
            privacyDialogShowing = true;
            PrivacyServiceDialog.create(activity)
                    .setPrivacyOnly()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setCallback(new PrivacyServiceDialog.PrivacyCallback() {
                        @Override
                        public void onAgree() {
                            // Agreeing here does not set privacyAgreed; it only lifts the block so
                            // a splash waiting on this dialog can close.
                            privacyDialogShowing = false;
                            tryDismissSplash();
                        }

                        @Override
                        public void onCancel() {
                            privacyDialogShowing = false;
                            tryDismissSplash();
                        }
                    }).show();
        }
    }

    private void initStatistics() {
        // 将公共参数交给网络库
        a.c(DeviceParams.getParams());
        onLaunchComplete();
    }

    /**
     * 记录应用的启动信息
     */
    private void recordStartupInfo() {
        // A stored 0 marks the first launch; it is replaced with 100 at once, so activation is
        // reported only once per install, and its result is ignored.
        int initFirst = SpUtils.getInstance().getInt("sp_first_start", 0);
        if (initFirst == 0) {
            // 首次，证明是新安装
            SpUtils.getInstance().putInt("sp_first_start", 100);

            // 上报激活
            ActivationModel.report(10009, null, "activation", new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        int preVerCode = SpUtils.getInstance().getInt("pre_ver_code", 0);
        // On first launch the stored previous version is 0, so no upgrade is reported; later
        // launches report only when the stored code is lower than the current one.
        if (preVerCode > 0) {
            if (preVerCode < DeviceUtils.getVersionCode()) {
                // 版本升级
                UpdateModel.reportUpdate("4");
            }
        }
        // Saved on every launch so the next start compares against this version.
        SpUtils.getInstance().putInt("pre_ver_code", DeviceUtils.getVersionCode());
    }

    private void tryDismissSplash() {
        // Checked from the timer and the dialogs' callbacks, so whichever comes last triggers
        // dismissal.
        if (splashTimeUp && privacyAgreed && !privacyDialogShowing) {
            // The null check covers calls that arrive before onActivityCreated binds the activity.
            if (activity != null) {
                activity.dismissSplash();
            }
        }
    }

    private void onLaunchComplete() {
    }

    @Override
    protected void onBaseInit() {
        super.onBaseInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause to the analytics agent so session timing stays matched.
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
