/*
 * Sends the order detail requests through the DataManager singleton and relays every result to the
 * presenter. Each query passes Constants.mToken with its arguments and a callback whose onSuccess
 * and onFailure call the presenter's matching method. submitOrder first turns the order bean into
 * a JSON request body.
 */
package com.zallazo.onlyclass.order.detail;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.databean.OrderDetailBean;
import com.zallazo.onlyclass.databean.OrderSubmitBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.databean.ProductInfoBean;
import com.zallazo.onlyclass.databean.ProductPackageInfoBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OrderDetailModel implements OrderDetailContract.IOrderDetailModel {
    /**
     * Receives every result; set once by the constructor.
     */
    public OrderDetailContract.IOrderDetailPresenter mDetailPresenter;
    /**
     * Media type of the submit body, with a UTF-8 charset.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public OrderDetailModel(OrderDetailContract.IOrderDetailPresenter presenter){
        mDetailPresenter = presenter;
    }

    @Override
    public void queryOrderDetail(String orderNo) {
        // The result comes back through this callback, not the return value, so the presenter
        // learns the outcome only later.
        DataManager.getInstance().queryOrderDetail(orderNo, Constants.mToken, new DataManager.IDataCallback<OrderDetailBean>() {
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                mDetailPresenter.queryOrderDetailSuccess(orderDetailBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDetailPresenter.queryOrderDetailFailure(code,msg);
            }
        });
    }

    @Override
    public void queryProductInfo(int productType, long productId) {
        DataManager.getInstance().queryProductInfo(productType, productId, Constants.mToken, new DataManager.IDataCallback<ProductInfoBean>() {
            @Override
            public void onSuccess(ProductInfoBean bean) {
                mDetailPresenter.queryProductInfoSuccess(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDetailPresenter.queryProductInfoFailure(code,msg);
            }
        });
    }

    @Override
    public void queryProductPackageInfo(int packageType, long packageId) {
        DataManager.getInstance().queryProductPackageInfo(packageType, packageId, Constants.mToken, new DataManager.IDataCallback<ProductPackageInfoBean>() {
            @Override
            public void onSuccess(ProductPackageInfoBean bean) {
                mDetailPresenter.queryProductPackageInfoSuccess(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDetailPresenter.queryProductPackageInfoFailure(code,msg);
            }
        });
    }

    @Override
    public void submitOrder(OrderSubmitBean bean) {
        // Every value goes in as a string, so the JSON holds strings, not numbers. Example:
        // productId 12, type 1 and an amount of 99.5 give productId "12", productType "1",
        // totalAmount "99.5" and realPayAmount "99.5".
        Map<String,String> params = new HashMap<String,String>();
        params.put("productId",""+bean.getProductId());
        params.put("productType",""+bean.getProductType());
        params.put("totalAmount",""+bean.getTotalAmount());
        params.put("realPayAmount",""+bean.getRealPayAmount());
        // orderSource is a fixed value sent with every order.
        params.put("orderSource","4");
        // HashMap keeps no order, so the key order in the JSON text can vary.
        JSONObject object = new JSONObject(params);
        RequestBody requestBody = RequestBody.create(object.toString(),JSON);
        // The same token as the queries goes with the body; the outcome reaches the presenter's
        // submit callbacks.
        DataManager.getInstance().submitOrder(requestBody,Constants.mToken, new DataManager.IDataCallback<OrderSubmitPayBean>() {
            @Override
            public void onSuccess(OrderSubmitPayBean bean) {
                mDetailPresenter.submitOrderSuccess(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDetailPresenter.submitOrderFailure(code,msg);
            }
        });
    }


}
