/*
 * Runs a phone-number screen inside a RegisterActivity that works in one of three modes, chosen by
 * a static goal type. The constructor or refresh sets the mode, and init applies it by setting the
 * title and showing or hiding the agreement, the links and the tips. A watcher on the number field
 * re-evaluates the finish button and hides the already-registered tip. The finish click validates
 * the number and, where it is shown, the agreement, then asks the host for a code for the trimmed
 * number.
 */
package com.zallazo.onlyclass.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.utils.ToolsUtils;

public class PhoneCodeRegisterFragment extends BaseFragment {
    private TextView title;
    /**
     * Static, so every instance shares it: a new instance or a refresh call overwrites the mode
     * for all of them. Values other than 10001, 10002 and 10003 match no case in init and leave
     * the views as they were.
     */
    private static int mGoalType;
    private TextView accountTitle;
    private ImageButton assignmentButton;
    private boolean isAssignmentClick = false;
    private ConstraintLayout assignmentLayout;
    private TextView upRegisterTip;
    private TextView upSignTip;
    private TextView finishBtn;
    private EditText phoneEdit;
    private TextView mPhoneNumberRegisteredTip;

    public PhoneCodeRegisterFragment() {
    }

    /**
     * Stores the mode before the view exists. initView later calls init, which applies it.
     */
    public PhoneCodeRegisterFragment(int goalType) {
        mGoalType = goalType;
    }

    /**
     * Needs initView to have run, because it touches phoneEdit and the views that init changes.
     * The text is cleared here and again in init, and each clear fires the watcher.
     */
    public void refresh(int goalType) {
        phoneEdit.setText("");
        mGoalType = goalType;
        init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.phone_register_fragment_layout;
    }

    @Override
    protected void initView(View v) {
        title = v.findViewById(R.id.phone_register_title);
        accountTitle = v.findViewById(R.id.check_account_register_button);
        assignmentButton = v.findViewById(R.id.check_assignment_button);
        assignmentLayout = v.findViewById(R.id.assignment_layout);
        upRegisterTip = v.findViewById(R.id.phone_register_tip);
        mPhoneNumberRegisteredTip = v.findViewById(R.id.register_phone_number_registered_tip);
        // Hidden at start. phoneNumberAlreadRegistered shows it, and any edit to the number hides
        // it again.
        mPhoneNumberRegisteredTip.setVisibility(View.GONE);
        upSignTip = v.findViewById(R.id.phone_sign_up_tip);
        finishBtn = v.findViewById(R.id.get_phone_code_button);
        TextView protocolTip = v.findViewById(R.id.login_protocol_tip);
        protocolTip.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).previewUserAgreement();
            }
        });
        TextView policyTip = v.findViewById(R.id.login_policy_tip);
        policyTip.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).previewProtocol();
            }
        });
        // Each tap flips the flag and swaps the background, then re-runs dealSignUpBtn.
        assignmentButton.setOnClickListener(view -> {
            if (isAssignmentClick) {
                //未点击
                assignmentButton.setBackgroundResource(R.drawable.no_click_pdf_bg);
                isAssignmentClick = false;
            } else {
                //点击
                assignmentButton.setBackgroundResource(R.drawable.click_pdf_bg);
                isAssignmentClick = true;

            }
            dealSignUpBtn();
        });

        phoneEdit = v.findViewById(R.id.phone_input_account_et);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hiding the tip on every edit means it only ever refers to the number it was
                // reported for.
                mPhoneNumberRegisteredTip.setVisibility(View.GONE);
                dealSignUpBtn();
            }
        });
        accountTitle.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).checkPasswordRegister();
            }
        });
        upRegisterTip.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).checkPasswordRegister();
            }
        });
        upSignTip.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).checkSignUp();
            }
        });
        finishBtn.setOnClickListener(view -> {
            if (checkPhoneWrong(phoneEdit.getText().toString().trim())) {
                return;
            }
            // The agreement is enforced only while its layout is visible. Mode 10003 hides it in
            // init, so there a valid number passes straight through.
            if (!isAssignmentClick && assignmentLayout.getVisibility() == View.VISIBLE) {
                Toast.makeText(getActivity(), "请阅读并同意隐私协议和服务条款", Toast.LENGTH_SHORT).show();
                return;
            }
            //协议已经点击
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).wantPhoneCode(phoneEdit.getText().toString().trim());
            }
        });
        // Runs after the watcher is attached, so the setText in init already sets the finish
        // button background.
        init();
    }

    /**
     * Returns true on rejection. Emptiness is checked first, then ToolsUtils.accountFormatAccept,
     * so an empty string shows the enter-number toast without reaching the format check.
     */
    private boolean checkPhoneWrong(String phoneNumber) {
        if (phoneNumber.isEmpty()) {
            Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!ToolsUtils.accountFormatAccept(phoneNumber)) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return true;
        }
        //号码格式符号规定
        return false;
    }


    /**
     * Clears the number and unticks the agreement before applying the mode. A refresh therefore
     * never carries the previous tick over.
     */
    private void init() {
        phoneEdit.setText("");
        assignmentButton.setBackgroundResource(R.drawable.no_click_pdf_bg);
        isAssignmentClick = false;
        switch (mGoalType) {
            case 10001:
                title.setText("手机号注册");
                accountTitle.setVisibility(View.GONE);
                assignmentButton.setVisibility(View.VISIBLE);
                assignmentLayout.setVisibility(View.VISIBLE);
                upRegisterTip.setVisibility(View.VISIBLE);
                upSignTip.setVisibility(View.GONE);
                mPhoneNumberRegisteredTip.setVisibility(View.GONE);
                break;
            case 10002:
                title.setText("手机验证码登录");
                accountTitle.setVisibility(View.VISIBLE);
                assignmentButton.setVisibility(View.VISIBLE);
                assignmentLayout.setVisibility(View.VISIBLE);
                upRegisterTip.setVisibility(View.GONE);
                upSignTip.setVisibility(View.VISIBLE);
                mPhoneNumberRegisteredTip.setVisibility(View.GONE);
                break;
            case 10003:
                title.setText("验证手机号");
                accountTitle.setVisibility(View.GONE);
                assignmentButton.setVisibility(View.GONE);
                assignmentLayout.setVisibility(View.GONE);
                upRegisterTip.setVisibility(View.GONE);
                upSignTip.setVisibility(View.GONE);
                mPhoneNumberRegisteredTip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        // Clears the number on every resume. The watcher then hides the registered tip and greys
        // the button, while the agreement tick is kept.
        phoneEdit.setText("");
        super.onResume();
    }

    /**
     * Gives the enabled look only to a trimmed, non-empty number that passes the format check.
     * Unlike the finish handler, it ignores the agreement state.
     */
    private void dealSignUpBtn() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            finishBtn.setBackgroundResource(R.drawable.no_register_button_ng);
            return;
        }
        if (ToolsUtils.accountFormatAccept(phone)) {
            finishBtn.setBackgroundResource(R.drawable.can_register_button_ng);
            return;
        }
        finishBtn.setBackgroundResource(R.drawable.no_register_button_ng);
    }

    /**
     * The null check skips the call if it comes before initView has bound the tip view.
     */
    public void phoneNumberAlreadRegistered() {
        if (mPhoneNumberRegisteredTip != null) {
            mPhoneNumberRegisteredTip.setVisibility(View.VISIBLE);
        }
    }
}
