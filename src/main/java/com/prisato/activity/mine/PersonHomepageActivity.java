/*
 * Shows another user's public profile: avatar, name, introduction, certification badges, follow
 * and fan counts, and three tabbed pages. The user id comes in the intent. initViews requests the
 * profile, and the header is filled and the pager built only once that response reaches
 * successResponse, with every page given the loaded UserInfo. The share, chat and follow buttons
 * act on that stored userInfo. Following is toggled by a POST or DELETE on one endpoint, and its
 * success flips the local flag and label without fetching the profile again.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.activity.chat.ChatActivity;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.UserInfo;
import com.prisato.dialog.ShareDialog;
import com.prisato.fragment.MyAreaFragment;
import com.prisato.fragment.MyBookFragment;
import com.prisato.fragment.MyCommentFragment;
import com.prisato.http.BaseRes;
import com.prisato.res.AttentionRes;
import com.prisato.res.GetUserInfoRes;
import com.prisato.utils.ImageLoaderUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人主页界面
 */

public class PersonHomepageActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.img_identity)
    ImageView img_identity;
    @BindView(R.id.img_profession)
    ImageView img_profession;
    @BindView(R.id.img_merchant)
    ImageView img_merchant;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_attentionInfo)
    TextView tv_attentionInfo;
    @BindView(R.id.tv_introduce)
    TextView tv_introduce;
    @BindView(R.id.rb_star)
    RatingBar rb_star;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_transpond)
    ImageView img_transpond;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.tv_sendMessage)
    TextView tv_sendMessage;

    /**
     * Rebuilt each time a profile response arrives; it holds the fragments list itself.
     */
    FragmentAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels indexed by tab position; this array must have at least as many entries as there
     * are pages, three each here.
     */
    String[] titles = {"地点", "路书", "评论"};
    /**
     * Fallback id sent when the intent carries no extras.
     */
    String userId = "-1";
    /**
     * Null until the info response arrives; the share, chat and follow clicks all read it and do
     * nothing before then.
     */
    UserInfo userInfo;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_homepage;
    }

    @Override
    protected void initViews() {
        if(getIntent().getExtras() != null){
            // If the extras exist but lack USER_ID, getString returns null and overwrites the
            // fallback.
            userId = getIntent().getExtras().getString("USER_ID");
        }
        // Requested from initViews, so the profile loads once per creation rather than on every
        // resume.
        getUserInfo();
    }

    private void flushPerson(UserInfo userInfo){
        ImageLoaderUtils.setCircleImageBitmap(mContext,img_head,userInfo.getHeadImage());
        tv_name.setText(userInfo.getNickName());
        // An empty introduction leaves whatever text the view already shows.
        if(!TextUtils.isEmpty(userInfo.getComment()))tv_introduce.setText(userInfo.getComment());
        // Each badge is selected only when its flag is exactly 1, so the image's selected state
        // shows that certification.
        img_identity.setSelected(userInfo.getNameCer() == 1);
        img_profession.setSelected(userInfo.getJobCer() == 1);
        img_merchant.setSelected(userInfo.getShopCer() == 1);
        // For example, 3 followed and 12 fans gives "3关注\t|\t12粉丝".
        tv_attentionInfo.setText(userInfo.getGodsCount() + "关注" + "\t|\t" + userInfo.getFansCount() + "粉丝");
        // A flag of 0 means not yet followed and offers "+关注"; any other value offers to unfollow.
        tv_attention.setText(userInfo.getIsGod() == 0 ? "+关注":"取消关注");
        // Hidden when the profile belongs to the signed-in user; the check is skipped when no one
        // is signed in.
        if(MyApplication.getUserInfo() != null && userId.equals(MyApplication.getUserInfo().getId()))tv_attention.setVisibility(View.GONE);
    }

    private void getUserInfo(){
        HashMap<String,String>map = new HashMap<>();
        map.put("userId",userId);
        okHttpClient.getParams("/v10/user/info",map, GetUserInfoRes.class);
    }

    private void initViewPager(UserInfo userInfo) {
        // Cleared first so a later profile response rebuilds the pages; without it the list would
        // grow beyond three and beyond the titles array.
        fragments.clear();
        Fragment myAreaFragment = new MyAreaFragment();
        Bundle myAreaBundle = new Bundle();
        // Each page receives the whole UserInfo object under the key "USER_ID", not the id string.
        myAreaBundle.putSerializable("USER_ID",userInfo);
        myAreaFragment.setArguments(myAreaBundle);
        fragments.add(myAreaFragment);
        Fragment myBookFragment = new MyBookFragment();
        Bundle myBookBundle = new Bundle();
        myBookBundle.putSerializable("USER_ID",userInfo);
        myBookFragment.setArguments(myBookBundle);
        fragments.add(myBookFragment);
        Fragment myCommentFragment = new MyCommentFragment();
        Bundle myCommentBundle = new Bundle();
        myCommentBundle.putSerializable("USER_ID",userInfo);
        myCommentFragment.setArguments(myCommentBundle);
        fragments.add(myCommentFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 3, every page stays alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // 获取所有选项卡
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A custom view replaces the default tab look, so the underline and label are set by
            // hand below.
            tab.setCustomView(R.layout.layout_shop_tab_item);
            // Only the first tab shows its underline at the start, matching the page that is shown
            // first.
            if (i == 0) {
                View view = tab.getCustomView().findViewById(R.id.line);
                view.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(tab.getPosition());
            }
            TextView tv_tab_item = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            tv_tab_item.setText(titles[i]);
        }

        // The selected tab shows its underline and moves the pager, and the unselected one hides
        // its underline, which keeps the underline on the current tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View view = tab.getCustomView().findViewById(R.id.line);
                    view.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No null check is needed here, because the loop above gives every tab a custom
                // view before this listener is attached.
                View view = tab.getCustomView().findViewById(R.id.line);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 获取viewPager页面显示监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置指示器自动填充, 以适应宽度
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setCurrentItem(0);
    }


    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        img_close.setOnClickListener(this);
        img_transpond.setOnClickListener(this);
        tv_sendMessage.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
    }

    /**
     * Chooses the verb from the current flag: 0 posts a follow and any other value deletes it,
     * both on /v10/god with the profile id as godId.
     */
    private void attentionOrDisAttention(){
        HashMap<String,String>map = new HashMap<>();
        map.put("godId",userId);
        if(userInfo.getIsGod() == 0){
            okHttpClient.postParams("/v10/god",map,AttentionRes.class);
        }else {
            okHttpClient.deleteParams("/v10/god",map,AttentionRes.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch; img_close is exempt so the screen can always be left, even if
        // the profile request never succeeds.
        if (userInfo == null && v.getId() != R.id.img_close) return;
        switch (v.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.img_transpond:
                // Built from the loaded id and avatar with a fixed caption; the dialog title is
                // then set to the nickname.
                ShareDialog shareDialog = new ShareDialog(this, 3,userInfo.getId(),"此君有一堆好玩的路线，快来关注哦~",
                        userInfo.getHeadImage());
                shareDialog.setTitle(userInfo.getNickName());
                break;
            case R.id.tv_attention:
                attentionOrDisAttention();
                break;
            case R.id.tv_sendMessage:
                // One-to-one conversation addressed by the user's IM id rather than the app user
                // id, with the nickname as the chat title.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(userInfo.getImUserId());
                chatInfo.setChatName(userInfo.getNickName());
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if(baseRes instanceof GetUserInfoRes){
            GetUserInfoRes res = (GetUserInfoRes) baseRes;
            // Stored before the views are filled, so the click handlers read the same object the
            // screen shows.
            userInfo = res.data;
            flushPerson(userInfo);
            initViewPager(userInfo);
        }else if(baseRes instanceof AttentionRes){
            // Flips the local flag instead of fetching again: for example 0 becomes 1 and the
            // label changes to "取消关注". The follow and fan counts are left as they were.
            userInfo.setIsGod(userInfo.getIsGod() == 0 ? 1 : 0);
            tv_attention.setText(userInfo.getIsGod() == 0 ? "+关注":"取消关注");
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    /**
     * Returns the prebuilt fragments by position from the list it was given, and its count follows
     * that list's size.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
            super(supportFragmentManager);
            this.fragmentList = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
