/*
 * Shows a first-run guide of swipeable pages and skips straight to LaunchActivity when a stored
 * preference flag is already set. Each page pairs matching entries of the guide title and
 * description string arrays with a drawable chosen by page index. initViews builds these pages
 * into the shared views list, which GuideAdapter hands to the ViewPager. The page-change listener
 * keeps pageIndex, the indicator dots and the go button in step. A CountDownTimer pages forward
 * every four seconds, and tapping go stores the flag and opens LaunchActivity.
 */
package com.prisato.activity;

import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;
import com.prisato.utils.GetResourceUtils;
import com.prisato.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.img_circle0)
    ImageView img_circle0;
    @BindView(R.id.img_circle1)
    ImageView img_circle1;
    @BindView(R.id.img_circle2)
    ImageView img_circle2;
    @BindView(R.id.img_circle3)
    ImageView img_circle3;
    @BindView(R.id.img_circle4)
    ImageView img_circle4;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_go)
    TextView tv_go;
    /**
     * Indicator dots in page order; changeCircle indexes this list by pageIndex, so there must be
     * a dot for every page (five here).
     */
    ArrayList<ImageView> imageViews = new ArrayList<>(5);
    GuideAdapter adapter;
    /**
     * One inflated view per title, built once in initViews; the adapter adds and removes these
     * same instances instead of making new ones.
     */
    List<View> views = new ArrayList<>();
    String[] titles, descriptions;
    /**
     * Current page, shared by the page listener, changeCircle and the timer.
     */
    int pageIndex = 0;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        // Any non-empty stored value counts as already seen; the go button stores "true".
        if (!TextUtils.isEmpty(SPUtils.getStringSpValue(mContext, "isOpenGuide"))) {
            readyGo(LaunchActivity.class);
            // finish closes the guide so Back does not return to it.
            finish();
        } else {
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readyGo(LaunchActivity.class);
                    // The flag is written only on this tap, so leaving the guide any other way
                    // shows it again on the next launch.
                    SPUtils.saveStringSpValue(mContext, "isOpenGuide", "true");
                    finish();
                }
            });
            imageViews.add(img_circle0);
            imageViews.add(img_circle1);
            imageViews.add(img_circle2);
            imageViews.add(img_circle3);
            imageViews.add(img_circle4);
            titles = getResources().getStringArray(R.array.guide_title);
            descriptions = getResources().getStringArray(R.array.guide_description);
            // Loops over titles, so descriptions needs at least as many entries, and a drawable
            // named icon_guide_0, icon_guide_1 and so on is looked up for each index.
            for (int i = 0; i < titles.length; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_view, null);
                ImageView imageView = view.findViewById(R.id.img_top);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_description = view.findViewById(R.id.tv_description);
                tv_title.setText(titles[i]);
                tv_description.setText(descriptions[i]);
                imageView.setImageResource(GetResourceUtils.getDrawableId(mContext, "icon_guide_" + i));
                views.add(view);
            }
            adapter = new GuideAdapter();
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pageIndex = position;
                    changeCircle();
                    // The go button appears only on the last page, e.g. with five pages only at
                    // position 4.
                    tv_go.setVisibility(pageIndex == views.size() - 1 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.setCurrentItem(0);
            // Highlights the first dot directly instead of relying on the listener for the
            // starting page.
            changeCircle();
            // Auto-paging starts only on the first-run path.
            timer.start();
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows the title array; it matches views.size() because initViews adds
            // one view per title.
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    /**
     * Clears every dot's selected state, then selects the one at pageIndex; a pageIndex past the
     * end of the dot list throws.
     */
    private void changeCircle() {
        for (ImageView view : imageViews) {
            view.setSelected(false);
        }
        imageViews.get(pageIndex).setSelected(true);
    }

    /**
     * Runs for Integer.MAX_VALUE milliseconds with a 4000 ms interval, so onFinish is reached only
     * after a very long run and then restarts the timer.
     */
    private CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 4000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // skip the immediate first tick, then page forward every interval
            if (millisUntilFinished < Integer.MAX_VALUE - 4000) {
                // Advances while pageIndex is below titles.length; once it equals titles.length
                // the timer is cancelled and paging stops.
                if (pageIndex < titles.length) {
                    System.out.println("pageIndex:" + pageIndex);
                    viewPager.setCurrentItem(++pageIndex);
                } else if (pageIndex == titles.length) {
                    timer.cancel();
                }
            }
        }

        @Override
        public void onFinish() {
            timer.start();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from paging a destroyed activity's ViewPager; nulling the
        // field makes a second pass skip the cancel.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
