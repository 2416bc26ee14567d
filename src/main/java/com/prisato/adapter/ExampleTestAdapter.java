/*
 * Binds each ExampleTestInfo to a row of the caller's layout, showing its name and id in two text
 * views.
 */
package com.prisato.adapter;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.ExampleTestInfo;

import java.util.List;

public class ExampleTestAdapter extends BaseQuickAdapter<ExampleTestInfo, BaseViewHolder> {

    public ExampleTestAdapter(int layoutResId, List<ExampleTestInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ExampleTestInfo item) {

        // The id is joined with an empty string so it is passed as a String.
        helper.setText(R.id.tv_exampleList, item.getName()).setText(R.id.tv_exampleId, item.getId() + "");
    }
}
