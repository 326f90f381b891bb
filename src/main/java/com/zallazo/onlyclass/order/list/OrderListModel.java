/*
 * Model side of the order list: builds the paged JSON order request and passes a successful result
 * to the presenter given at construction.
 */
package com.zallazo.onlyclass.order.list;

import android.util.Log;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.databean.OrderListBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OrderListModel implements OrderListContract.IOrderListModel {
    /**
     * Receives each successful result. The model keeps no other state.
     */
    private OrderListContract.IOrderListPresenter mOrderListPresenter;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public OrderListModel(OrderListContract.IOrderListPresenter orderListPresenter) {
        mOrderListPresenter = orderListPresenter;
    }

    @Override
    public void getOrderList(int queryType, int pageNum) {
        // Same JSON body as the fragment's request: the requested page, 10 per page, clientType 2.
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("queryType", "" + queryType);
        jsonMap.put("pageNum", "" + pageNum);
        jsonMap.put("pageSize", "10");
        jsonMap.put("clientType", "2");
        JSONObject jsonObject = new JSONObject(jsonMap);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        DataManager.getInstance().getOrderList(requestBody, Constants.mToken, new DataManager.IDataCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean data) {
                // queryType is captured from the call, so the presenter and the view can tell
                // which tab this result belongs to even when several requests overlap.
                mOrderListPresenter.getOrderListSuccess(queryType, data);
                Log.d("ONLYCLASS--", "getOrderList success queryType " + queryType);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Log.d("ONLYCLASS--", "getOrderList failure errCode:" + errCode + ",\terrMsg" + errMsg);
            }
        });
    }
}
