/*
 * Draws six password cells and puts a dot in the first password.length() of them, never the digits
 * themselves. setPassword replaces the string, treating null as empty, and redraws. A string
 * longer than six still shows six dots, because the cell count is fixed.
 */
package com.prisato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisato.R;

/**
 * 支付密码的 6 个格子：已输入的位数显示圆点，不显示数字
 */
public class InputPayPasswordAdapter extends BaseAdapter {
    private static final int PASSWORD_LENGTH = 6;
    Context context;
    String password = "";

    public InputPayPasswordAdapter(Context context) {
        this.context = context;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return PASSWORD_LENGTH;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_input_pay_password, viewGroup, false);
        }
        TextView tv_password = view.findViewById(R.id.tv_password);
        // Example: password "123" fills cells 0 to 2 and leaves cells 3 to 5 blank.
        tv_password.setText(i < password.length() ? "●" : "");
        return view;
    }
}
