/*
 * Runs the account-and-password registration screen inside a RegisterActivity. initView binds the
 * views and wires every listener, and the host activity receives each navigation request and the
 * final submit. Two text watchers keep the clear buttons and the register button look in step with
 * the phone and password fields. The agreement and password-visibility flags are fields shared by
 * the click handlers. onResume empties both fields by simulating clicks on the clear buttons.
 */
package com.zallazo.onlyclass.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.onlyclass.R;

public class LoginAccountFragment extends BaseFragment {
    /**
     * Starts false to match the masked input type set in initView. accountPasswordVisible flips it
     * together with the input type and the icon.
     */
    private boolean isPasswordVisible = false;
    private ImageButton checkAssignmentButton;
    /**
     * Records whether the agreement toggle is ticked, and registration is refused while it is
     * false. Unlike the text fields, onResume does not reset it.
     */
    private boolean isAssignmentClick = false;
    private ImageButton clearPasswordButton;
    private ImageButton clearPhoneNumberButton;
    private TextView registerButton;
    private EditText passwordEdit;
    private EditText phoneEdit;

    @Override
    protected int getLayoutRes() {
        return R.layout.login_account_fragment_main_layout;
    }

    @Override
    protected void initView(View v) {
        TextView checkPhoneButton = v.findViewById(R.id.check_phone_register_button);
        checkAssignmentButton = v.findViewById(R.id.login_account_check_assignment);
        // Each tap flips the flag, swaps the background, and then recomputes the register button
        // look.
        checkAssignmentButton.setOnClickListener(view -> {
            if (isAssignmentClick) {
                //未点击
                checkAssignmentButton.setBackgroundResource(R.drawable.no_click_pdf_bg);
                isAssignmentClick = false;
            } else {
                //点击
                checkAssignmentButton.setBackgroundResource(R.drawable.click_pdf_bg);
                isAssignmentClick = true;
            }
            dealLoginBtn();
        });
        checkPhoneButton.setOnClickListener(view -> {
            // These calls only reach a RegisterActivity host. Under any other host, or when the
            // fragment is detached, the tap does nothing, and the same rule holds for the other
            // navigation taps below.
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).checkPhoneRegister();
            }
        });
        TextView logInButton = v.findViewById(R.id.check_sign_up);
        logInButton.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).checkSignUp();
            }
        });
        registerButton = v.findViewById(R.id.account_register_button);
        passwordEdit = v.findViewById(R.id.login_account_et_password);
        // Masked input here keeps the field consistent with isPasswordVisible starting false.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        clearPasswordButton = v.findViewById(R.id.input_password_clear_btn);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text, and its click handler
                // depends on that visibility.
                if (TextUtils.isEmpty(s)) {
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
                dealLoginBtn();
            }
        });
        clearPasswordButton.setOnClickListener(view -> {
            // Visibility acts as the has-text flag, so a click on an empty field does nothing.
            // onResume relies on this.
            if (clearPasswordButton.getVisibility() == View.VISIBLE) {
                passwordEdit.requestFocus();
                passwordEdit.setText("");
            }
        });
        phoneEdit = v.findViewById(R.id.login_account_et_phone_number);
        clearPhoneNumberButton = v.findViewById(R.id.login_account_ib_clear_phone_number);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    clearPhoneNumberButton.setVisibility(View.GONE);
                } else {
                    clearPhoneNumberButton.setVisibility(View.VISIBLE);
                }
                dealLoginBtn();
            }
        });
        clearPhoneNumberButton.setOnClickListener(view -> {
            if (clearPhoneNumberButton.getVisibility() == View.VISIBLE) {
                phoneEdit.requestFocus();
                phoneEdit.setText("");
            }
        });
        final ImageButton imgButton_password = v.findViewById(R.id.login_input_password_visible);
        imgButton_password.setOnClickListener(view -> {
            accountPasswordVisible(imgButton_password);
        });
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
        TextView forgetPasswordButton = v.findViewById(R.id.forget_password_btn);
        forgetPasswordButton.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).resetPassword();
            }
        });
        //按键确定注册
        registerButton.setOnClickListener(v1 -> {
            // Checks run in order: empty account, empty password (both trimmed), then the
            // agreement. The first failure shows its toast and stops. For example, a filled phone
            // with a blank password gets the password prompt even if the agreement is unticked.
            if (checkPhoneWrong(phoneEdit.getText().toString().trim())) {
                return;
            }
            if (!isAssignmentClick) {
                Toast.makeText(getActivity(), "请阅读并同意隐私协议和服务条款", Toast.LENGTH_SHORT).show();
                return;
            }
            //协议已经点击
            if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).submitAccount(phoneEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
    }


    /**
     * Returns true when the input must be rejected. Besides the account it receives, it also reads
     * the password field directly.
     */
    private boolean checkPhoneWrong(String phoneNumber) {
        if (phoneNumber.isEmpty()) {
            Toast.makeText(getActivity(), "请输入账号", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Shows the enabled background only when both trimmed fields are non-empty, so input of only
     * spaces such as "  " counts as empty. It changes only the look, because the click handler
     * validates again.
     */
    private void dealLoginBtn() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            registerButton.setBackgroundResource(R.drawable.no_register_button_ng);
        } else {
            registerButton.setBackgroundResource(R.drawable.can_register_button_ng);
        }
    }

    @Override
    public void onResume() {
        // Empties both fields on every resume. Each setText fires its watcher, which hides the
        // clear button and resets the register button look. A field that is already empty has a
        // hidden clear button, so its click does nothing.
        clearPhoneNumberButton.performClick();
        clearPasswordButton.performClick();
        super.onResume();
    }

    /**
     * Switches between masked and visible input and swaps the icon on the passed view, which
     * initView passes as the eye button. The cursor is put back at the end, so "abc" leaves it at
     * position 3.
     */
    public void accountPasswordVisible(View v) {
        if (isPasswordVisible) {
            //密码不可见
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            v.setBackgroundResource(R.drawable.ic_login_input_password_invisible);
            passwordEdit.setSelection(passwordEdit.getText().toString().length());  //将光标移至文字末尾
            isPasswordVisible = false;
        } else {
            //密码可见
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdit.setSelection(passwordEdit.getText().toString().length());  //将光标移至文字末尾
            v.setBackgroundResource(R.drawable.ic_login_input_password_visible);
            isPasswordVisible = true;
        }
    }
}
