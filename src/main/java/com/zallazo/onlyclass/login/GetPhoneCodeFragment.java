/*
 * Shows six single-character boxes for a phone verification code, plus a tip label that counts
 * down before a resend is allowed. Typing in a box moves focus forward, and delete on an empty box
 * clears the previous one and moves focus back. Once all six boxes hold text, the joined code goes
 * to the hosting RegisterActivity and the boxes are cleared. The countdown runs on a pool thread
 * in GetCodeCountDownRunnable, which posts one message per second to GetCodeHandler; the handler
 * updates the label on the thread that created it. The isCountDown flag, cleared in onPause, stops
 * the loop early, and both helpers hold the fragment only through weak references.
 */
package com.zallazo.onlyclass.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.liveroom.utils.ThreadPoolUtils;
import com.zallazo.onlyclass.R;

import java.lang.ref.WeakReference;

/**
 * Acts as the key listener for boxes two to six; box one gets none.
 */
public class GetPhoneCodeFragment extends BaseFragment implements View.OnKeyListener {

    private EditText oneEd;
    private EditText twoEd;
    private EditText threeEd;
    private EditText fourEd;
    private EditText fiveEd;
    private EditText sixEd;
    /**
     * Shows the seconds left and, once they run out, acts as the resend button.
     */
    private TextView codeTip;
    private GetCodeHandler mHandler;
    /**
     * True while a countdown may keep running; set by the runnable and by refresh, cleared by
     * onPause.
     */
    private boolean isCountDown;

    @Override
    protected int getLayoutRes() {
        return R.layout.get_phone_code_fragment;
    }

    @Override
    protected void initView(View rootView) {
        oneEd =  rootView.findViewById(R.id.code_one);
        twoEd =  rootView.findViewById(R.id.code_two);
        threeEd =  rootView.findViewById(R.id.code_three);
        fourEd =  rootView.findViewById(R.id.code_four);
        fiveEd =  rootView.findViewById(R.id.code_five);
        sixEd =  rootView.findViewById(R.id.code_six);
        codeTip =  rootView.findViewById(R.id.phone_code_text);

        mHandler = new GetCodeHandler(this);
        // Starts the first countdown as soon as the view is built; mHandler must already be
        // assigned, because the runnable posts through it.
        ThreadPoolUtils.getInstance().execute(new GetCodeCountDownRunnable(this));

        initNumber();

        // Clicks only have an effect when the host is a RegisterActivity: they ask it for a new
        // code and start another countdown. The label is disabled while the count is above zero,
        // so clicks arrive only after the countdown ends.
        codeTip.setOnClickListener(view -> {
            //重新发送验证码
            if(getActivity() != null &&  getActivity() instanceof RegisterActivity){

                ((RegisterActivity)getActivity()).reGetPhoneCode();
                ThreadPoolUtils.getInstance().execute(new GetCodeCountDownRunnable(this));
            }
        });
    }

    /**
     * Clearing each box fires its TextWatcher and so calls getCode; with the boxes empty that
     * check fails, so nothing is submitted again.
     */
    private void refreshCode(){
        oneEd.setText("");
        twoEd.setText("");
        threeEd.setText("");
        fourEd.setText("");
        fiveEd.setText("");
        sixEd.setText("");
        oneEd.requestFocus();
    }

    /**
     * Lets the host clear the boxes and start a fresh countdown.
     */
    public void refresh(){
        refreshCode();
        isCountDown = true;
        ThreadPoolUtils.getInstance().execute(new GetCodeCountDownRunnable(this));
    }

    /**
     * Each watcher re-checks the whole code after any edit and, if its own box is now non-empty,
     * moves focus to the next box; box six only re-checks.
     */
    private void initNumber(){
        oneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including the empty text written by refreshCode.
                getCode();
                if(!TextUtils.isEmpty(editable)) {
                    twoEd.requestFocus();
                }

            }
        });
        twoEd.setOnKeyListener(this);
        twoEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getCode();
                if(!TextUtils.isEmpty(editable)) {
                    threeEd.requestFocus();
                }

            }
        });
        threeEd.setOnKeyListener(this);
        threeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getCode();
                if(!TextUtils.isEmpty(editable)){
                    fourEd.requestFocus();
                }

            }
        });
        fourEd.setOnKeyListener(this);
        fourEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getCode();
                if(!TextUtils.isEmpty(editable)) {
                    fiveEd.requestFocus();
                }

            }
        });
        fiveEd.setOnKeyListener(this);
        fiveEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getCode();
                if(!TextUtils.isEmpty(editable)){
                    sixEd.requestFocus();
                }

            }
        });
        sixEd.setOnKeyListener(this);
        sixEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getCode();
            }
        });

        // Input starts in the first box.
        oneEd.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a running countdown post a final tick of 0, which re-enables the
        // label, and then stop after its current one-second sleep.
        isCountDown = false;
        Log.d("@@@@", "getPhoneCode onPause: 111");
    }

    /**
     * Checks only that each box is non-empty; the code is the six texts joined in order, e.g.
     * boxes 1,2,3,4,5,6 give "123456".
     */
    private void getCode(){
        String one = oneEd.getText().toString();
        String two = twoEd.getText().toString();
        String three = threeEd.getText().toString();
        String four = fourEd.getText().toString();
        String five = fiveEd.getText().toString();
        String six = sixEd.getText().toString();

        if( !TextUtils.isEmpty(one) &&
            !TextUtils.isEmpty(two) &&
            !TextUtils.isEmpty(three) &&
            !TextUtils.isEmpty(four) &&
            !TextUtils.isEmpty(five) &&
            !TextUtils.isEmpty(six)){

            final  String code = one+two+three+four+five+six;
            // The code is already captured, so clearing first is harmless, and it means the
            // watchers fired by clearing find empty boxes and do not submit twice.
            refreshCode();
            //提交code
            if(getActivity() != null && getActivity() instanceof RegisterActivity){
                ((RegisterActivity)getActivity()).submitPhoneCode(code);
            }
        }
    }


    /**
     * tick is the seconds left. Above zero the label is grey, disabled and shows the count, e.g.
     * 42 shows "42s 后重新发送". At zero or below it shows the resend text, enabled, in a different
     * color.
     */
    private void refreshCountDown(int tick){
        if(tick > 0){
            String result =  tick + "s 后重新发送";
            codeTip.setText(result);
            codeTip.setEnabled(false);
            codeTip.setTextColor(Color.parseColor("#FF9EA8B1"));
        }else {
            codeTip.setText("重发验证码");
            codeTip.setEnabled(true);
            codeTip.setTextColor(Color.parseColor("#ffff7d42"));
        }
    }

    /**
     * On delete in an already empty box two to six, clears the previous box and moves focus there,
     * e.g. delete in an empty box four clears box three.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {

        // Only ACTION_DOWN counts, so one press is handled once rather than on both down and up.
        if(i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN){//删除
            if(view.getId() == R.id.code_two){
                if(TextUtils.isEmpty(twoEd.getText().toString())){
                    oneEd.setText("");
                    oneEd.requestFocus();
                }

            }
            if(view.getId() == R.id.code_three){
                if(TextUtils.isEmpty(threeEd.getText().toString())){
                    twoEd.setText("");
                    twoEd.requestFocus();
                }
            }
            if(view.getId() == R.id.code_four){
                if(TextUtils.isEmpty(fourEd.getText().toString())){
                    threeEd.setText("");
                    threeEd.requestFocus();
                }
            }
            if(view.getId() == R.id.code_five){
                if(TextUtils.isEmpty(fiveEd.getText().toString())){
                    fourEd.setText("");
                    fourEd.requestFocus();
                }
            }
            if(view.getId() == R.id.code_six){
                if(TextUtils.isEmpty(sixEd.getText().toString())){
                    fiveEd.setText("");
                    fiveEd.requestFocus();
                }
            }
        }



        // Returning false lets the normal delete still act on the focused box itself.
        return false;
    }


    /**
     * Being static and holding the fragment weakly, queued messages do not keep the fragment
     * reachable.
     */
    static  class GetCodeHandler extends Handler{
        private WeakReference<GetPhoneCodeFragment> mRef;

        private GetCodeHandler(GetPhoneCodeFragment fragment){
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages arriving after the fragment has been collected are dropped.
            if (mRef.get() == null) {
                return;
            }
            switch (msg.what) {
                // arg1 carries the seconds left, as set by the runnable.
                case 10001: {//重发验证码
                     mRef.get().refreshCountDown(msg.arg1);
                    break;
                }

            }
        }
    }


    /**
     * Runs on a pool thread and blocks it with one-second sleeps for up to about a minute.
     */
    static class GetCodeCountDownRunnable implements Runnable{
        private WeakReference<GetPhoneCodeFragment> mRef;

        private GetCodeCountDownRunnable(GetPhoneCodeFragment fragment){
            mRef = new WeakReference<>(fragment);

        }

        @Override
        public void run() {
            if(mRef.get() != null) {
                // Marks the countdown active so the check after each sleep lets it continue.
                mRef.get().isCountDown = true;
            }

            // Sends 60, 59 and so on down to 0, which is 61 messages about a second apart; after 0
            // is sent the counter is -1 and the loop ends.
            int counter = 60;
            while (mRef.get() != null){
                Message message = mRef.get().mHandler.obtainMessage(10001);
                message.arg1 = counter--;
                message.sendToTarget();

                if (counter < 0 ){
                    break;
                }
                try {
                    // An interrupt only cuts this sleep short; the loop carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Re-reads the reference after sleeping, since the fragment may have been
                // collected in the meantime.
                GetPhoneCodeFragment fragment = mRef.get();
                if(fragment == null){
                    break;
                }
                if(!fragment.isCountDown){
                     // Posts a 0 tick so the label is reset at once before the loop ends.
                     fragment.mHandler.obtainMessage(10001, 0, 0).sendToTarget();
                     break;
                }
            }
        }
    }



}
