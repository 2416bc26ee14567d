/*
 * Header for a resource's details screen that shows a praise count and up to eight circular
 * avatars of the people who praised it, and fills an external TabLayout with tabs. setResourceInfo
 * is the entry point: it stores the listener, fills the praise views, then builds tabs from the
 * shop's valid goods types. With goods types the tabs are 详情, 评价, then one per goods type, each
 * tagged with its position; without, only 详情 and 评价 are added. Selecting a tab highlights it and
 * passes its tag to the TabClickItemListener.
 */
package com.prisato.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.bean.GoodsTypeInfo;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.PraiseInfo;
import com.prisato.bean.PraisesListInfo;
import com.prisato.bean.ShopInfo;
import com.prisato.interfacepackage.TabClickItemListener;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class MyAreaDetailsHeaderView extends LinearLayout {

    View tab_line_1;
    View tab_line_2;
    View no_tab_line;
    TabClickItemListener tabClickItemListener;
    HomeResourceInfo resourceInfo;
    TextView tv_praiseCount;
    LinearLayout ll_praisePersons;
    TextView tv_slideOut;

    public MyAreaDetailsHeaderView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates layout_area_details_header, so the child fields found in
     * onFinishInflate exist only when the view is built through it.
     */
    public MyAreaDetailsHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_area_details_header,this);
    }

    public MyAreaDetailsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tab_line_1 = findViewById(R.id.tab_line_1);
        tab_line_2 = findViewById(R.id.tab_line_2);
        no_tab_line = findViewById(R.id.no_tab_line);
        tv_praiseCount = findViewById(R.id.tv_praiseCount);
        ll_praisePersons = findViewById(R.id.ll_praisePersons);
        tv_slideOut = findViewById(R.id.tv_slideOut);
    }

    public void setResourceInfo(HomeResourceInfo resourceInfo, TabClickItemListener tabClickItemListener, TabLayout tabLayout){
        this.resourceInfo = resourceInfo;
        this.tabClickItemListener = tabClickItemListener;
        // A null praise list shows "0"; otherwise the total is concatenated into text.
        tv_praiseCount.setText(resourceInfo.getPraises() == null? "0" : resourceInfo.getPraises().getTotal() + "");
        setPraises(resourceInfo.getPraises());

        setGoodsTypeInfos(resourceInfo.getShop(), tabLayout);
    }

    private void setGoodsTypeInfos(ShopInfo shopInfo, TabLayout tabLayout){
        ArrayList<GoodsTypeInfo> goodsTypeInfos = null;
        if(shopInfo == null)
            goodsTypeInfos = null;
        else{
            goodsTypeInfos = shopInfo.getValidGoodsType();
        }
        // Falls back to the two fixed tabs when there is no shop or the shop has no valid goods
        // types.
        if(shopInfo == null || goodsTypeInfos == null || goodsTypeInfos.size() == 0){
            tab_line_1.setVisibility(View.GONE);
            tab_line_2.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            no_tab_line.setVisibility(View.VISIBLE);
            // The 详情 tab starts highlighted, with accent color and visible underline, and is
            // tagged 0; 评价 below is tagged 1 and keeps the layout's default styling.
            TabLayout.Tab tabDetails = tabLayout.newTab();
            tabDetails.setCustomView(R.layout.layout_shop_tab_item);
            TextView textView = (TextView) tabDetails.getCustomView().findViewById(R.id.tv_tab);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_f4af31));
            tabDetails.getCustomView().findViewById(R.id.line).setVisibility(VISIBLE);
            textView.setText("详情");
            tabDetails.setTag(0);
            tabLayout.addTab(tabDetails);
            TabLayout.Tab tabReviews = tabLayout.newTab();
            tabReviews.setCustomView(R.layout.layout_shop_tab_item);
            TextView textView1 = (TextView) tabReviews.getCustomView().findViewById(R.id.tv_tab);
            View line = tabReviews.getCustomView().findViewById(R.id.line);
            textView1.setText("评价");
            tabReviews.setTag(1);
            tabLayout.addTab(tabReviews);
        }else{
            tab_line_1.setVisibility(View.VISIBLE);
            tab_line_2.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            no_tab_line.setVisibility(View.GONE);
            // Fewer than 4 goods types (at most 5 tabs) use fixed width; e.g. 3 types give 5 fixed
            // tabs, 4 types give 6 scrollable tabs.
            if(goodsTypeInfos.size() < 4)
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            else
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Clears earlier tabs so that rebuilding with new data does not add to them.
            tabLayout.removeAllTabs();
            // Runs size + 2 times because the first two tabs are 详情 and 评价; tab i from 2 on shows
            // goods type i - 2, e.g. tab 2 shows goods type 0.
            for(int i = 0; i < goodsTypeInfos.size() + 2; i ++){
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(R.layout.layout_shop_tab_item);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                View line = tab.getCustomView().findViewById(R.id.line);
                if(i == 0 || i == 1){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    if(i == 0){
                        textView.setTextColor(getContext().getResources().getColor(R.color.color_f4af31));
                        line.setVisibility(View.VISIBLE);
                        textView.setText("详情");
                    }else{
                        textView.setTextColor(getContext().getResources().getColor(R.color.black));
                        textView.setText("评价");
                    }
                }else{
                    line.setVisibility(View.GONE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setTextColor(getContext().getResources().getColor(R.color.black));
                    textView.setText(goodsTypeInfos.get(i - 2).getName());
                }
                // The tag equals the tab's position, and it is what the listener receives on
                // selection.
                tab.setTag(i);
                tabLayout.addTab(tab);
            }
        }

        // Selection turns the tab's text to the accent color, shows its underline and reports its
        // tag; unselection reverts the color to black and hides the underline.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    View line = tab.getCustomView().findViewById(R.id.line);
                    line.setVisibility(VISIBLE);
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_f4af31));
                    tabClickItemListener.onClickTabListener(tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Every tab added above has a custom view, so this lookup finds the text and line
                // views.
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                View line = tab.getCustomView().findViewById(R.id.line);
                line.setVisibility(GONE);
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Clears old avatars first so repeated calls do not stack them.
     */
    private void setPraises(PraisesListInfo praises){
        ll_praisePersons.removeAllViews();
        // With no praise list, both the avatar row and tv_slideOut are hidden.
        if(praises == null || praises.getPraises() == null){
            ll_praisePersons.setVisibility(View.GONE);
            tv_slideOut.setVisibility(View.GONE);
            return;
        }
        ll_praisePersons.setVisibility(View.VISIBLE);
        // tv_slideOut shows only with more than 8 praises; exactly 8 keeps it hidden.
        if(praises.getPraises().size() > 8)
            tv_slideOut.setVisibility(View.VISIBLE);
        else
            tv_slideOut.setVisibility(View.GONE);

        // Draws min(size, 8) avatars, e.g. 12 praises give 8 avatars plus a visible tv_slideOut.
        for(int i = 0; i < (praises.getPraises().size() < 8 ? praises.getPraises().size() : 8); i ++){
            ImageView imageView = new ImageView(getContext());
            // The view is added before its params are read, because addView assigns LinearLayout
            // default params that the next line casts and edits.
            ll_praisePersons.addView(imageView);
            LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            // Each avatar is a 35dp square with a 15dp left margin, converted to pixels.
            params.width = DensityUtil.dip2px(getContext(), 35);
            params.height = params.width;
            params.setMargins(DensityUtil.dip2px(getContext(), 15), 0, 0, 0);
            ImageLoaderUtils.setCircleImageBitmap(getContext(), imageView, praises.getPraises().get(i).getHeadImage());
            // Each iteration captures its own PraiseInfo, so each avatar opens the page of its own
            // user under the USER_ID extra.
            PraiseInfo praiseInfo = praises.getPraises().get(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(), PersonHomepageActivity.class)
                            .putExtra("USER_ID", praiseInfo.getUserId()));
                }
            });
        }
    }

    /**
     * selectIndex must be a position of a tab built above; select() then runs the selection
     * listener, which restyles the tab and reports its tag.
     */
    public void setTabSelect(int selectIndex, TabLayout tabLayout){
         tabLayout.getTabAt(selectIndex).select();
    }


}
