/*
 * Shows the user's points balance and a paged list of points products, filtered by type and
 * subject codes. onCreate builds the views and asks for page 1. The scroll listener asks for later
 * pages through getProductList. getProductList shares mPageNum, mIsLoadMore and mQueryGen with the
 * filter-result handler and the exchange callback. mIsLoadMore lets only one page request run at a
 * time and stops paging once the total is reached, while each list reset bumps mQueryGen so late
 * answers are dropped. Item taps come back through the adapter listener to open a file preview or
 * an exchange dialog.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.zallazo.classchosen.widgets.PaginationScrollListener;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.widget.UseIntegralDialog;
import com.zallazo.onlyclass.databean.IntegralProductDetailBean;
import com.zallazo.onlyclass.databean.IntegralProductListBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.minecenter.adapter.MyIntegralItemAdapter;
import com.zallazo.onlyclass.utils.SafetyUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity implements MyIntegralItemAdapter.IntegralAdapterListener
{

    private Context mContext = null;
    public static final int COMMON_ITEM_HEIGHT = 90;
    private TextView mTypeTitle;
    private TextView mSubjectTitle;
    private ConstraintLayout mTopLayout;
    private ConstraintLayout mRecyclerLayout;

    private RecyclerView mItemRecyclerView;
    private MyIntegralItemAdapter myIntegralItemAdapter;
    /**
     * Last page number requested. 0 means none yet, so the next request asks for page 1, and every
     * list restart sets it back to 0.
     */
    private int mPageNum = 0;
    private static final int PAGE_SIZE = 10;

    private int totalScrollDy = 0;
    /**
     * An empty code means no filter, and it is still sent as an empty value rather than left out
     * of the request.
     */
    private String mTypeCode = "";
    private String mSubjectCode = "";
    /**
     * While true, getProductList returns at once: it is set while a page is in flight and once all
     * pages are loaded.
     */
    private boolean mIsLoadMore = false; //标识列表是否是加载更多
    /**
     * Total item count from the last successful answer, compared against pageNum * PAGE_SIZE to
     * decide whether more pages exist.
     */
    private int mTotalItemNum = 0;
    /** Raised on every list reset, so answers to requests sent before the reset are ignored. */
    private int mQueryGen = 0;

    private TextView mMyIntegralNum;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_main_layout);
        mContext = this;
        initView();
        // First load uses the empty codes, so page 1 comes back unfiltered.
        getProductList(mTypeCode, mSubjectCode);
    }


    private void initView()
    {
        mTypeTitle = (TextView) findViewById(R.id.type_title);
        mSubjectTitle = (TextView) findViewById(R.id.subject_title);
        mTopLayout = (ConstraintLayout) findViewById(R.id.my_integral_container);
        mRecyclerLayout = (ConstraintLayout) findViewById(R.id.choose_item_container);

        TextView myIntegralRule = (TextView) findViewById(R.id.my_integral_rule);
        mMyIntegralNum = (TextView) findViewById(R.id.current_my_integral_number);
        TextView overdueTitle = (TextView) findViewById(R.id.integral_overdue_title);
        // Without an account, the balance and expiry labels keep their layout text.
        if (Constants.mUserInfo.getAccount() != null){
            String myIntNum = Constants.mUserInfo.getAccount().getIntegral() + "";
            mMyIntegralNum.setText(myIntNum);
            overdueTitle.setText("积分将于" + Constants.mUserInfo.getAccount().getIntegralExpireTime() + "过期，请及时使用");
        }

        myIntegralRule.setOnClickListener(v -> {
            startPdfPreview("integral-rule.pdf");
        });

        findViewById(R.id.integral_back_button).setOnClickListener(v -> finish());

        findViewById(R.id.integral_detail_question_title).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("com.zallazo.onlyclass.minecenter.IntegralDetailActivity");
            startActivity(intent);
        });

        //设置recyclerview
        mItemRecyclerView = (RecyclerView) findViewById(R.id.integral_item_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mItemRecyclerView.setLayoutManager(layoutManager);
        myIntegralItemAdapter = new MyIntegralItemAdapter(this);
        myIntegralItemAdapter.setAdapterListener(this);

        // The listener's own hooks report no page count and never report loading or last page, so
        // the real gating is mIsLoadMore inside getProductList.
        mItemRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mItemRecyclerView.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                getProductList(mTypeCode,mSubjectCode);
                // The flag is set after the call: getProductList checks it first, so this request
                // still goes out, and further scroll events are then blocked until the answer
                // clears it.
                mIsLoadMore = true;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });

    }

    public void onDetailClick(View view)
    {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.minecenter.IntegralFilterActivity");
        intent.putExtra("type_value", mTypeTitle.getText());
        intent.putExtra("subject_value", mSubjectTitle.getText());

        // The filter screen's choice comes back through onActivityResult, which reacts to result
        // code 10011.
        startActivityForResult(intent,10011);

    }

    private void startPdfPreview(String path)
    {
        Intent intent = new Intent();
        intent.putExtra("start_from_pdf_name","学币规则");
        intent.putExtra("start_from_pdf_path",path);
        intent.setAction("com.zallazo.onlyclass.common.activities.PdfPreviewActivity");
        startActivity(intent);
    }

    private void getProductList(String typeCode,String subjectCode)
    {
        // Keeps one page request at a time and none after the last page.
        if(mIsLoadMore){
            Log.d("@@"," getProductList mIsLoadMore is true");
            return;
        }
        // Incremented before sending; a failure rolls it back so the same page is asked for again.
        mPageNum ++;
        HashMap<String,Object> map= new HashMap<>();
        map.put("type",typeCode);
        map.put("subject",subjectCode);
        if (typeCode.isEmpty()){
            map.put("type","");
        }
        if (subjectCode.isEmpty()){
            map.put("subject","");
        }
        map.put("pageNum",mPageNum);
        map.put("pageSize",PAGE_SIZE);
        JSONObject jsonObject = new JSONObject(map);
        String jsonMap = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(jsonMap, Constants.FORMAT_JSON);
        Log.d("@@"," getProductList map:" + map.toString());
        // Captured so the callback knows which page and which list generation it answers, even if
        // the fields change meanwhile.
        final int pageNum = mPageNum;
        final int queryGen = mQueryGen;
        DataManager.getInstance().getIntegralProductList(requestBody, Constants.mToken, new DataManager.IDataCallback<IntegralProductListBean>() {
            @Override
            public void onSuccess(IntegralProductListBean response) {
                if (queryGen != mQueryGen){
                    return;
                }
                if(response!=null && response.getData()!=null){
                    mTotalItemNum = response.getData().getTotal();
                    // Page 1 replaces the data and only then attaches the adapter, so the list is
                    // empty until the first page arrives; later pages append.
                    if (pageNum == 1){
                        myIntegralItemAdapter.setData(response.getData().getList());
                        mItemRecyclerView.setAdapter(myIntegralItemAdapter);
                    }else {
                        myIntegralItemAdapter.addData(response.getData().getList());
                        myIntegralItemAdapter.notifyDataSetChanged();
                    }
                }
                // Example with 25 items: after page 2, 20 < 25 keeps loading open; after page 3,
                // 30 >= 25 closes it. An answer without data keeps the old total, so a first page
                // with total 0 also closes paging.
                mIsLoadMore = pageNum * PAGE_SIZE < mTotalItemNum ? false : true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.d("@@","getIntegralProductList  onFailure is " + errorMessage );
                if (queryGen != mQueryGen){
                    return;
                }
                // Reopens loading so a later scroll can request the same page again.
                mIsLoadMore = false;
                mPageNum = pageNum - 1;
                // A failed first page empties the list instead of leaving items from the previous
                // filter on screen.
                if (pageNum == 1){
                    myIntegralItemAdapter.setData(null);
                    myIntegralItemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter results are taken from result code 10011, whatever request code started the
        // screen.
        if (resultCode == 10011){
            refreshFilterData(data);
        }
    }

    private void refreshFilterData(Intent data)
    {
        if (data == null){
            return;
        }
        String subjectCode = data.getStringExtra("subject_code");
        String typeCode = data.getStringExtra("type_code");
        String subjectValue = data.getStringExtra("subject_value");
        String typeValue = data.getStringExtra("type_value");
        // Titles change only for non-empty labels, so an empty label keeps the current title.
        if (!typeValue.isEmpty()){
            mTypeTitle.setText(typeValue);
        }
        if (!subjectValue.isEmpty()){
            mSubjectTitle.setText(subjectValue);
        }

        // Nothing is reloaded when both codes match the current ones.
        if(!mSubjectCode.equals(subjectCode) || !mTypeCode.equals(typeCode)){
            // An empty code clears the filter only when its label is "全部"; otherwise the previous
            // code is kept.
            if (subjectCode.isEmpty()){
                if (subjectValue.equals("全部")){
                    mSubjectCode = "";
                }
            }else {
                mSubjectCode = subjectCode;
            }
            if (typeCode.isEmpty()){
                if (typeValue.equals("全部")){
                    mTypeCode = "";
                }
            }else {
                mTypeCode = typeCode;
            }
            // Restarts at page 1: the generation bump makes in-flight answers for the old filter
            // be ignored, and reopening the gate lets this request through.
            mPageNum = 0;
            mQueryGen++;
            mIsLoadMore = false;
            getProductList(mTypeCode,mSubjectCode);
        }


    }

    @Override
    public void showPreviewPaper(long id) {
        // Asks for the product detail by id; its file name and URL then open the matching viewer.
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",id);
        JSONObject jsonObject = new JSONObject(map);
        String jsonMap = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(jsonMap, Constants.FORMAT_JSON);
        DataManager.getInstance().getIntegralProduct(requestBody, Constants.mToken, new DataManager.IDataCallback<IntegralProductDetailBean>() {
            @Override
            public void onSuccess(IntegralProductDetailBean response) {
                if (response!=null && response.getData()!=null){
                    startPdfView(response.getData().getFileName(), response.getData().getFileUrl());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.d("@@", " getIntegralProduct onFailure ： " + errorMessage);
                ToastUtils.showShortToast(mContext, "获取试卷失败");
            }
        });


    }

    @Override
    public void showIfExchangeDialog(long productId, boolean isProductEnough) {
        UseIntegralDialog.Builder builder = new UseIntegralDialog.Builder(this, productId, isProductEnough, new UseIntegralDialog.OnSubmitListener() {
            @Override
            public void onExchangeSuccess() {
                // After an exchange, the balance is fetched again and the list is cleared and
                // reloaded from page 1 under a new generation.
                reloadUserInfo();
                myIntegralItemAdapter.setData(null);
                myIntegralItemAdapter.notifyDataSetChanged();
                mPageNum = 0;
                mQueryGen++;
                mIsLoadMore = false;
                getProductList(mTypeCode,mSubjectCode);
                // As in loadMoreItems: no further page is asked for while page 1 is on its way.
                mIsLoadMore = true;
            }
        });
        builder.create().show();
    }

    private void reloadUserInfo()
    {
        DataManager.getInstance().getUserDetail(Constants.mToken, new DataManager.IDataCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean response) {
                if (response != null && response.getUserInfo() != null){
                    // Replaces the shared user info and stores it, so other screens read the
                    // updated balance too.
                    Constants.mUserInfo = response.getUserInfo();
                    SafetyUtils.storeUserInfo(response.getUserInfo(), getApplicationContext());
                    String myIntNum = Constants.mUserInfo.getAccount().getIntegral() + "";
                    mMyIntegralNum.setText(myIntNum);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }


    private void startPdfView(String title, String url){
        Intent intent = new Intent();
        // Any URL containing ".doc", which includes ".docx", opens the Word viewer; everything
        // else goes to the PDF viewer with the same two extras.
        if (url.contains(".doc")){
            intent.putExtra("start_from_pdf_name",title);
            intent.putExtra("start_from_pdf_path",url);
            intent.setAction("com.zallazo.onlyclass.common.activities.WordPreviewActivity");
        }else {
            intent.putExtra("start_from_pdf_name",title);
            intent.putExtra("start_from_pdf_path",url);
            intent.setAction("com.zallazo.onlyclass.common.activities.PdfPreviewActivity");
        }
        startActivity(intent);
    }



}
