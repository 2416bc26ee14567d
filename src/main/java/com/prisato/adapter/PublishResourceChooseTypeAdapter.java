/*
 * Shows shop types in a grid, each with an image, a name and a check mark that appears when
 * isChoose is set. The list passed to setResourceTipBeans is kept by reference, so changes to
 * isChoose on those beans show after notifyDataSetChanged without setting the list again. null
 * becomes an empty list.
 */
package com.prisato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.bean.PublishResourceTipBean;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 发布 / 认证商铺时的商铺类型（可多选）：图标、名称，选中的显示对勾
 */
public class PublishResourceChooseTypeAdapter extends BaseAdapter {
    Context context;
    ArrayList<PublishResourceTipBean> resourceTipBeans = new ArrayList<>();

    public PublishResourceChooseTypeAdapter(Context context) {
        this.context = context;
    }

    public void setResourceTipBeans(ArrayList<PublishResourceTipBean> resourceTipBeans) {
        this.resourceTipBeans = resourceTipBeans == null ? new ArrayList<PublishResourceTipBean>() : resourceTipBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resourceTipBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return resourceTipBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_publish_resource_type, viewGroup, false);
        }
        ImageView img_resource = view.findViewById(R.id.img_resource);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView img_choose = view.findViewById(R.id.img_choose);
        PublishResourceTipBean tipBean = resourceTipBeans.get(i);
        // 服务器返回的类型带图片地址，本地的类型用 imageId
        if (!TextUtils.isEmpty(tipBean.icon)) {
            // A non-empty icon URL takes priority over imageId.
            ImageLoaderUtils.load(context, tipBean.icon, img_resource);
        } else if (tipBean.imageId != 0) {
            // With neither an icon nor an imageId, the view keeps whatever image a recycled row
            // last showed.
            img_resource.setImageResource(tipBean.imageId);
        }
        tv_name.setText(tipBean.name);
        // GONE rather than INVISIBLE, so an unselected row gives the check mark no space.
        img_choose.setVisibility(tipBean.isChoose ? View.VISIBLE : View.GONE);
        return view;
    }
}
