/*
 * Supplies the address-list layout id and finds its RecyclerView in initView; no adapter or layout
 * manager is set here.
 */
package com.zallazo.onlyclass.minecenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.onlyclass.R;

public class AddressListFragment extends BaseFragment {
    private RecyclerView mAddressList;

    @Override
    protected void initView(View view) {
        mAddressList = view.findViewById(R.id.address_list);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.address_list_fragment_layout;
    }
}
