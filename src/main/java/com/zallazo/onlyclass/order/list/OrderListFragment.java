/*
 * Shows one order list in a RecyclerView and pages through it from the server, ten orders per
 * request, sending mOrderType as the queryType. Once the activity is created, init attaches the
 * adapter, the item spacing and an endless-scroll listener, then loadData fetches page 1. Each
 * scroll to the end calls loadMore, which fetches the next page only while the server's total
 * exceeds the pages already requested. Every response replaces the adapter's data through setData,
 * with earlier pages placed in front so that the adapter holds the whole list loaded so far.
 */
package com.zallazo.onlyclass.order.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.OrderListBean;
import com.zallazo.onlyclass.order.EndLessOnScrollListener;
import com.zallazo.onlyclass.order.adapter.OrderAdapter;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OrderListFragment extends Fragment {
    /**
     * Sent as queryType in every request and read by the activity to match results to this page.
     * Set it through setOrderType before init runs, because init's first load uses it.
     */
    public int mOrderType;
    private RecyclerView mOrderListView;
    private OrderAdapter mOrderListAdapter;
    /**
     * Last page requested. loadData resets it to 1 and loadMore advances it.
     */
    private int mPageNum = 1;
    /**
     * Total order count from the last successful response. loadMore stops once mPageNum pages of
     * 10 cover it.
     */
    public int mOrderSize;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public void setOrderType(int orderType) {
        mOrderType = orderType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =
                LayoutInflater.from(container.getContext()).inflate(R.layout.order_list_main_layout, container,
                        false);
        mOrderListView = view.findViewById(R.id.order_list_main_recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ONLYLIVEROOM--", "ListFragment onActivityCreated with type " + mOrderType);
        // Runs after onCreateView, so mOrderListView is already found when init uses it.
        init();
    }

    private void init() {
        // Reuses an adapter that setData may already have created, keeping its data.
        if (mOrderListAdapter == null) {
            mOrderListAdapter = new OrderAdapter(getActivity());
        }

        mOrderListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the last item gets a bottom offset, which leaves space below the end of the
                // list. Every item gets the same top and side offsets.
                if(parent.getChildAdapterPosition(view)==parent.getAdapter().getItemCount()-1){
                    outRect.set(SchoolSizeUtils.DP_TO_PX_8,SchoolSizeUtils.DP_TO_PX_12,SchoolSizeUtils.DP_TO_PX_8,SchoolSizeUtils.DP_TO_PX_30);
                } else {
                    outRect.set(SchoolSizeUtils.DP_TO_PX_8, SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_8, 0);
                }
            }
        });
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) mOrderListView.getLayoutManager()) {
            @Override
            public void onLoadMore(final int currentPage) {
                loadMore();
            }
        });

        loadData();
    }

    private void loadData() {
        // A fresh load always starts from page 1, which matches the literal pageNum below.
        mPageNum = 1;
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("queryType", ""+mOrderType);
        jsonMap.put("pageNum", "1");
        jsonMap.put("pageSize", "10");
        jsonMap.put("clientType", "2");
        JSONObject jsonObject = new JSONObject(jsonMap);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        DataManager.getInstance().getOrderList(requestBody, Constants.mToken, new DataManager.IDataCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean data) {
                // A missing body or data field counts as zero orders, so loadMore then returns at
                // once.
                if (data !=null && data.getData() != null) {
                    mOrderSize = data.getData().getTotalSize();
                } else {
                    mOrderSize = 0;
                }
                setData(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Fetches the next page only while the server's total exceeds the orders already requested.
     * With a total of 25, page 1 gives 25 > 10 so page 2 is fetched, page 2 gives 25 > 20 so page
     * 3 is fetched, and page 3 gives 25 <= 30 so loading stops.
     */
    public void loadMore() {
        // 判断当前页面数量和最后一页的位置的差，若差值大于一页的数量，说明后还有数据
        // 小于或等于。则说明当前是最后一页
        if (mOrderSize <= mPageNum * 10) {
            return;
        }
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("queryType", ""+mOrderType);
        // The page number is advanced here and stepped back if the request fails.
        jsonMap.put("pageNum", "" + (++mPageNum));
        jsonMap.put("pageSize", "10");
        jsonMap.put("clientType", "2");
        JSONObject jsonObject = new JSONObject(jsonMap);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        DataManager.getInstance().getOrderList(requestBody, Constants.mToken, new DataManager.IDataCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean data) {
                // The adapter's current bean holds every page loaded so far. Its items go in front
                // of the new page's items before the merged bean replaces it.
                OrderListBean oldData = mOrderListAdapter.getData();

                mOrderSize = data.getData().getTotalSize();
                // 将旧数据的内容插入到新数据中
                data.getData().getData().addAll(0, oldData.getData().getData());
                setData(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mPageNum--;
            }
        });
    }

    /**
     * Hands the bean to the adapter. When an adapter exists, notifyDataSetChanged redraws the
     * whole list, because the data is swapped rather than appended in place.
     */
    public void setData(OrderListBean orderListBean) {
        if (mOrderListAdapter == null) {
            mOrderListAdapter = new OrderAdapter(getActivity());
            mOrderListAdapter.setData(orderListBean);

            Log.d("ONLYLIVEROOM--", "data size is " + orderListBean.getData().getData().size());
        } else {
            mOrderListAdapter.setData(orderListBean);
            mOrderListAdapter.notifyDataSetChanged();
        }
    }
}
