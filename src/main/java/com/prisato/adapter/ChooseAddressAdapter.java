/*
 * Feeds a ListView of address choices from one of two lists, nearby POI items or search tips. A
 * flag decides which list getCount and getView read. Replacing either list switches the flag to
 * match and clears the selection. The one row whose index equals selectedIndex shows a check mark.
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

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.prisato.R;

import java.util.ArrayList;

public class ChooseAddressAdapter extends BaseAdapter {
    Context context;
    ArrayList<PoiItem> choosePoiInfos = new ArrayList<>();
    PoiItem poiItem;
    /**
     * -1 means no row is checked, since no row index can match it.
     */
    private int selectedIndex = -1;
    ArrayList<Tip> tips = new ArrayList<>();//搜索结果
    boolean isSearchAddress = false;

    public ChooseAddressAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The list is kept by reference, so a later null call clears that same caller-owned instance
     * in place.
     */
    public void setChoosePoiInfos(ArrayList<PoiItem> choosePoiInfos) {
        if (choosePoiInfos == null) {
            this.choosePoiInfos.clear();
        } else {
            this.choosePoiInfos = choosePoiInfos;
        }
        isSearchAddress = false;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setTips(ArrayList<Tip> tips) {
        if (tips == null) {
            this.tips.clear();
        } else {
            this.tips = tips;
        }
        selectedIndex = -1;
        // Setting tips always switches to search mode, even when null is passed and the list ends
        // up empty.
        isSearchAddress = true;
        notifyDataSetChanged();
    }

    /**
     * Unlike the list setters, this keeps selectedIndex, so a checked index carries over to the
     * other list.
     */
    public void setSearchAddress(boolean searchAddress) {
        isSearchAddress = searchAddress;
        notifyDataSetChanged();
    }

    public ArrayList<PoiItem> getChoosePoiInfos() {
        return choosePoiInfos;
    }

    public ArrayList<Tip> getTips() {
        return tips;
    }

    public boolean isSearchAddress() {
        return isSearchAddress;
    }

    @Override
    public int getCount() {
        if (isSearchAddress) {
            return tips.size();
        }
        return choosePoiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every row, so callers read rows through getChoosePoiInfos or getTips by
        // position, which is also the row id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is ignored, so a blank title or
        // snippet simply leaves the layout's default text.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_search_address, null);
        TextView tv_addressName = view.findViewById(R.id.tv_addressName);
        TextView tv_addressDetails = view.findViewById(R.id.tv_addressDetails);
        ImageView img_choose = view.findViewById(R.id.img_choose);

        if (!isSearchAddress) {
            if (choosePoiInfos.get(position) != null && !TextUtils.isEmpty(choosePoiInfos.get(position).getTitle())) {
                tv_addressName.setText(choosePoiInfos.get(position).getTitle());
            }
            if (choosePoiInfos.get(position) != null && !TextUtils.isEmpty(choosePoiInfos.get(position).getSnippet())) {
                tv_addressDetails.setText(choosePoiInfos.get(position).getSnippet());
            }
        } else {
            if (!TextUtils.isEmpty(tips.get(position).getName())) {
                tv_addressName.setText(tips.get(position).getName());
            }
            if (!TextUtils.isEmpty(tips.get(position).getAddress())) {
                tv_addressDetails.setText(tips.get(position).getAddress());
            }
        }

        // For example, with selectedIndex 2 only row 2 shows img_choose; after a list reset to -1,
        // no row does.
        img_choose.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        return view;
    }
}
