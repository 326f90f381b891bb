package com.zallazo.onlyclass.minecenter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.classchosen.widgets.PaginationScrollListener;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.minecenter.adapter.MessageAdapter;
import com.zallazo.onlyclass.minecenter.dataBean.MessageListBean;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Shows the user's messages in a vertical list that loads ten at a time from DataManager. onCreate
 * asks for page 1; that response replaces the adapter's data, works out the page count and decides
 * whether a loading footer goes at the bottom. Scrolling near the end makes
 * PaginationScrollListener call loadMoreItems, which moves mCurrentPage forward and fetches that
 * page to append. mIsLoading and mIsLastPage are the flags the listener checks before it asks for
 * more. Tapping an item opens MessageContentActivity with the item's title and content.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageAdapter.OnContentPreview {

    private static final String TAG = MessageActivity.class.getSimpleName();
    private ImageView mBack;
    private RecyclerView mMessageList;
    private MessageAdapter mMessageAdapter;

    /**
     * Set when a next-page request starts and cleared when it returns, so the scroll listener does
     * not ask for the same page twice.
     */
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private static final int PAGE_START = 1;
    private int mCurrentPage = PAGE_START;
    /**
     * Page count from the first response, for a page size of 10; it stays 0 until that response
     * arrives.
     */
    private int mTotalPage;
    private int mTotalNum;
    private int mClassTotalSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mBack = findViewById(R.id.account_message_back_btn);
        mBack.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageList = findViewById(R.id.account_message_list);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mMessageList.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                // The page number moves forward before the request is sent; if the request fails,
                // the callback moves it back.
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
        // Adds the decoration only when none exists, so the offsets do not build up. Each item
        // gets a 16dp left margin and a 16dp top margin.
        if (mMessageList.getItemDecorationCount() == 0) {
            mMessageList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    outRect.set(ToolUtils.dip2px(MessageActivity.this, 16),
                            ToolUtils.dip2px(MessageActivity.this, 16), 0, 0);
                }
            });
        }

        mMessageAdapter = new MessageAdapter(this);
        mMessageAdapter.setOnContentPreview(this);
        // The first request uses page 1 with size 10, which matches PAGE_START and the size fixed
        // in getPagingData.
        getMessageList(1, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_message_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getMessageList(int pageNumber, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNumber);
        params.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject(params);
        RequestBody body = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getMessageList(body, Constants.mToken, new DataManager.IDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean response) {
                Log.d(TAG, "loadNextPage onSuccess removeLoadingFooter mTotalPage is " + response);
                // A null response or null data still attaches the adapter, with null data, so the
                // list shows whatever that state looks like.
                if (response == null || response.getData() == null) {
                    mMessageAdapter.setData(null);
                    mMessageList.setAdapter(mMessageAdapter);
                    return;
                }
                mTotalNum = response.getData().getTotal();
                mClassTotalSize = response.getData().getList().size();
                // For example, a total of 23 gives 3 pages. Since mCurrentPage is 1, which is
                // neither 3 nor the single-page case, a footer is added and more loading stays
                // enabled.
                mTotalPage = getCurrentPage(mTotalNum, 10);
                mMessageAdapter.setData(response);
                mIsLastPage = false;
                if (mTotalPage > 0 && mCurrentPage != mTotalPage && mTotalPage != 1) {
                    mMessageAdapter.addLoadingFooter();
                } else {
                    mIsLastPage = true;
                }
                mMessageList.setAdapter(mMessageAdapter);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mMessageAdapter.setData(null);
                mMessageList.setAdapter(mMessageAdapter);
            }
        });
    }

    private void loadNextPage() {
        Log.d(TAG, "loadNextPage  mTotalPage is " + mTotalPage);
        // Guards against asking past the last page once mTotalPage is known.
        if (mCurrentPage > mTotalPage) return;
        getPagingData(mCurrentPage);
    }

    private void getPagingData(int pageNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNumber);
        params.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(params);
        RequestBody body = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);

        DataManager.getInstance().getMessageList(body, Constants.mToken, new DataManager.IDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean response) {
                // A footer is only ever added when there is more than one page, so it is removed
                // only in that case.
                if (mTotalPage != 1) {
                    Log.d(TAG, "loadNextPage onSuccess removeLoadingFooter mTotalPage is " + mTotalPage);
                    mMessageAdapter.removeLoadingFooter();
                }
                mIsLoading = false;
                if (response == null) return;
                mMessageAdapter.insertList(response);

                // Same rule as for the first page. Continuing the 23-item example, page 2 adds a
                // footer again, while page 3 equals mTotalPage and marks the last page.
                if (mTotalPage > 0 && mCurrentPage != mTotalPage && mTotalPage != 1) {
                    mMessageAdapter.addLoadingFooter();
                } else {
                    mIsLastPage = true;
                }
                setData();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mIsLoading = false;
                // Moves the page number back so the next scroll retries the same page.
                mCurrentPage -= 1;
            }
        });
    }

    /**
     * The adapter is created in onCreate, so after paging this normally just notifies it to redraw
     * everything.
     */
    public void setData() {
        if (mMessageAdapter == null) {
            mMessageAdapter = new MessageAdapter(this);
            mMessageList.setAdapter(mMessageAdapter);
        } else {
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rounds the division up, so 23 items at 10 per page gives ceil(2.3) = 3. A page size of 0
     * returns -1, which the callers' "mTotalPage > 0" checks treat as no further pages.
     */
    public int getCurrentPage(int totalCounts, int pageSize) {
        if (pageSize == 0) {
            return -1;
        }
        return (int) Math.ceil(totalCounts / (double) pageSize);
    }

    @Override
    public void preViewMessageContent(String title, String image) {
        startMessageContentActivity(title, image);
    }

    private void startMessageContentActivity(String title, String image) {
        Intent intent = new Intent();
        intent.putExtra("message_content_title", title);
        intent.putExtra("message_content_image_url", image);
        // Launches through an implicit action string rather than a class reference, so the target
        // must declare this action in its manifest intent filter.
        intent.setAction("com.zallazo.onlyclass.minecenter.MessageContentActivity");
        startActivity(intent);
    }
}
