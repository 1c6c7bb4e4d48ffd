/*
 * Base for fragments whose subclass supplies a layout id and a view setup step. onCreateView
 * inflates the layout into mRootView and only then runs initViews through onBaseInit, so
 * findViewById works from initViews on.
 */
package com.eltavex.base.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        onBaseInit();
        return mRootView;
    }

    protected void onBaseInit() {
        initViews();
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
