/*
 * Test screen for a RecyclerView list with pull-to-refresh and load-more hooks, a GET request,
 * image loading, and name-based add, delete, update and query buttons backed by ExampleTestDao. A
 * click goes through onClick to a helper that writes through the DAO and then calls
 * queryList(null), which reloads every row into infos and the adapter. infos is the state the
 * helpers share: delete and update only search the rows it currently holds.
 */
package com.prisato.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.ExampleTestAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.ExampleTestInfo;
import com.prisato.dao.ExampleTestDao;
import com.prisato.http.BaseGetReq;
import com.prisato.http.BaseRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExampleTestActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    @BindView(R.id.rv_testExample)
    RecyclerView rv_test ;
    @BindView(R.id.srl_testExample)
    SwipeRefreshLayout srl_testExample;
    ExampleTestAdapter adapter;
    /**
     * Rows last loaded by queryList; each reload replaces it with a new list, and it holds the
     * only rows delete and update search.
     */
    ArrayList<ExampleTestInfo> infos = new ArrayList<>();

    @Override
    public void successResponse(BaseRes baseRes) {
        // Only shows a toast on a successful response; the response body is not read.
        ToastUtil.showToast(ExampleTestActivity.this,"获取到数据");
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @BindView(R.id.img_example)
    ImageView img_example;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.bt_add)
    Button bt_add;
    @BindView(R.id.bt_delete)
    Button bt_delete;
    @BindView(R.id.bt_update)
    Button bt_update;
    @BindView(R.id.bt_query)
    Button bt_query;
    @BindView(R.id.bt_run)
    Button bt_run;


    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("测试页面");
    }

    /**
     * A LinkedHashMap keeps the parameters in insertion order; the GET is sent through
     * getService() with BaseRes as the response type.
     */
    private  void getRecommendationGoods() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("openid", "");
        param.put("pageindex", "1");
        param.put("citycode", "eWhJ3l1Z");
        param.put("provincecode", "01VtRu");
        BaseGetReq req = new BaseGetReq(ExampleTestActivity.this, param, "/v10/message/smsCode", BaseRes
                .class);
        getService().jsonObjectRequest(ExampleTestActivity.this, req);

    }

    /**
     * Back from the header only shows a toast here; finish is not called, so the screen stays
     * open.
     */
    @Override
    protected void clickBack() {
        ToastUtil.showToast(ExampleTestActivity.this,"自己控制返回事件");
    }

    private void getDataForNet(){

    }
    private void postFile(){

        showPostProgressDialog();

    }


    @Override
    protected int getLayoutId(){
        return R.layout.activity_example_test;
    }

    @Override
    protected void initViews() {
        rv_test.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty infos list; later reloads pass it a new list through
        // setNewData rather than filling this one.
        adapter = new ExampleTestAdapter(R.layout.listitem_example_test,infos);
        rv_test.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,rv_test);
        srl_testExample.setOnRefreshListener(this);
    }

    @Override
    protected void initData()throws IllegalAccessException {
        // Sends the request and loads the header image each time data is initialised.
        getRecommendationGoods();
        ImageLoaderUtils.load(this,"https://cdn.example/Uploads/store/2017-06-04/5933753fd3b1c.png",img_example);
    }

    @Override
    protected void setOnClickEvents() {

        bt_add.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_update.setOnClickListener(this);
        bt_query.setOnClickListener(this);
        bt_run.setOnClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        ToastUtil.showToast(ExampleTestActivity.this,"加载更多数据");
        // No page is fetched, so each load-more request is ended at once.
        adapter.loadMoreEnd(false);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once and swiping stays enabled, so refresh can be repeated.
        ToastUtil.showToast(ExampleTestActivity.this,"刷新数据");
        srl_testExample.setRefreshing(false);
        srl_testExample.setEnabled(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Add, delete and update need a non-blank name from checkName but pass the untrimmed
            // text, so " abc " is stored or matched with its spaces. Query needs no name, and
            // empty text lists every row.
            case R.id.bt_add:
                if(checkName()){
                    addInfo(et_name.getText().toString());
                }

                break;
            case R.id.bt_delete:
                if(checkName()){
                    deleteInfo(et_name.getText().toString());
                }
                break;
            case R.id.bt_query:
                queryList(et_name.getText().toString());
                break;
            case R.id.bt_update:
                if(checkName()) {
                    updateInfo(et_name.getText().toString());
                }
                break;
        }
    }

    private void addInfo(String name){
        ExampleTestInfo info = new ExampleTestInfo();
        info.setName(name);
        ExampleTestDao.insert(info);
        queryList(null);
    }

    /**
     * A row matches by exact name or, when the input is all digits (at most 18, so that it fits a
     * long), by id. When several rows
     * match, the last one wins. Only the rows currently in infos are searched, not the whole
     * table.
     */
    private void deleteInfo(String name){
        Pattern pattern = Pattern.compile("[0-9]{1,18}");
        Matcher isNum = pattern.matcher(name);
        // -1 marks no match, and the DAO is only called once a row matched. Example: with rows (id
        // 5, name "7") and (id 7, name "x"), input "7" matches the first by name and the second by
        // id, so id 7 is deleted.
        long deleteId = -1;
        for(int i = 0;i<infos.size();i++){
            if(name.equals(infos.get(i).getName())){
                deleteId = infos.get(i).getId();
            }else if(isNum.matches()){
                if(infos.get(i).getId() ==Long.parseLong(name)){
                    deleteId = Long.parseLong(name);
                }
            }

        }
        if(deleteId == -1){
            ToastUtil.showToast(ExampleTestActivity.this,"未找到需要删除数据");
        }else {
            ExampleTestDao.delete(deleteId);
            queryList(null);
        }

    }

    private void updateInfo(String name){
        Pattern pattern = Pattern.compile("[0-9]{1,18}");
        Matcher isNum = pattern.matcher(name);
        ExampleTestInfo info = null;
        for(int i = 0;i<infos.size();i++){
            // Uses the same matching as deleteInfo, by exact name or by id for 1 to 18 digits; the
            // last matching row in infos is the one updated.
            if(name.equals(infos.get(i).getName()) || (isNum.matches() && infos.get(i).getId() == Long.parseLong(name))){
                info = infos.get(i);
            }
        }
        if(info == null){
            ToastUtil.showToast(ExampleTestActivity.this,"未找到需要修改数据");
        }else {
            // The new name is the current time in milliseconds as text, so afterwards the row is
            // found by that value or by its id, not by its old name.
            info.setName(System.currentTimeMillis()+"");
            ExampleTestDao.update(info);
            queryList(null);
        }


    }

    /**
     * Trims only for the check; callers still pass on the raw text.
     */
    private boolean checkName(){
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(ExampleTestActivity.this,"请输入名称");
        }
        return !TextUtils.isEmpty(name);
    }

    private void queryList(String name){

        // An empty or null name loads every row, otherwise the rows ExampleTestDao.queryList(name)
        // returns; a null result becomes an empty list so the adapter never gets null.
        infos = (ArrayList<ExampleTestInfo>) (TextUtils.isEmpty(name)?ExampleTestDao.queryAll():ExampleTestDao.queryList(name));
        if(infos == null){
            infos = new ArrayList<ExampleTestInfo>();
        }
        adapter.setNewData(infos);

    }
}
