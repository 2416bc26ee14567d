/*
 * Lists menu entries whose icon, title and description are resource names, resolved each time a
 * row is drawn. The icon goes through GetResourceUtils.getDrawableId, and both texts through
 * getIdentifier under this package's string type. setMenuInfos keeps the given list itself rather
 * than a copy, and null becomes an empty list.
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
import com.prisato.bean.MainMenuInfo;
import com.prisato.utils.GetResourceUtils;

import java.util.ArrayList;

/**
 * 首页“开通”菜单：MainMenuInfo 里存的是资源名，按名字取图标（drawable）、标题和描述（string）
 */
public class MainOpenMenuAdapter extends BaseAdapter {
    Context context;
    ArrayList<MainMenuInfo> menuInfos = new ArrayList<>();

    public MainOpenMenuAdapter(Context context) {
        this.context = context;
    }

    public void setMenuInfos(ArrayList<MainMenuInfo> menuInfos) {
        this.menuInfos = menuInfos == null ? new ArrayList<MainMenuInfo>() : menuInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return menuInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_open_menu, viewGroup, false);
        }
        ImageView img_icon = view.findViewById(R.id.img_icon);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_description = view.findViewById(R.id.tv_description);
        MainMenuInfo menuInfo = menuInfos.get(i);
        int iconId = GetResourceUtils.getDrawableId(context, menuInfo.getIcon());
        // A zero id means no drawable was found; the image is then left unchanged, which on a
        // recycled row is the previous entry's icon.
        if (iconId != 0) {
            img_icon.setImageResource(iconId);
        }
        tv_title.setText(getStringByName(menuInfo.getTitle()));
        tv_description.setText(getStringByName(menuInfo.getDescription()));
        return view;
    }

    private String getStringByName(String name) {
        // getIdentifier returns 0 for an unknown name, which becomes an empty string instead of a
        // lookup error.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
