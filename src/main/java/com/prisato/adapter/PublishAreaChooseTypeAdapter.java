/*
 * Supplies grid cells for choosing a resource type, each showing an icon, a name and a check mark
 * that is visible only for entries whose isChoose flag is set. The whole list is replaced through
 * setResourceTipBeans, which refreshes the grid. Until that call the adapter holds an empty list
 * and reports zero cells.
 */
package com.prisato.adapter;

import android.content.Context;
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

public class PublishAreaChooseTypeAdapter extends BaseAdapter {

    Context context;
    ArrayList<PublishResourceTipBean> resourceTipBeans = new ArrayList<>();

    public PublishAreaChooseTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear on the next refresh;
     * the list must not be null, since getCount calls size on it.
     */
    public void setResourceTipBeans(ArrayList<PublishResourceTipBean> resourceTipBeans) {
        this.resourceTipBeans = resourceTipBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resourceTipBeans.size();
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
        // A new cell is inflated on every call and the recycled view argument is ignored, so each
        // field is set from the current entry and no earlier state carries over.
        View itemView = LayoutInflater.from(context).inflate(R.layout.griditem_publish_area_choose_resource, null);
        ImageView imageView = itemView.findViewById(R.id.img_resource);
        TextView tv_title = itemView.findViewById(R.id.tv_name);
        ImageView img_choose = itemView.findViewById(R.id.img_choose);

        ImageLoaderUtils.load(context, resourceTipBeans.get(i).icon, imageView);
        tv_title.setText(resourceTipBeans.get(i).name);
        // GONE rather than INVISIBLE, so cells that are not chosen reserve no space for the check
        // mark.
        img_choose.setVisibility(resourceTipBeans.get(i).isChoose ? View.VISIBLE : View.GONE);
        return itemView;
    }
}
