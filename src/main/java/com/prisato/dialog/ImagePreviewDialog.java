/*
 * Shows one or more image URLs full screen in a swipeable pager, with a "current / total" counter,
 * and closes on a tap. Each constructor fills the URL list first and then calls initView. initView
 * builds the views and binds each page through a BasePagerAdapter that loads its URL with Glide
 * into a zoomable PhotoView. It then shows the dialog at once. Afterwards setCurrentPage can jump
 * to a page, and dismissDialog closes the dialog from outside or from a photo tap.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisato.R;
import com.prisato.adapter.BasePagerAdapter;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewDialog {

    private Context context;

    private Dialog dialog;
    private TextView tv_now;
    private ViewPager viewPager;
    /**
     * initView reads this list to size the counter and the pager, so it must be filled before
     * initView runs; every constructor sets it first for that reason.
     */
    private ArrayList<String> urls = new ArrayList<>();

    public ImagePreviewDialog(Context context) {
        this.context = context;
        initView();
    }
    public ImagePreviewDialog(Context context, String url){
        this.context = context;
        urls.add(url);
        initView();
    }

    public ImagePreviewDialog(Context context,ArrayList<String> urls){
        this.context = context;
        // Keeps the caller's list itself rather than a copy.
        this.urls = urls;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_preview, null);
        dialog.setContentView(view);

        viewPager = view.findViewById(R.id.viewPager);

        View ll_num = view.findViewById(R.id.ll_num);
        tv_now = view.findViewById(R.id.tv_now);

        // A single image hides the counter. Any other size shows the counter with the list size as
        // total, including the empty list left by the context-only constructor, which shows 0. For
        // example, 3 URLs show a total of "3".
        if (urls.size() == 1){
            ll_num.setVisibility(View.GONE);
        }else {
            ll_num.setVisibility(View.VISIBLE);
            TextView tv_total = view.findViewById(R.id.tv_total);
            tv_total.setText(String.valueOf(urls.size()));
        }

        viewPager.setAdapter(new BasePagerAdapter<String>(context,R.layout.item_pager, urls) {
            @Override
            protected void convert(View view, String item, int position) {
                PhotoView photo_view = view.findViewById(R.id.photo_view);
                // Glide caches both the fetched and the resized image on disk. A failed load shows
                // the gray background color instead of an empty view.
                Glide.with(context).load(item)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.color.gray_bg_color).into(photo_view);
                photo_view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        dismissDialog();
                    }
                });
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based and the label is one-based, so index 2 of 3 shows "3".
                tv_now.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of 0.9 darkens the screen behind almost fully. Together with the full-size
        // layout params and the zeroed decor padding, this gives the images the whole screen.
        lp.dimAmount = 0.9f;
        win.setAttributes(lp);
        dialog.show();
    }

    public void setCurrentPage(int position){
        // The label is written directly rather than left to onPageSelected, so it is also right
        // when the requested page is already the current one.
        tv_now.setText(String.valueOf(position + 1));
        viewPager.setCurrentItem(position);
    }

    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
