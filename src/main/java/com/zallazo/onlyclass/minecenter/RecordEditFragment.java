/*
 * Edits one user profile field in a single input and saves it to the server. The "edit_type"
 * argument sets the title and also picks the validation rule and the JSON key that is sent. A text
 * watcher restyles the input and reruns dealSubmitBtn on each change, so submit is enabled only
 * for acceptable input. A successful save pops this fragment off the back stack.
 */
package com.zallazo.onlyclass.minecenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.utils.ToolsUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class RecordEditFragment extends Fragment implements View.OnClickListener {

    private String mEditType;
    private TextView mTitle;
    private EditText mInputView;
    private View mDivideView;
    private View mClearView;
    private TextView mSubmitView;
    private TextView mNameHint;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_edit_main_layout, container, false);
        Bundle mBundle = getArguments();
        //找到各组件
        mTitle = view.findViewById(R.id.record_edit_title);
        // The arguments must hold "edit_type"; its value is compared against fixed label strings
        // further down.
        mEditType = mBundle.getString("edit_type");
        mTitle.setText(mEditType);
        //输入框
        mInputView = view.findViewById(R.id.record_edit_input);
        // The watcher uses mClearView and mDivideView, which are looked up further down. This
        // works because the watcher only runs on text changes after onCreateView has returned.
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button and any text shows it, with each state setting
                // its own divider colour.
                if (TextUtils.isEmpty(s)){
                    mClearView.setVisibility(View.GONE);
                    mDivideView.setBackgroundColor(Color.parseColor("#E6E9EB"));
                }else {
                    // Text longer than 10 characters is replaced by its first 9, and that setText
                    // runs this watcher again with the shorter text.
                    if (s.length() > 10){
                        String text = s.subSequence(0,9).toString();
                        mInputView.setText(text);
                    }
                    mClearView.setVisibility(View.VISIBLE);
                    mDivideView.setBackgroundColor(Color.parseColor("#FF7D42"));
                }
                //处理提交按钮
                dealSubmitBtn();

            }
        });

        //清空按钮
        mClearView = view.findViewById(R.id.record_edit_clear);
        mClearView.setOnClickListener(this);
        //分割线
        mDivideView = view.findViewById(R.id.record_edit_input_divide);
        //提示： 2~6个汉字
        mNameHint = view.findViewById(R.id.record_edit_name_hint);
        // Only the real-name type shows the extra hint label and replaces the input hint.
        if ("编辑真实姓名".equals(mEditType)){
            mNameHint.setVisibility(View.VISIBLE);
            mInputView.setHint("请输入你的真实姓名 2-6个汉字");
        }
        //提交按钮
        mSubmitView = view.findViewById(R.id.record_edit_submit);
        mSubmitView.setOnClickListener(this);
        return view;
    }

    private void dealSubmitBtn()
    {
        // Validation runs on trimmed text, so surrounding spaces do not count toward the length
        // and are not sent either.
        String input = mInputView.getText().toString().trim();
        if ("编辑真实姓名".equals(mEditType)){
            //2~6个中文汉字
            if (input == null || input.length()<= 1 || input.length() >= 7 || !ToolsUtils.isChinese(input)){
                mSubmitView.setEnabled(false);
            }else {
                mSubmitView.setEnabled(true);
            }
        }else {
            if (TextUtils.isEmpty(input)){
                //如果是空的，那么提交按钮不可选
                mSubmitView.setEnabled(false);
            }else {
                //如果不是空的，那么提交按钮可以选择
                mSubmitView.setEnabled(true);
            }
        }

    }

    private void onSubmitClick()
    {
        //判断每个输入框对应修改哪个用户数据
        String key = "";
        // Each known label maps to name, nickname or schoolId; any other type sends the value
        // under an empty key.
        switch (mEditType){
            case "编辑真实姓名":
                key = "name";
                break;
            case "昵称":
                key = "nickname";
                break;
            case "在读学校":
                key = "schoolId";
                break;
            default:
                key = "";
        }

        //调用接口 设置用户信息 Request
        HashMap<String,Object> map = new HashMap<>();
        map.put(key,mInputView.getText().toString().trim());
        JSONObject jsonObject = new JSONObject(map);
        String jsonMap = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(jsonMap, Constants.FORMAT_JSON);

        DataManager.getInstance().updateUserDetail(requestBody, Constants.mToken, new DataManager.IDataCallback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean response) {
                // Success returns to the previous screen; on failure the fragment stays open with
                // the input unchanged.
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.record_edit_clear:
                // Clearing goes through the watcher, which hides the clear button and disables
                // submit.
                mInputView.setText("");
                break;
            case R.id.record_edit_submit:
                onSubmitClick();
                break;
        }
    }
}
