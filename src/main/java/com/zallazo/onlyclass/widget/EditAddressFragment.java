/*
 * Fragment subclass whose layout hook returns 0 and whose view setup hook leaves the view
 * untouched.
 */
package com.zallazo.onlyclass.widget;

import android.view.View;

import com.zallazo.classchosen.widgets.BaseFragment;

public class EditAddressFragment extends BaseFragment {
    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }
}
