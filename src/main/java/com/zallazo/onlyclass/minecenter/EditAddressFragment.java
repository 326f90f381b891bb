/*
 * Address edit form: supplies its layout id and, in initView, finds the name, phone, area and
 * address inputs plus the area-picker icon, whose taps come to onClick.
 */
package com.zallazo.onlyclass.minecenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.onlyclass.R;

public class EditAddressFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEditStudentName;
    private EditText mEditPhoneNumber;
    private EditText mEditArea;
    private EditText mEditAddress;
    private ImageView mAreaSelect;

    @Override
    protected void initView(View view) {
        mEditStudentName = view.findViewById(R.id.edit_student_name);
        mEditPhoneNumber = view.findViewById(R.id.edit_phone_num);
        mEditArea = view.findViewById(R.id.edit_area);
        mEditAddress = view.findViewById(R.id.edit_address);
        mAreaSelect = view.findViewById(R.id.chosen_address);
        // Only the area picker is made clickable; the text fields take input directly.
        mAreaSelect.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.address_edit_fragment_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chosen_address:

                break;
        }
    }
}
