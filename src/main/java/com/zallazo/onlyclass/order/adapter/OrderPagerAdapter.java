/*
 * Four-page fragment pager for order lists. getItem creates an OrderListFragment and gives it an
 * order type derived from the page position. setPrimaryItem keeps currentFragment pointing at the
 * fragment now shown.
 */
package com.zallazo.onlyclass.order.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallazo.onlyclass.order.list.OrderListFragment;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private OrderListFragment[] mFragments;
    private static final int PAGE_COUNT = 4;
    public OrderListFragment currentFragment;

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new OrderListFragment[PAGE_COUNT];
    }

    @Override
    public OrderListFragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // setOrderType applies at creation and the fragment is reused afterwards.
        OrderListFragment fragment = new OrderListFragment();
        fragment.setOrderType(getOrderType(position));
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager sets its primary item; it stays null until the first call.
        currentFragment = (OrderListFragment) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Maps pages 0 to 3 to types 0, 4, 1, 2; these match OrderAdapter's codes for paid (4), unpaid
     * (1) and canceled (2), and every other position gets 0.
     */
    private int getOrderType(int position) {
        int type = 0;
        switch (position) {
            case 1:
                type = 4;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;

        }
        return type;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
