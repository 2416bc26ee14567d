/*
 * Lets the user edit a shop's description, prefilled from the intent's "text" extra, and hands the
 * result back to the screen that started it. The header's confirm button writes the field's text
 * into that same intent as "text", sets RESULT_OK and finishes. A text watcher enables confirm
 * only while the field has content. Back with an empty field leaves at once; otherwise it goes
 * through a yes-or-no dialog whose listener returns RESULT_CANCELED.
 */
package com.prisato.activity.publishResource;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;

/**
 * 编辑店铺描述
 */
public class EditShopDescriptionActivity extends BaseActivity {
    @BindView(R.id.et_info)
    EditText et_info;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, final TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("编辑店铺介绍");
        // Confirm starts grey. afterTextChanged below recolours it each time the text changes.
        mTvRight.setTextColor(Color.parseColor("#C8C8C8"));
        mTvRight.setText("确认");
        mTvRight.setVisibility(View.VISIBLE);
        mIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIntent() returns the launching intent, so the result reuses it and replaces
                // its "text" extra with the edited value. That value is an empty string if the
                // field is empty.
                setResult(RESULT_OK, getIntent().putExtra("text", et_info.getText().toString()));
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_description;
    }

    @Override
    protected void initViews() {
        // A null or empty extra leaves the field blank.
        String text = getIntent().getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            et_info.setText(text);
        }
        et_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables confirm and greys it. Any content enables it and turns it
                // gold. The watcher is added after setText, so the prefill does not trigger it.
                if (ObjectUtils.isEmpty(s)) {
                    mTvRight.setTextColor(Color.parseColor("#C8C8C8"));
                    mTvRight.setEnabled(false);

                } else {
                    mTvRight.setTextColor(Color.parseColor("#F4B442"));
                    mTvRight.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

    }

    /**
     * The response handlers are empty: this screen sends no request and only passes text back
     * through its result.
     */
    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }


    @Override
    public void onBackPressed() {
        // Empty means zero characters, so whitespace-only text counts as content and still takes
        // the dialog path.
        if (ObjectUtils.isEmpty(et_info.getText())) {
            super.onBackPressed();
        } else {
            YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(mContext, "您还未确认发布店铺介绍，确认退出？");
            yesOrNoDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving through this dialog's listener drops the unconfirmed text: the
                    // result is RESULT_CANCELED, which the caller does not apply.
                    setResult(RESULT_CANCELED, getIntent().putExtra("text", et_info.getText().toString()));
                    finish();
                    yesOrNoDialog.dismissDialog();
                }
            });
        }
    }
}
