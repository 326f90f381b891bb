/*
 * Relays order list requests from the view to an OrderListModel it creates itself, and relays
 * successful results from that model back to the view.
 */
package com.zallazo.onlyclass.order.list;

import com.zallazo.onlyclass.databean.OrderListBean;

public class OrderListPresenter implements OrderListContract.IOrderListPresenter {
    private OrderListContract.IOrderListModel mOrderListModel;
    private OrderListContract.IOrderListView mOrderListView;

    public OrderListPresenter(OrderListContract.IOrderListView orderListView) {
        mOrderListView = orderListView;
        // The model is given this presenter so that its success callback comes back here.
        mOrderListModel = new OrderListModel(this);
    }

    @Override
    public void getOrderList(int queryType, int pageNum) {
        mOrderListModel.getOrderList(queryType, pageNum);
    }

    @Override
    public void getOrderListSuccess(int queryType, OrderListBean bean) {
        mOrderListView.getOrderListSuccess(queryType, bean);
    }

    @Override
    public void getOrderListFaulure() {

    }
}
