/*
 * Lists drafts stored on the device as JSON in shared preferences under MY_DRAFT_LIST, with no
 * network use, so the response callbacks are empty. The stored list is read on each resume. The
 * header button first turns on edit mode, then deletes the chosen drafts and writes the remaining
 * list back. Tapping a draft opens the publish screen filled with its places and title.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.activity.publishResource.PublishRoteBookActivity;
import com.prisato.adapter.MyDraftListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.MyDraftInfo;
import com.prisato.bean.MyDraftListData;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.utils.JsonParser;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;

//我的草稿
public class MyDraftListActivity extends BaseActivity implements MyAdapterClickListener {
    @BindView(R.id.rv_draft)
    RecyclerView rv_draft;
    MyDraftListAdapter adapter;
    int selectIndex = 0;
    /**
     * delete scans adapter.getData() but removes from this list at the same index, so both must
     * hold the same drafts in the same order.
     */
    ArrayList<MyDraftInfo> myDraftInfos = new ArrayList<>();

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
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("我的草稿");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("编辑");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_draft;
    }

    @Override
    protected void initViews() {
        rv_draft.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyDraftListAdapter(myDraftInfos, this);
        rv_draft.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String draftListString=SPUtils.getStringSpValue(mContext,"MY_DRAFT_LIST");
        // When nothing is stored, the current list is kept.
        if (!TextUtils.isEmpty(draftListString)){
            MyDraftListData data=JsonParser.fromJson(draftListString,MyDraftListData.class);
            // A parsed object with no draft list also leaves the current list unchanged.
            if (data.getDraftInfos()!=null){
                myDraftInfos=data.getDraftInfos();
                adapter.setNewData(myDraftInfos);
            }
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing while there are no drafts.
                if (myDraftInfos.size() == 0) {
                    return;
                }
                // A second tap, made in edit mode, deletes the chosen drafts.
                if (adapter.isEdit()) {
                    delete();
                } else {
                    adapter.setEdit(true);
                    mTvRight.setText("删除");
                }
            }
        });
    }

    private void delete() {
        boolean isHaveChoose = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isChoose()) {
                isHaveChoose = true;
                myDraftInfos.remove(i);
                // Steps back so the draft shifted into position i is checked; with drafts 0 and 1
                // both chosen, removing 0 moves draft 1 to 0, which is then checked again.
                i--;
            }
        }
        if (!isHaveChoose) {
            ToastUtil.showToast(mContext, "请选择要删除的草稿");
        } else {
            ToastUtil.showToast(mContext, "删除成功");
            mTvRight.setText("编辑");
            MyDraftListData data=new MyDraftListData();
            adapter.setNewData(myDraftInfos);
            adapter.setEdit(false);
            data.setDraftInfos(myDraftInfos);
            // Replaces the stored JSON with the remaining drafts.
            SPUtils.saveStringSpValue(mContext,"MY_DRAFT_LIST",JsonParser.toJson(data));
        }
    }

    @Override
    public void clickItemListener(Object object) {
        // The row position arrives boxed and picks the draft whose places and title are passed on.
        int index = (int) object;
        startActivity(new Intent(mContext, PublishRoteBookActivity.class)
                .putExtra("HOME_AREA_LISTS", myDraftInfos.get(index).getResourceInfos())
                .putExtra("TITLE", myDraftInfos.get(index).getTitle())
        );

    }
}
