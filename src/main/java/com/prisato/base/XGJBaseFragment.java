/*
 * Gives each subclass one fixed setup sequence: inflate the layout, hand the shared header views
 * to initHead, then run the remaining init hooks. The inflated root is kept across view
 * re-creation, so unless isInvalidateView returns true the hooks run only the first time.
 * Navigation and the posting-progress dialog both take their context from initContext, falling
 * back to the host activity.
 */
package com.prisato.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.dialog.PostLoadingDialog;

/**
 * 所有 Fragment 的基类：加载布局后依次调用 initHead / initView / initViewHaveSaved / setListener
 */
public abstract class XGJBaseFragment extends Fragment {
    private View rootView;
    private PostLoadingDialog postLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 布局只加载一次，除非子类要求每次重建
        if (rootView != null && !isInvalidateView()) {
            // A cached root is still attached to its previous container, and adding a view that
            // already has a parent throws, so it is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getContentViewID(), container, false);
        // Header views are found by fixed ids, so a layout without a header passes nulls, and the
        // left image slot is always null.
        initHead(rootView.findViewById(R.id.ll_head_back), rootView.findViewById(R.id.tv_head_title),
                null, rootView.findViewById(R.id.tv_head_right), rootView.findViewById(R.id.iv_head_right));
        initView(rootView);
        initViewHaveSaved(rootView, savedInstanceState);
        setListener(rootView);
        return rootView;
    }

    protected abstract int getContentViewID();

    protected abstract void initView(View view);

    protected abstract Context initContext();

    protected abstract void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight);

    /**
     * Returning true rebuilds the view and reruns every init hook on each onCreateView.
     */
    protected abstract boolean isInvalidateView();

    protected void initViewHaveSaved(View view, Bundle savedInstanceState) {
    }

    protected void setListener(View view) {
    }

    /**
     * initContext 返回 null 时用所在的 Activity
     */
    private Context getHostContext() {
        Context context = initContext();
        return context != null ? context : getActivity();
    }

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(getHostContext(), clazz));
    }

    protected void showPostProgressDialog() {
        // The dialog is created once and reused, so later calls only show it again.
        if (postLoadingDialog == null) {
            postLoadingDialog = new PostLoadingDialog(getHostContext());
        }
        postLoadingDialog.show();
    }

    protected void dismissPostProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (postLoadingDialog != null) {
            postLoadingDialog.dismiss();
        }
    }
}
