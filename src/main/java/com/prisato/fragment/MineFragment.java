/*
 * Profile tab. It shows the logged-in user's avatar and nickname, or a default avatar with a login
 * prompt, and routes taps on the avatar, the name and each row to a page. Every tap first checks
 * MyApplication.getUserInfo and sends a logged-out user to the login page instead. The header is
 * refreshed in onResume, so it reflects a login or profile edit made on another page once the user
 * comes back.
 */
package com.prisato.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.mine.AboutUsActivity;
import com.prisato.activity.mine.BecomeVipActivity;
import com.prisato.activity.mine.ContactUsActivity;
import com.prisato.activity.mine.EditUserInfoActivity;
import com.prisato.activity.mine.IdentificationsActivity;
import com.prisato.activity.mine.MyAttentionOrFansActivity;
import com.prisato.activity.mine.MyCollectActivity;
import com.prisato.activity.mine.MyDraftListActivity;
import com.prisato.activity.mine.MyReserveActivity;
import com.prisato.activity.mine.MyRoteLineActivity;
import com.prisato.activity.mine.MyWalletActivity;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.activity.publishResource.EditShopActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.base.MyApplication;
import com.prisato.base.XGJBaseFragment;
import com.prisato.bean.UserInfo;
import com.prisato.utils.ImageLoaderUtils;

/**
 * 我的：头像昵称（未登录时点击登录）和各个个人页面的入口，入口都要先登录
 */
public class MineFragment extends XGJBaseFragment implements View.OnClickListener {
    /**
     * Row ids that get this fragment as their click listener. Each must exist in fragment_mine,
     * because setListener uses the result of findViewById without a null check. A new row needs
     * its id here and a case in onClick.
     */
    private static final int[] ROWS = {R.id.tv_homepage, R.id.tv_editInfo, R.id.tv_collect, R.id.tv_attention, R.id.tv_fans,
            R.id.tv_roteLine, R.id.tv_draft, R.id.tv_reserve, R.id.tv_wallet, R.id.tv_vip, R.id.tv_identification,
            R.id.tv_shop, R.id.tv_about, R.id.tv_contact};
    ImageView img_head;
    TextView tv_name;

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        img_head = view.findViewById(R.id.img_head);
        tv_name = view.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListener(View view) {
        img_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, not only the first show, so the header follows any
        // login, logout or edit made elsewhere.
        flushUser();
    }

    private void flushUser() {
        UserInfo userInfo = MyApplication.getUserInfo();
        if (userInfo == null) {
            img_head.setImageResource(R.drawable.head_photo_default);
            tv_name.setText("登录/注册");
        } else {
            // The avatar is loaded as a circle from the user's head image URL.
            ImageLoaderUtils.setCircleImageBitmap(getActivity(), img_head, userInfo.getHeadImage());
            tv_name.setText(userInfo.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = MyApplication.getUserInfo();
        // Checked on each click rather than at setup, since the login state can change while the
        // fragment is alive.
        if (userInfo == null) {
            readyGo(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            // The avatar, the name and the homepage row all open the user's own homepage, passing
            // the user id as USER_ID.
            case R.id.img_head:
            case R.id.tv_name:
            case R.id.tv_homepage:
                startActivity(new Intent(getActivity(), PersonHomepageActivity.class).putExtra("USER_ID", userInfo.getId()));
                break;
            case R.id.tv_editInfo:
                readyGo(EditUserInfoActivity.class);
                break;
            case R.id.tv_collect:
                readyGo(MyCollectActivity.class);
                break;
            case R.id.tv_attention:
            // One page serves both lists. The boolean extra is true for the attention row and
            // false for the fans row.
            case R.id.tv_fans:
                startActivity(new Intent(getActivity(), MyAttentionOrFansActivity.class)
                        .putExtra(ConstantsPool.IS_ATTENTION, v.getId() == R.id.tv_attention));
                break;
            case R.id.tv_roteLine:
                readyGo(MyRoteLineActivity.class);
                break;
            case R.id.tv_draft:
                readyGo(MyDraftListActivity.class);
                break;
            case R.id.tv_reserve:
                readyGo(MyReserveActivity.class);
                break;
            case R.id.tv_wallet:
                readyGo(MyWalletActivity.class);
                break;
            case R.id.tv_vip:
                readyGo(BecomeVipActivity.class);
                break;
            case R.id.tv_identification:
                readyGo(IdentificationsActivity.class);
                break;
            case R.id.tv_shop:
                readyGo(EditShopActivity.class);
                break;
            case R.id.tv_about:
                readyGo(AboutUsActivity.class);
                break;
            case R.id.tv_contact:
                readyGo(ContactUsActivity.class);
                break;
        }
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }
}
