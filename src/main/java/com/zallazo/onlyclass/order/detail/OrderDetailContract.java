/*
 * Declares the three layers of the order detail screen and how calls travel between them. The view
 * asks the presenter to query or submit, the presenter passes the request to the model, and the
 * model reports each outcome to the presenter's success or failure method, which hands it to the
 * matching view method. Each request has one success and one failure callback, and a failure
 * carries a code and a message.
 */
package com.zallazo.onlyclass.order.detail;

import com.zallazo.onlyclass.databean.OrderDetailBean;
import com.zallazo.onlyclass.databean.OrderSubmitBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.databean.ProductInfoBean;
import com.zallazo.onlyclass.databean.ProductPackageInfoBean;

public interface OrderDetailContract {
    /**
     * Starts the network requests; results arrive through the presenter rather than as return
     * values.
     */
    interface IOrderDetailModel{
        void queryOrderDetail(String orderNo);
        void queryProductInfo(int productType,long productId);
        void queryProductPackageInfo(int packageType,long packageId);
        void submitOrder(OrderSubmitBean bean);
    }

    /**
     * Has both sides: request methods called by the view and result methods called by the model.
     */
    interface IOrderDetailPresenter{
        void queryOrderDetail(String orderNo);
        void queryOrderDetailSuccess(OrderDetailBean bean);
        void queryOrderDetailFailure(int code,String msg);
        void queryProductInfo(int productType,long productId);
        void queryProductInfoSuccess(ProductInfoBean bean);
        void queryProductInfoFailure(int code,String msg);
        void queryProductPackageInfo(int packageType,long packageId);
        void queryProductPackageInfoSuccess(ProductPackageInfoBean bean);
        void queryProductPackageInfoFailure(int code,String msg);
        void submitOrder(OrderSubmitBean bean);
        void submitOrderSuccess(OrderSubmitPayBean bean);
        void submitOrderFailure(int code,String msg);
    }

    /**
     * Implemented by the screen; each method receives one outcome forwarded by the presenter.
     */
    interface IOrderDetailView{
        void queryOrderDetailSuccess(OrderDetailBean bean);
        void queryOrderDetailFailure(int code,String msg);
        void queryProductInfoSuccess(ProductInfoBean bean);
        void queryProductInfoFailure(int code,String msg);
        void queryProductPackageInfoSuccess(ProductPackageInfoBean bean);
        void queryProductPackageInfoFailure(int code,String msg);
        void submitOrderSuccess(OrderSubmitPayBean bean);
        void submitOrderFailure(int code,String msg);
    }

    interface IOrderDetailDataCallback<T>{
        void onSuccess(T t);
        void onFailure(int code,String msg);
    }
}
