/*
 * Shows the activity_address layout and finishes when the back button is tapped; everything else
 * on screen comes from that layout.
 */
package com.zallazo.onlyclass.minecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    private EditAddressFragment mEditAddressFragment;
    private AddressListFragment mAddressListFragment;
    private ImageView mBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mBackView = findViewById(R.id.address_back_btn);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener.
        switch (v.getId()) {
            case R.id.address_back_btn:
                finish();
                break;
        }
    }
}
