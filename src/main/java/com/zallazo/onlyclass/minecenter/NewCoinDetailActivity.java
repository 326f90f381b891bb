/*
 * Lists the user's new-coin records in two tabs, mType 1 for gained records and 0 for used
 * records, ten per page. initData builds and sends one page request, and both the tab buttons and
 * the scroll listener call it. mIsLoadMore gates initData so only one page is in flight and none
 * is asked for after the last. Answers for a tab that is no longer selected are dropped by
 * comparing the captured type with mType.
 */
package com.zallazo.onlyclass.minecenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.widgets.PaginationScrollListener;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.NewCoinUseBean;
import com.zallazo.onlyclass.minecenter.adapter.MyCoinRecordAdapter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class NewCoinDetailActivity extends BaseActivity
{
    private TextView mGetRecordButton;
    private TextView mUseRecordButton;
    private RecyclerView mRecyclerView;
    private MyCoinRecordAdapter mAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Stays -1 until the first answer arrives, and the scroll listener asks for no page before
     * that. Being static, it is shared by every instance of this screen.
     */
    private static int mTotalItemNum = -1;
    private boolean mIsLoadMore = false;
    private int mPageNum = 0;
    /**
     * 1 selects gained records and 0 used records; it is sent as the request's type.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_coin_detail_main_layout);
        initView();
        initData();
    }

    private void initView()
    {
        ((ImageView)findViewById(R.id.new_coin_detail_back_btn)).setOnClickListener(v -> finish());
        mGetRecordButton = findViewById(R.id.get_new_coin_record);
        mUseRecordButton = findViewById(R.id.use_new_coin_record);
        mGetRecordButton.setOnClickListener(v -> {
            mGetRecordButton.setSelected(true);
            // Switching to the other tab restarts at page 1 and reopens loading; the adapter is
            // refilled when page 1 of the new type arrives.
            if (mType != 1){
                mPageNum = 0;
                mIsLoadMore = false;
            }
            mType = 1;
            initData();
            mUseRecordButton.setSelected(false);
        });

        mUseRecordButton.setOnClickListener(v -> {
            mGetRecordButton.setSelected(false);
            if (mType != 0){
                mPageNum = 0;
                mIsLoadMore = false;
            }
            mType = 0;
            initData();
            mUseRecordButton.setSelected(true);
        });

        mRecyclerView = findViewById(R.id.record_new_coin_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                // Example with a total of 25: after page 2, 25 > 20, so page 3 is asked for; after
                // page 3, 25 > 30 fails and nothing is sent.
                if (mTotalItemNum != -1 && mTotalItemNum > mPageNum * PAGE_SIZE){
                    initData();
                    // The flag is set after the call, so this request passes the gate in initData
                    // and later scroll events wait for the answer.
                    mIsLoadMore = true;
                }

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
        mGetRecordButton.setSelected(true);
        mAdapter = new MyCoinRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData()
    {
        if (mIsLoadMore){
            return;
        }
        // Incremented before sending and not rolled back on failure.
        mPageNum ++;
        HashMap<String,Object> map = new HashMap<>();
        map.put("startTime","2020-08-18 15:13:38");
        // The queried range starts at a fixed time and ends at the current time, written in the
        // same pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String end = format.format(new Date(System.currentTimeMillis()));
        map.put("endTime",end);
        map.put("type",mType);
        map.put("pageNum",mPageNum);
        map.put("pageSize",PAGE_SIZE);
        JSONObject jsonObject = new JSONObject(map);
        String jsonMap = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(jsonMap, Constants.FORMAT_JSON);
        final int pageNum = mPageNum;
        final int type = mType;
        DataManager.getInstance().getNewCoinUseDetail(requestBody, Constants.mToken, new DataManager.IDataCallback<NewCoinUseBean>() {
            @Override
            public void onSuccess(NewCoinUseBean response) {
                // Drops answers for a tab the user has left, since mPageNum and the adapter now
                // belong to the other type.
                if (type != mType){
                    return;
                }
                if (response != null){
                    mTotalItemNum = response.getData().getTotal();
                    if (pageNum == 1){
                        mAdapter.setCoinData(response.getData().getList());
                    }else {
                        mAdapter.addCoinData(response.getData().getList());
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // Same rule as the scroll listener: loading stays open while pageNum * PAGE_SIZE
                // is below the total.
                mIsLoadMore = pageNum * PAGE_SIZE < mTotalItemNum ? false : true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.d("@@"," getNewCoinUseDetail onFailure:" + errorMessage);
                if (type != mType){
                    return;
                }
                // Any failure for the current type empties the list, whatever page was asked for.
                mAdapter.setCoinData(null);
                mAdapter.notifyDataSetChanged();
            }
        });

    }
}
