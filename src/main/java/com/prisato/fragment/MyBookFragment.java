/*
 * Shows a user's route books as a cursor-paged list with pull-to-refresh and scroll loading, and
 * lets the viewer praise, comment on, share, open or delete each one. Paging rests on the string
 * cursor next: a null or empty value means start from the top. getBooks sends the cursor only when
 * it is set, and successResponse clears the list for a first-page reply before storing the cursor
 * the server returns. Every request goes through MyOkHttpClient with this fragment as its
 * listener. Click callbacks store the row position in selectIndex for the later request and reply.
 */
package com.prisato.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.adapter.MyBookListAdapter;
import com.prisato.base.MyApplication;
import com.prisato.base.XGJBaseFragment;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.DynamicDetailsInfo;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.UserInfo;
import com.prisato.dialog.CommentDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.interfacepackage.PersonPageAdapterClickListener;
import com.prisato.res.AgreeRes;
import com.prisato.res.DeleteAreaRes;
import com.prisato.res.GetRoteBookListRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人主页底部fragment————路书
 */

public class MyBookFragment extends XGJBaseFragment implements View.OnClickListener , RequestListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,PersonPageAdapterClickListener{
    SwipeRefreshLayout srl_roteBook;
    RecyclerView rv_roteBook;
    MyBookListAdapter adapter;
    /**
     * Cursor from the last list reply; null or empty stands for the first page.
     */
    String next;
    int selectIndex = 0;
    UserInfo userInfo;
    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_my_rote_book;
    }

    @Override
    protected void initView(View view) {
        if(getArguments() != null)
        {
            userInfo = (UserInfo) getArguments().get("USER_ID");
        }
        srl_roteBook = view.findViewById(R.id.srl_roteBook);
        rv_roteBook = view.findViewById(R.id.rv_roteBook);
        // Owner mode is on only when a logged-in user's id equals the viewed user's getUserId().
        adapter = new MyBookListAdapter(new ArrayList<DynamicDetailsInfo>(), this,MyApplication.getUserInfo() != null && MyApplication.getUserInfo().getId().equals(userInfo.getUserId()));
        rv_roteBook.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_roteBook.setAdapter(adapter);
        srl_roteBook.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,rv_roteBook);
        getBooks();
    }

    private void getBooks() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("curUserId",userInfo.getId());
        // On the first load and after a refresh the cursor is empty, so no next parameter is sent
        // and the list starts from the beginning.
        if (!TextUtils.isEmpty(next)) {
            map.put("next",""+next);
        }
        okHttpClient.getParams("/v10/roadBook/byUserId",map, GetRoteBookListRes.class);

    }

    private void deleteBook() {

        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        // The book is deleted by its id under the key roadId, and the reply is read as
        // DeleteAreaRes, which successResponse handles by removing the row.
        map.put("roadId",adapter.getData().get(selectIndex).getId());
        Log.e("tag","type====id=="+adapter.getData().get(selectIndex).getId());
        okHttpClient.deleteParams("/v10/roadBook",
                map, DeleteAreaRes.class);
    }
    private void praise() {

        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        // Same toggle as area praise but with content type 1: a row already praised (isPraise 1)
        // sends DELETE, and otherwise POST is sent.
        map.put("type","1");
        map.put("contentId",adapter.getData().get(selectIndex).getId());
        if ((adapter.getData().get(selectIndex)).getIsPraise()==1) {
            okHttpClient.deleteParams("/v10/praise", map, AgreeRes.class);
        }else {
            okHttpClient.postParams("/v10/praise", map, AgreeRes.class);
        }
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    @Override
    protected void setListener(View view) {
        super.setListener(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetRoteBookListRes) {
            // This test must run before next is overwritten below, because an empty cursor here
            // means the request was for the first page. Checking it afterwards would test the
            // server's new cursor instead.
            if (TextUtils.isEmpty(next) && adapter.getData() != null) {
                adapter.getData().clear();
            }
            GetRoteBookListRes bookListRes = (GetRoteBookListRes) baseRes;
            if (bookListRes.data != null) {
                // A null data block leaves the previous cursor in place.
                next = bookListRes.data.next;
            }
            // For example, after a refresh a reply with 10 books and next "abc" clears the list,
            // adds the books and keeps load-more on. The next scroll sends next=abc, and a later
            // reply with an empty next turns load-more off.
            if (bookListRes.data != null && bookListRes.data.list != null) {
                adapter.addData(bookListRes.data.list);
                // An empty list or an empty cursor (the last page) turns load-more off.
                if (bookListRes.data.list.size() == 0 || TextUtils.isEmpty(next)) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            } else {
                adapter.setEnableLoadMore(false);
            }
            // The page is done; the enable setting above decides whether another is asked for.
            adapter.loadMoreComplete();
            srl_roteBook.setRefreshing(false);
        } else

        if (baseRes instanceof DeleteAreaRes) {
            // Removes the confirmed row and redraws the list so the rows after it move up.
            adapter.getData().remove(selectIndex);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getActivity(), "删除成功");
        } else if (baseRes instanceof AgreeRes) {
            // The old flag is read to move the count before the flag is flipped; isPraise 0 with
            // count 2 becomes count 3 with isPraise 1.
            adapter.getData().get(selectIndex).setPraiseCount((adapter.getData().get(selectIndex)).getIsPraise() == 1 ? adapter.getData().get(selectIndex).getPraiseCount() - 1 : adapter.getData().get(selectIndex).getPraiseCount() + 1);
            adapter.getData().get(selectIndex).setIsPraise((adapter.getData().get(selectIndex)).getIsPraise() == 1 ? 0 : 1);
            adapter.notifyItemChanged(selectIndex);
        }

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // The cursor is left unchanged, so the next scroll or refresh repeats the same request.
        srl_roteBook.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(getActivity(), errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes getBooks leave it out and makes the reply replace the list.
        next = "";
         getBooks();
    }

    @Override
    public void onLoadMoreRequested() {
        // No counter is raised here, because the stored cursor already points at the following
        // page.
        getBooks();
    }

    @Override
    public void clickAgreeListen(Object object) {
        selectIndex = (int) object;
        praise();
    }

    @Override
    public void clickCommentListen(Object object) {

        selectIndex = (int) object;
        // The comment dialog gets type 1, the same content type praise() sends for books.
        new CommentDialog(getActivity(),adapter.getData().get(selectIndex).getId(),1);

    }

    @Override
    public void clickShareListen(Object object) {

        selectIndex = (int) object;
        String content = "";
        ArrayList<HomeResourceInfo> resourceInfos = adapter.getData().get(selectIndex).getAddrs();
        // The share text is the first and last stop names joined by a hyphen. A single stop A
        // gives A-A, and no stops leaves the text empty.
        if(resourceInfos != null && resourceInfos.size() > 0){
            content = resourceInfos.get(0).getName()+"-"+resourceInfos.get(resourceInfos.size()-1).getName();
        }

        String imgurl = "";
        // The first media URL becomes the share image, or an empty string when there is none.
        if(adapter.getData().get(selectIndex).getMedia() != null && adapter.getData().get(selectIndex).getMedia().size()>0)
        {
            imgurl = adapter.getData().get(selectIndex).getMedia().get(0).getUrl();
        }
        System.out.println("分享的路书id"+adapter.getData().get(selectIndex).getId());
        // Shared with type 4 and the book's own id, whereas area sharing uses a resource id.
        new ShareDialog(getActivity(),4,adapter.getData().get(selectIndex).getId(),content,imgurl);
    }

    @Override
    public void clickDeleteListen(Object object) {
        selectIndex = (int) object;
        final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(),"确认删除该路书数据吗？");
        // deleteBook runs only when the dialog is confirmed, and it uses the selectIndex stored
        // just above.
        yesOrNoDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBook();
                yesOrNoDialog.dismissDialog();
            }
        });
    }

    @Override
    public void clickDetails(Object object) {
        selectIndex = (int) object;
        // This callback gets a row position, and the detail screen receives the book id, its stops
        // and media, with IS_LINE false and IS_COLLECT true.
        startActivity(new Intent(getActivity(), RoteBookDetailsActivity.class).putExtra("LINE_ID", adapter.getData().get(selectIndex).getId())
                .putExtra("HOME_AREA_LISTS", adapter.getData().get(selectIndex).getAddrs())
                .putExtra("media",adapter.getData().get(selectIndex).getMedia())
                .putExtra("IS_LINE", false)
                .putExtra("IS_COLLECT",true));
    }
}
