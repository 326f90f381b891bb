/*
 * Lists past combined papers ten records at a time. onCreate sets up a vertical list with a
 * PaginationScrollListener, and getRecordInfo loads page 1 and works out the total page count.
 * When the user scrolls near the end, loadMoreItems advances mCurrentPage and getRecordPagingData
 * appends that page. mIsLoading, mIsLastPage, mCurrentPage and mTotalPage are shared between the
 * listener and the network callbacks. A loading footer row stays at the end of the list while more
 * pages remain. Tapping a record's start button opens the test web screen with extras chosen by
 * the record's test type.
 */
package com.zallazo.onlyclass.calendarfeatures.papercombination;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.widgets.PaginationScrollListener;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.papercombination.PaperRecordAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordBean;
import com.zallazo.onlyclass.calendarfeatures.month.IPaperTestStartListener;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class PaperCombinationRecordsActivity extends BaseActivity implements View.OnClickListener, IPaperTestStartListener {

    private static final String TAG = PaperCombinationRecordsActivity.class.getSimpleName();
    private ImageView mBackBtn;
    private PaperRecordAdapter mPaperRecordAdapter;
    private RecyclerView mRecordList;
    /**
     * Total record count reported by the server in the first response. mClassTotalSize holds the
     * number of rows on page 1.
     */
    private int mTotalNum;
    private int mClassTotalSize;
    private static final int PAGE_START = 1;

    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    /**
     * Set from the first response and 0 until then, so loadNextPage sends no request before page 1
     * has arrived.
     */
    private int mTotalPage;
    private int mCurrentPage = PAGE_START;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_combination_records);
        mBackBtn = findViewById(R.id.paper_combination_records_btn);
        mBackBtn.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecordList = findViewById(R.id.paper_combination_record_lists);
        mRecordList.setLayoutManager(layoutManager);
        mRecordList.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager)mRecordList.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                // The loading flag is set before the request so the scroll listener does not ask
                // again while this page is in flight. It is cleared when getRecordPagingData
                // gets a non-null response or fails.
                mIsLoading = true;
                mCurrentPage += 1;

                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return mTotalPage;
            }

            @Override
            public boolean isLastPage() {
                return mIsLastPage;
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
            }
        });
        mPaperRecordAdapter = new PaperRecordAdapter(this);
        mPaperRecordAdapter.setPaperTestStartListener(this);
        getRecordInfo();
    }

    private void loadNextPage(){
        // A page number past the last page is never requested.
        if(mCurrentPage > mTotalPage){
            return;
        }
        getRecordPagingData(mCurrentPage);
    }

    private void getRecordInfo(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", PAGE_START);
        // Page size 10 also appears in getRecordPagingData and in the getCurrentPage call, so all
        // three must stay equal for the page count to line up.
        paramsMap.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(jsonStr, Constants.FORMAT_JSON);
        DataManager.getInstance().getRecordInfo(body, Constants.mToken, new DataManager.IDataCallback<RecordBean>() {
            @Override
            public void onSuccess(RecordBean recordBean) {
                Log.d(TAG, "onSuccess  is "+recordBean);
                mTotalNum = recordBean.getData().getTotal();
                mClassTotalSize = recordBean.getData().getList().size();
                // For example, a total of 23 gives ceil(2.3) = 3 pages.
                mTotalPage = getCurrentPage(mTotalNum, 10);
                mIsLastPage = false;
                mPaperRecordAdapter.setData(recordBean);
                // A footer is added only when there is more than one page and the current page is
                // not the last. For example, with 3 pages and page 1 shown, a footer is added. A
                // total of 7 gives 1 page, and a total of 0 gives 0 pages; both set mIsLastPage so
                // the listener never loads more.
                if(mTotalPage > 0 && mCurrentPage != mTotalPage && mTotalPage != 1){
                    mPaperRecordAdapter.addLoadingFooter();
                }else{
                    mIsLastPage = true;
                }
                mRecordList.setAdapter(mPaperRecordAdapter);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure, mTotalPage stays 0, so later scrolls request nothing.
                mPaperRecordAdapter.setData(null);
                mRecordList.setAdapter(mPaperRecordAdapter);
            }
        });
    }

    private void getRecordPagingData(int pageNum){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", pageNum);
        paramsMap.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(jsonStr, Constants.FORMAT_JSON);
        DataManager.getInstance().getRecordInfo(body, Constants.mToken, new DataManager.IDataCallback<RecordBean>() {
            @Override
            public void onSuccess(RecordBean recordBean) {
                // The footer from the previous page is removed before the new rows are appended,
                // which keeps a single footer at the end. This is skipped for a one-page list,
                // which never got a footer.
                if(mTotalPage != 1) {
                    Log.d(TAG, "loadNextPage onSuccess removeLoadingFooter mTotalPage is " + mTotalPage);
                    mPaperRecordAdapter.removeLoadingFooter();
                }
                if(recordBean == null){
                    return;
                }
                mIsLoading = false;
                mPaperRecordAdapter.insertList(recordBean);
                // The same test as for page 1, now using the advanced mCurrentPage. For example,
                // with 3 pages a footer returns after page 2, and after page 3 mIsLastPage turns
                // true and scrolling stops loading.
                if(mTotalPage > 0 && mCurrentPage != mTotalPage && mTotalPage != 1){
                    mPaperRecordAdapter.addLoadingFooter();
                }else{
                    mIsLastPage = true;
                }
                // The adapter was created in onCreate, so this refreshes the list through
                // notifyDataSetChanged.
                setData();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The page number is rolled back so the next scroll retries the same page instead
                // of skipping it.
                mCurrentPage -= 1;
                mIsLoading = false;
            }
        });
    }

    private void setData(){

        if (mPaperRecordAdapter == null) {
            mPaperRecordAdapter = new PaperRecordAdapter(this);
            mRecordList.setAdapter(mPaperRecordAdapter);
        } else {
            mPaperRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paper_combination_records_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Divides as doubles and rounds up, returning -1 when pageSize is 0. For example, 20/10 gives
     * 2, 21/10 gives 3, and 0/10 gives 0.
     */
    public int getCurrentPage(int totalCount, int pageSize) {
        if (pageSize == 0) {
            return -1;
        }
        double result = Double.valueOf(totalCount)/Double.valueOf(pageSize);
        // 向上取整
        return (int) Math.ceil(result);

    }

    @Override
    public void testStartClick(int mouth_test_Id, int testType, int sceneRelationalId) {
        Intent mouthStartIntent = new Intent();
        // testType -1 sends the id as mouth_test_Key, with sceneType 6 and sceneRelationalId 0.
        // testType 0 sends it as mouth_reply_Key. Both cases open the same action with the same
        // web_start_from value, and any other type starts nothing.
        if(-1 == testType){
            mouthStartIntent.putExtra("mouth_test_Key", mouth_test_Id);
            mouthStartIntent.putExtra("sceneType", 6);
            mouthStartIntent.putExtra("sceneRelationalId", 0);
            mouthStartIntent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
            mouthStartIntent.putExtra("web_start_from", "start_from_mouth_test");
            startActivity(mouthStartIntent);
        }else if(testType == 0){
            mouthStartIntent.putExtra("mouth_reply_Key", mouth_test_Id);
            mouthStartIntent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
            mouthStartIntent.putExtra("web_start_from", "start_from_mouth_test");
            startActivity(mouthStartIntent);
        }
    }

    @Override
    public void checkAnswer(int courseId, int type) {

    }
}
