/*
 * Shows the media of one DynamicInfo as a swipeable, zoomable gallery with the author's details,
 * and lets the viewer follow or unfollow that author. initViews reads the starting index and the
 * DynamicInfo from the intent extras, fills the ViewPager through SamplePagerAdapter and keeps an
 * "n/total" counter in step as pages change. flushAttention draws the follow button from the isGod
 * flag. A click sends a POST or DELETE, and successResponse flips the flag locally and redraws.
 * Tapping an image or the back icon closes the screen.
 */
package com.prisato.activity.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.DynamicInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.http.BaseRes;
import com.prisato.res.AttentionRes;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView  tv_index;
    @BindView(R.id.tv_size)
    TextView  tv_size;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.tv_userName)
    TextView  tv_userName;
    @BindView(R.id.tv_score)
    TextView  tv_score;
    @BindView(R.id.tv_comment)
    TextView  tv_comment;
    @BindView(R.id.rb_star)
    RatingBar rb_star;
    @BindView(R.id.bt_attention)
    Button    bt_attention;
    /**
     * Shared state for the whole screen: filled once in initViews, with its isGod flag flipped in
     * successResponse. It stays null when the extras are missing, and then flushAttention never
     * runs and the follow button gets no click listener.
     */
    DynamicInfo dynamicInfo;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void initViews() {
        if (null != getIntent().getExtras()) {
            // Defaults to page 0 when the caller passes no index.
            int index = getIntent().getExtras().getInt("SELECTED_INDEX", 0);
            dynamicInfo = (DynamicInfo) getIntent().getExtras().get("DYNAMIC_INFO");
            if (null != dynamicInfo && null != dynamicInfo.getData()) {
                if (null != dynamicInfo.getData().getMedia()) {
                    viewPager.setAdapter(new SamplePagerAdapter(dynamicInfo.getData().getMedia()));
                    // The current item can only be set once the adapter exists, so this call must
                    // come after setAdapter.
                    viewPager.setCurrentItem(index);

                    // The counter is 1-based while pages are 0-based: index 2 shows "3", next to
                    // "/5" for five media items.
                    tv_index.setText((index + 1) + "");
                    tv_size.setText("/" + dynamicInfo.getData().getMedia().size());
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the counter in step with swipes; selecting position 0 shows
                            // "1".
                            tv_index.setText((position + 1) + "");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                // The author block is filled whenever data is present, even without media, and
                // assumes getUser() is non-null.
                ImageLoaderUtils.setCircleImageBitmap(mContext, img_head, dynamicInfo.getUser().getIcon());
                tv_userName.setText(dynamicInfo.getUser().getName());
                tv_score.setText(dynamicInfo.getData().getReliable());
                rb_star.setRating(dynamicInfo.getData().getStar());
                // An empty comment leaves the text view as the layout defines it.
                if (!TextUtils.isEmpty(dynamicInfo.getData().getComment())) {
                    tv_comment.setText(dynamicInfo.getData().getComment());
                }
                flushAttention();
            }
        }

    }

    /**
     * Redraws the button from isGod, where 1 means followed and any other value means not
     * followed. It is visible only to a logged-in user who is not the post's author. The click
     * listener is set here rather than in setOnClickEvents, so the button reacts only after
     * dynamicInfo has loaded.
     */
    private void flushAttention() {
        int notFollowedTextColor = mContext.getResources().getColor(R.color.drive_title_selected);
        int followedTextColor = mContext.getResources().getColor(R.color.white);
        bt_attention.setText(dynamicInfo.getIsGod() == 1 ? "已关注" : "+关注");
        bt_attention.setTextColor(dynamicInfo.getIsGod() == 1 ? followedTextColor : notFollowedTextColor);
        bt_attention.setSelected(dynamicInfo.getIsGod() == 1);
        bt_attention.setVisibility(MyApplication.getUserInfo() != null && !MyApplication.getUserInfo().getId().equals(dynamicInfo.getUser().getUserId()) ? View.VISIBLE : View.GONE);
        bt_attention.setOnClickListener(this);
    }

    @Override
    protected void initData() throws IllegalAccessException {
    }

    @Override
    protected void setOnClickEvents() {
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_attention:
                attentionUser();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Sends a DELETE to unfollow or a POST to follow on the same path, keyed by godId. The result
     * arrives in successResponse.
     */
    private void attentionUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("godId", dynamicInfo.getUser().getUserId());
        if (dynamicInfo.getIsGod() == 1) {
            okHttpClient.deleteParams("/v10/god", map, AttentionRes.class);
        } else {
            okHttpClient.postParams("/v10/god", map, AttentionRes.class);
        }
    }

    /**
     * Copies the given list into its own ArrayList, so the page count is fixed at construction.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private List<MyMediaInfo> mediaInfos = new ArrayList<>();

        public SamplePagerAdapter(List<MyMediaInfo> listImg) {
            mediaInfos.addAll(listImg);
        }

        @Override
        public int getCount() {
            return mediaInfos.size();
        }

        /**
         * Builds one PhotoView per page and loads it with Glide, caching on disk and showing a
         * gray color on error. A single tap closes the activity. The returned view is the page's
         * key object: isViewFromObject matches it by identity and destroyItem removes it.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(container.getContext());

            Glide
                    .with(mContext)
                    .load(mediaInfos.get(position).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.color.gray_bg_color)
                    .into(photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    ImageDetailsActivity.this.finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // The flag flips only after the server confirms: 1 becomes 0, and 0 or any other value
        // becomes 1.
        if (baseRes instanceof AttentionRes){
            dynamicInfo.setIsGod(dynamicInfo.getIsGod()==1?0:1);
            flushAttention();
        }
    }

    /**
     * Errors are ignored, so the button keeps its previous state.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
