/*
 * Runs the main screen, with four bottom tabs and a centre button. Tabs 0, 1 and 3 swap fragments
 * inside fl_content, while tab 2 reveals ll_messages, a ViewPager of three message pages joined to
 * a TabLayout. Launch requests arrive in two ways, as LAUNCH_TYPE/LAUNCH_VALUE intent extras
 * (onCreate, onNewIntent) or as EB_LaunchInfo events, and both lead into openLaunchPage, which
 * starts the matching detail activity. Unread badges come from counts kept in shared preferences:
 * onResume asks the server for fresh counts when a user is logged in, successResponse saves
 * positive counts, and flushBadges repaints from what is saved. isAlive and the EventBus
 * registration both last from onCreate to onDestroy.
 */
package com.prisato;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisato.activity.LaunchActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_CallPhone;
import com.prisato.bean.EventBusBean.EB_FlushMessageUnread;
import com.prisato.bean.EventBusBean.EB_LaunchInfo;
import com.prisato.dialog.MainOpenDialog;
import com.prisato.fragment.DriveCircleFragment;
import com.prisato.fragment.HomeFragment;
import com.prisato.fragment.ImConversationFragment;
import com.prisato.fragment.InteractionMessageFragment;
import com.prisato.fragment.MineFragment;
import com.prisato.fragment.ShopOrderFragment;
import com.prisato.http.BaseRes;
import com.prisato.res.MessageCount;
import com.prisato.utils.SPUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

/**
 * 主页：底部四个标签（首页、车友圈、消息、我的）和中间的发布按钮；未读角标；外部链接打开对应页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 主页是否在运行，LaunchActivity 据此决定启动它还是把链接发给它
     */
    public static boolean isAlive = false;
    /**
     * 导航未退出
     */
    public static boolean isFloat = false;

    /**
     * Bottom-bar views: each tab has an image and a text whose selected state selectTab sets. The
     * count TextViews and the haveNewMessage dot are the badges that flushBadges shows or hides.
     */
    @BindView(R.id.rl_tab1)
    RelativeLayout rl_tab1;
    @BindView(R.id.rl_tab2)
    RelativeLayout rl_tab2;
    @BindView(R.id.rl_tab3)
    RelativeLayout rl_tab3;
    @BindView(R.id.rl_tab4)
    RelativeLayout rl_tab4;
    @BindView(R.id.img_tab)
    ImageView img_tab;
    @BindView(R.id.img_message)
    ImageView img_message;
    @BindView(R.id.img_work)
    ImageView img_work;
    @BindView(R.id.img_mine)
    ImageView img_mine;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tv_work)
    TextView tv_work;
    @BindView(R.id.tv_mine)
    TextView tv_mine;
    @BindView(R.id.tv_newMessageCount)
    TextView tv_newMessageCount;
    @BindView(R.id.haveNewMessage)
    View haveNewMessage;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.ll_work)
    LinearLayout ll_work;
    @BindView(R.id.ll_mine)
    LinearLayout ll_mine;
    @BindView(R.id.tv_chat)
    TextView tv_chat;
    @BindView(R.id.img_chat)
    ImageView img_chat;
    @BindView(R.id.tv_newChatCount)
    TextView tv_newChatCount;
    @BindView(R.id.tv_newOrderCount)
    TextView tv_newOrderCount;

    /**
     * Holds the message TabLayout and ViewPager. It is shown or hidden by visibility, never
     * through a fragment transaction.
     */
    View ll_messages;
    /**
     * Indexed by tab number 0 to 3. Slot 2 stays null so that the loop in selectTab skips it.
     */
    Fragment[] fragments;
    /**
     * -1 means no tab is chosen yet, so the first selectTab(0) from initViews is not treated as a
     * repeat and really adds HomeFragment.
     */
    int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy clears this flag and drops the registration, so both cover the same lifetime
        // of the activity.
        isAlive = true;
        EventBus.getDefault().register(this);
        handleLaunch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity goes through the same LAUNCH_TYPE check as
        // the starting one.
        handleLaunch(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen repaints the badges at once from saved counts, then again when
        // the server reply arrives.
        getMessageCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // 首页、车友圈、我的放在 fl_content 里切换；消息是三页：系统消息、互动消息、店铺订单
        fragments = new Fragment[]{new HomeFragment(), new DriveCircleFragment(), null, new MineFragment()};
        ll_messages = findViewById(R.id.ll_messages);
        // The three message pages are made once and handed out by position, and messageTitles uses
        // the same index. For example, position 1 is InteractionMessageFragment with title 互动.
        final Fragment[] messagePages = {new ImConversationFragment(), new InteractionMessageFragment(), new ShopOrderFragment()};
        final String[] messageTitles = {"通知", "互动", "订单"};
        ViewPager vp_message = findViewById(R.id.vp_message);
        vp_message.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return messagePages[position];
            }

            @Override
            public int getCount() {
                return messagePages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return messageTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_message)).setupWithViewPager(vp_message);
        // Must run after fragments and ll_messages are assigned, because selectTab uses both.
        selectTab(0);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        rl_tab1.setOnClickListener(this);
        rl_tab2.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);
        rl_tab4.setOnClickListener(this);
        img_tab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four tab areas map to indices 0 to 3. img_tab only constructs a MainOpenDialog and
        // leaves the current tab as it is.
        switch (v.getId()) {
            case R.id.rl_tab1:
                selectTab(0);
                break;
            case R.id.rl_tab2:
                selectTab(1);
                break;
            case R.id.rl_tab3:
                selectTab(2);
                break;
            case R.id.rl_tab4:
                selectTab(3);
                break;
            case R.id.img_tab:
                new MainOpenDialog(this);
                break;
        }
    }

    private void selectTab(int index) {
        // Tapping the tab already chosen does nothing and builds no transaction.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For each non-null fragment, the chosen one is added on first use and shown on later
        // uses, every other added one is hidden, and fragments never added are left alone.
        // Example: going from tab 0 to tab 3 the first time hides HomeFragment and adds
        // MineFragment. Choosing tab 2 hides every added fragment and adds nothing.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            if (i == index && !fragments[i].isAdded()) {
                transaction.add(R.id.fl_content, fragments[i]);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow runs the transaction right away, so isAdded is already true on the next call
        // and a quick second tap cannot add the same fragment twice.
        transaction.commitNow();
        // The message pager is visible only on tab 2, the one slot with no fragment in fl_content.
        ll_messages.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        img_message.setSelected(index == 0);
        tv_message.setSelected(index == 0);
        img_work.setSelected(index == 1);
        tv_work.setSelected(index == 1);
        img_chat.setSelected(index == 2);
        tv_chat.setSelected(index == 2);
        img_mine.setSelected(index == 3);
        tv_mine.setSelected(index == 3);
    }

    /**
     * App 已在运行时，外部链接由 LaunchActivity 通过 EventBus 转过来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_LaunchInfo info) {
        // Packs the event's area list and line flag into a Bundle so that this path and
        // handleLaunch share openLaunchPage. Only the PAGE_BOOK branch reads these extras.
        Bundle extras = new Bundle();
        extras.putSerializable("HOME_AREA_LISTS", info.addrs);
        extras.putBoolean("IS_LINE", info.isLine);
        openLaunchPage(info.type, info.value, extras);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_FlushMessageUnread flushMessageUnread) {
        flushBadges();
    }

    /**
     * 店铺订单里点电话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_CallPhone callPhone) {
        call(callPhone.phone);
    }

    private void handleLaunch(Intent intent) {
        String type = intent.getStringExtra("LAUNCH_TYPE");
        // A page opens only when LAUNCH_TYPE is non-empty. In that case getExtras is non-null,
        // which the PAGE_BOOK branch relies on when it copies them.
        if (!TextUtils.isEmpty(type)) {
            openLaunchPage(type, intent.getStringExtra("LAUNCH_VALUE"), intent.getExtras());
        }
    }

    /**
     * 链接的 type 对应地点、个人主页、线路规划、路书详情；路书的地点和收藏状态在 extras 里
     */
    private void openLaunchPage(String type, String value, Bundle extras) {
        // A type that matches none of the four constants leaves intent null, and nothing opens.
        // For PAGE_BOOK, all extras are copied first and LINE_ID is put after them, so the link
        // value replaces any LINE_ID already in the bundle.
        Intent intent = null;
        if (LaunchActivity.PAGE_AREA.equals(type)) {
            intent = new Intent(this, AreaDetailsActivity.class).putExtra("AREA_ID", value);
        } else if (LaunchActivity.PAGE_PERSON.equals(type)) {
            intent = new Intent(this, PersonHomepageActivity.class).putExtra("USER_ID", value);
        } else if (LaunchActivity.PAGE_LINE.equals(type)) {
            // Line links always set IS_LINE to true and carry no other extras.
            intent = new Intent(this, RoteBookDetailsActivity.class).putExtra("LINE_ID", value).putExtra("IS_LINE", true);
        } else if (LaunchActivity.PAGE_BOOK.equals(type)) {
            // 路书 id 即链接的 value，收藏和分享都按它进行
            intent = new Intent(this, RoteBookDetailsActivity.class).putExtras(extras).putExtra("LINE_ID", value);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 登录后取各类未读数，存到本地，由各消息页看过后清空
     */
    private void getMessageCount() {
        // With no logged-in user no request is made, but the saved counts are still painted.
        if (MyApplication.getUserInfo() != null) {
            // The reply is handled in successResponse as a MessageCount.
            okHttpClient.getParams("/v10/message/count", new HashMap<String, String>(), MessageCount.class);
        }
        flushBadges();
    }

    private void flushBadges() {
        // Each badge reads a count string saved by successResponse. A missing or empty value hides
        // that badge.
        String system = SPUtils.getStringSpValue(this, "MESSAGE_ACCOUNT_OF_SYSTEM");
        String dynamic = SPUtils.getStringSpValue(this, "MESSAGE_ACCOUNT_OF_DYNAMIC");
        String order = SPUtils.getStringSpValue(this, "MESSAGE_ACCOUNT_OF_ORDER");
        // The system count only toggles a dot, while the dynamic and order counts also show the
        // number as text.
        haveNewMessage.setVisibility(TextUtils.isEmpty(system) ? View.GONE : View.VISIBLE);
        tv_newMessageCount.setVisibility(TextUtils.isEmpty(dynamic) ? View.GONE : View.VISIBLE);
        tv_newMessageCount.setText(dynamic);
        tv_newOrderCount.setVisibility(TextUtils.isEmpty(order) ? View.GONE : View.VISIBLE);
        tv_newOrderCount.setText(order);
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof MessageCount) {
            for (MessageCount.MessageType messageType : ((MessageCount) baseRes).data) {
                // Only positive counts are written. A count of 0 leaves any saved value as it was
                // instead of clearing it.
                if (messageType.count > 0) {
                    // The key is built from the type name. For example, type order with count 4
                    // saves "4" under MESSAGE_ACCOUNT_OF_ORDER, the key that flushBadges reads.
                    SPUtils.saveStringSpValue(this, "MESSAGE_ACCOUNT_OF_" + messageType.type.toUpperCase(), messageType.count + "");
                }
            }
            flushBadges();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
