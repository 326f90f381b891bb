/*
 * Collects a new password twice for sign-up or reset and hands it to
 * RegisterActivity.submitPassword. Each field has an eye button that flips it between masked and
 * visible text and a clear button that shows only while the field has text; both text watchers
 * restyle the finish button. The title and button label follow a static goal type set by the
 * constructor or refresh, applied by init from both initView and refresh. Submitting checks, in
 * order: a non-empty password, 6 to 20 letters or digits, a non-empty confirmation, and an exact
 * match.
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

public class SetPasswordFragment extends BaseFragment {

    /**
     * Static, so an instance made with the no-arg constructor still reads the last goal set by any
     * instance.
     */
    private static int mGoalType;

    private boolean isPasswordVis=false;
    private boolean isConfirmPasswordVis=false;
    private TextView title;
    private TextView finishBtn;
    private EditText firstPassword;
    private EditText secondPassword;

    public SetPasswordFragment() {
    }

    public SetPasswordFragment(int goalType) {
        mGoalType=goalType;
    }

    /**
     * Reads the two EditTexts, so it needs initView to have run; RegisterActivity calls it only on
     * an instance it has already shown.
     */
    public void refresh(int goalType){
        mGoalType=goalType;
        firstPassword.setText("");
        secondPassword.setText("");
        init();
    }

    @Override
    protected void initView(View view) {
        title = view.findViewById(R.id.password_title);
        finishBtn=view.findViewById(R.id.get_password_button);
        // Called before the password fields are bound because it only needs title and finishBtn.
        init();

        firstPassword=view.findViewById(R.id.first_password_et);
        firstPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ImageButton firstClear = view.findViewById(R.id.first_password_clear_btn);
        ImageButton firstEye=view.findViewById(R.id.first_password_eye);

        // The flag records the current state of this field only, so the two fields toggle
        // independently.
        firstEye.setOnClickListener(view1 -> {
            if (isPasswordVis){
                setInvis(firstPassword,firstEye);
                isPasswordVis=false;
            } else {
                setVis(firstPassword,firstEye);
                isPasswordVis=true;
            }
        });

        firstPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is hidden on empty text; every change also restyles the finish
                // button.
                if(TextUtils.isEmpty(editable)){
                    firstClear.setVisibility(View.GONE);
                }else {
                    firstClear.setVisibility(View.VISIBLE);
                }
                dealFinishBtn();
            }
        });

        firstClear.setOnClickListener(view1 -> {
            firstPassword.requestFocus();
            firstPassword.setText("");
        });

        secondPassword=view.findViewById(R.id.second_password_et);
        secondPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ImageButton secondClear = view.findViewById(R.id.second_password_clear_btn);
        ImageButton secondEye=view.findViewById(R.id.second_password_eye);

        secondEye.setOnClickListener(view1 -> {
            if (isConfirmPasswordVis){
                setInvis(secondPassword,secondEye);
                isConfirmPasswordVis=false;
            } else {
                setVis(secondPassword,secondEye);
                isConfirmPasswordVis=true;
            }
        });

        secondPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(editable)){
                    secondClear.setVisibility(View.GONE);
                }else {
                    secondClear.setVisibility(View.VISIBLE);
                }
                dealFinishBtn();
            }
        });

        secondClear.setOnClickListener(view1 -> {
            secondPassword.requestFocus();
            secondPassword.setText("");
        });

        finishBtn.setOnClickListener(view1 -> {
            startFinish();
        });

    }

    private void setVis(EditText et,View view){
        et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Puts the cursor back at the end of the text after the input type change.
        et.setSelection(et.getText().toString().length());
        view.setBackgroundResource(R.drawable.ic_login_input_password_visible);
    }

    private void setInvis(EditText et,View view){
        et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        view.setBackgroundResource(R.drawable.ic_login_input_password_invisible);
        et.setSelection(et.getText().toString().length());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.set_password_fragment_layout;
    }

    @Override
    public void onResume() {
        // Both fields are emptied on every resume, so a password typed earlier does not survive
        // returning to this page.
        firstPassword.setText("");
        secondPassword.setText("");
        super.onResume();
    }

    private void startFinish() {
        String password=firstPassword.getText().toString();
        if(password.isEmpty()){
            Toast.makeText(getActivity(),"请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: "abc12" has 5 characters and is rejected, "abc_123" fails the letter-or-digit
        // check, "abc123" passes.
        if(password.length()<6||password.length()>20||!isNumAndLetter(password)){
            Toast.makeText(getActivity(),"请输入正确格式的密码", Toast.LENGTH_LONG).show();
            return;
        }
        String confirmPassword=secondPassword.getText().toString();
        if(confirmPassword.isEmpty()){
            Toast.makeText(getActivity(),"请重复输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        if(!password.equals(confirmPassword)){
            Toast.makeText(getActivity(),"重复输入的密码请保持一致", Toast.LENGTH_LONG).show();
            return;
        }
        // Only a RegisterActivity host receives the password; under any other host the click does
        // nothing after validation.
        if(getActivity()!=null&&getActivity() instanceof RegisterActivity){
            ((RegisterActivity)getActivity()).submitPassword(password);
        }
    }

    /**
     * 是否是字母或者数字
     * @param str 字符串
     */
    private boolean isNumAndLetter(String str){
        // Allows only ASCII letters and digits, at least one character.
        return str.matches("^[a-z0-9A-Z]+$");
    }

    private void dealFinishBtn(){
        // Trimmed here, so spaces-only text counts as empty for the button style; only the
        // background changes and the button stays clickable.
        if(TextUtils.isEmpty(firstPassword.getText().toString().trim())
            ||TextUtils.isEmpty(secondPassword.getText().toString().trim())){
            finishBtn.setBackgroundResource(R.drawable.no_register_button_ng);
        }else {
            finishBtn.setBackgroundResource(R.drawable.can_register_button_ng);
        }
    }

    private void init(){
        // Does nothing until initView has bound the views.
        if(title==null||finishBtn==null)return;
        // 10001 注册, 10003 重置密码
        switch (mGoalType){
            case 10001 : {
                title.setText("设置密码");
                finishBtn.setText("注册/登录");
                break;
            }
            case 10003 : {
                title.setText("重置密码");
                finishBtn.setText("确定");
                break;
            }
            // Any other goal keeps the text from the layout.
            default : break;
        }
    }
}
