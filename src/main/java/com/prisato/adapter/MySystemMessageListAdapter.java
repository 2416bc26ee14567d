/*
 * Binds each system notification into a row of text, creation time and an optional picture,
 * reading all three from the item's doubly nested content object. The picture view is hidden when
 * the image URL is empty or null, and the loader is called only when a URL is present.
 */
package com.prisato.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.res.ServiceNotifyMessageInfo;
import com.prisato.utils.ImageLoaderUtils;

import java.util.List;

public class MySystemMessageListAdapter extends BaseQuickAdapter<ServiceNotifyMessageInfo, BaseViewHolder> {


    public MySystemMessageListAdapter(List<ServiceNotifyMessageInfo> data) {
        super(R.layout.listitem_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceNotifyMessageInfo item) {
        // Visibility is set on every bind, so a recycled row that showed a picture hides it again
        // for an item without one.
        helper.setVisible(R.id.imageView, !TextUtils.isEmpty(item.getContent().getContent().getImage()));
        if (!TextUtils.isEmpty(item.getContent().getContent().getImage())){
            ImageLoaderUtils.loadWithOutDefaultColor(mContext, item.getContent().getContent().getImage(), (ImageView) helper.getView(R.id.imageView));
        }
        helper
                .setText(R.id.tv_content, item.getContent().getContent().getContent())
                .setText(R.id.tv_time, item.getCreateAt());
    }
}
