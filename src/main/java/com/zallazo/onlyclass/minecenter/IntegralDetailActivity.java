/*
 * Shows a paged points history with two tabs: the get-record button sends type 1, the use-record
 * button type 0. A tab tap resets paging when the tab changes and calls initData, which advances
 * mPageNum and posts a JSON request with a time range ending now, the type, the page number and
 * size 10. On success page 1 replaces the adapter data and later pages append. mIsLoadMore works
 * as a stop flag: while it is true initData sends nothing. Scrolling near the end also calls
 * initData through PaginationScrollListener.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Context;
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
import com.zallazo.onlyclass.databean.IntegralUseDetailBean;
import com.zallazo.onlyclass.minecenter.adapter.MyCoinRecordAdapter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity {

    private TextView mGetRecordButton;
    private TextView mUseRecordButton;
    private RecyclerView mRecyclerView;

    /**
     * Also used in the callback to drop replies for a tab that is no longer selected.
     */
    private int mType = 1;
    private MyCoinRecordAdapter mAdapter;
    private Context mContext;
    /**
     * Last requested page; initData increments it before sending, so the first request is page 1.
     */
    private int mPageNum = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Total item count from the last successful reply; static, so it is shared by all instances.
     */
    private static int mTotalItemNum;
    private boolean mIsLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_detail_main_layout);
        mContext = this;
        initView();
    }

    private void initView() {
        mGetRecordButton = (TextView) findViewById(R.id.get_integral_record);
        mUseRecordButton = (TextView) findViewById(R.id.use_integral_record);

        mGetRecordButton.setOnClickListener(view -> {
            mGetRecordButton.setSelected(true);
            // Switching tabs restarts at page 1 and re-enables loading; tapping the
            // already-selected tab keeps paging state, so it asks for the next page, or nothing if
            // all pages are loaded.
            if (mType != 1) {
                mPageNum = 0;
                mIsLoadMore = false;
            }
            mType = 1;
            initData();
            mUseRecordButton.setSelected(false);
        });

        mUseRecordButton.setOnClickListener(view -> {
            mGetRecordButton.setSelected(false);
            if (mType != 0) {
                mPageNum = 0;
                mIsLoadMore = false;
            }
            mType = 0;
            initData();
            mUseRecordButton.setSelected(true);
        });

        ImageView mBackBtn = findViewById(R.id.integral_detail_back_btn);
        mBackBtn.setOnClickListener(view -> {
            finish();
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.record_integral_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // These overrides return constants, so whether a page is actually requested is decided by
        // mIsLoadMore in initData.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            protected void loadMoreItems() {
                initData();
                // Set after the request is sent, so further scroll calls do nothing until the
                // reply recomputes the flag.
                mIsLoadMore = true;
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

        // Starts on the get-record tab; no request is sent until a tab is tapped or the list is
        // scrolled.
        mGetRecordButton.setSelected(true);
        mAdapter = new MyCoinRecordAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        if (mIsLoadMore) {
            return;
        }

        mPageNum += 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("startTime", "2020-08-18 15:13:38");
        // The end time is the current moment in yyyy-MM-dd HH:mm:ss; java.sql.Date extends
        // java.util.Date, so format accepts it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        map.put("endTime", time);
        map.put("type", mType);
        // Captured copies let the callback know which page and tab this reply belongs to even if
        // the fields change meanwhile.
        final int pageNum = mPageNum;
        final int type = mType;
        map.put("pageNum", pageNum);

        map.put("pageSize", PAGE_SIZE);
        Log.d("@@", " map:" + map.toString());

        // The map becomes a JSON object body with the Constants.FORMAT_JSON media type.
        RequestBody body = RequestBody.create(new JSONObject(map).toString(), Constants.FORMAT_JSON);

        DataManager.getInstance().getIntegralUseDetail(body, Constants.mToken, new DataManager.IDataCallback<IntegralUseDetailBean>() {
            @Override
            public void onSuccess(IntegralUseDetailBean output) {
                // A reply for a tab the user has since left is discarded without touching any
                // state.
                if (type != mType) {
                    return;
                }
                if (output != null) {
                    mTotalItemNum = output.getData().getTotal();

                    if (pageNum == 1) {
                        mAdapter.setData(output.getData().getList());
                    } else {
                        mAdapter.addData(output.getData().getList());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Paging stops once the pages so far cover the total: with a total of 25, page 2
                // gives 20 < 25 so loading continues, and page 3 gives 30 ≥ 25 so it stops; a null
                // reply uses the previous total.
                mIsLoadMore = pageNum * PAGE_SIZE < mTotalItemNum ? false : true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.d("@@", " getIntegralUseDetail onFailure:" + msg);
                // The list is cleared and loading re-enabled; mPageNum is not rolled back, so the
                // next attempt asks for the following page.
                mAdapter.setData(null);
                mAdapter.notifyDataSetChanged();
                mIsLoadMore = false;
            }
        });
    }
}
