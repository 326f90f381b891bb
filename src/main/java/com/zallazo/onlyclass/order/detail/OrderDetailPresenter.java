/*
 * Relays calls between the order detail screen and the model without changing them. The
 * constructor takes the view and creates the model with this presenter as its result target, so
 * each presenter owns one model and serves one view. Requests go from view to presenter to model;
 * each success or failure comes back from the model and is forwarded to the view method of the
 * same name.
 */
package com.zallazo.onlyclass.order.detail;

import com.zallazo.onlyclass.databean.OrderDetailBean;
import com.zallazo.onlyclass.databean.OrderSubmitBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.databean.ProductInfoBean;
import com.zallazo.onlyclass.databean.ProductPackageInfoBean;

public class OrderDetailPresenter implements OrderDetailContract.IOrderDetailPresenter {
    private OrderDetailContract.IOrderDetailModel mDetailModel;
    private OrderDetailContract.IOrderDetailView mDetailView;
    /**
     * The view must be given here because every result method forwards to it.
     */
    public OrderDetailPresenter(OrderDetailContract.IOrderDetailView view){
        mDetailView = view;
        // Passing this makes the presenter the model's only receiver of results.
        mDetailModel = new OrderDetailModel(this);
    }
    @Override
    public void queryOrderDetail(String orderNo) {
        mDetailModel.queryOrderDetail(orderNo);
    }

    @Override
    public void queryOrderDetailSuccess(OrderDetailBean bean) {
        // No thread switch happens here; the result reaches the view on whatever thread runs the
        // model's callback.
        mDetailView.queryOrderDetailSuccess(bean);
    }

    @Override
    public void queryOrderDetailFailure(int code, String msg) {
        mDetailView.queryOrderDetailFailure(code,msg);
    }

    @Override
    public void queryProductInfo(int productType, long productId) {
        mDetailModel.queryProductInfo(productType,productId);
    }

    @Override
    public void queryProductInfoSuccess(ProductInfoBean bean) {
        mDetailView.queryProductInfoSuccess(bean);
    }

    @Override
    public void queryProductInfoFailure(int code, String msg) {
        mDetailView.queryProductInfoFailure(code,msg);
    }

    @Override
    public void queryProductPackageInfo(int packageType, long packageId) {
        mDetailModel.queryProductPackageInfo(packageType,packageId);
    }

    @Override
    public void queryProductPackageInfoSuccess(ProductPackageInfoBean bean) {
        mDetailView.queryProductPackageInfoSuccess(bean);
    }

    @Override
    public void queryProductPackageInfoFailure(int code, String msg) {
        mDetailView.queryProductPackageInfoFailure(code,msg);
    }

    @Override
    public void submitOrder(OrderSubmitBean bean) {
        // The bean is passed on unchanged; the model builds the JSON body from it.
        mDetailModel.submitOrder(bean);
    }

    @Override
    public void submitOrderSuccess(OrderSubmitPayBean bean) {
        mDetailView.submitOrderSuccess(bean);
    }

    @Override
    public void submitOrderFailure(int code, String msg) {
        // Forwards the server's code and message as is; the view decides what to show.
        mDetailView.submitOrderFailure(code,msg);
    }
}
