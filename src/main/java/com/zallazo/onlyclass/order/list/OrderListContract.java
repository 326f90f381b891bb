/*
 * Declares the view, presenter, model and callback interfaces for the order list. A presenter
 * forwards getOrderList to a model, and results come back through the presenter to the view
 * together with their queryType.
 */
package com.zallazo.onlyclass.order.list;

import com.zallazo.onlyclass.databean.OrderListBean;

public interface OrderListContract {

    interface IOrderListView {
        void getOrderListSuccess(int queryType, OrderListBean bean);
        void getOrderListFaulure();
    }

    interface IOrderListPresenter {
        void getOrderList(int queryType, int pageNum);
        void getOrderListSuccess(int queryType, OrderListBean bean);
        void getOrderListFaulure();
    }

    interface IOrderListModel {
        void getOrderList(int queryType, int pageNum);
    }

    interface IOrderListDataCallback<T> {
        void onSuccess(T data);
        void onFailure(int errCode, String errMsg);
    }
}
