/*
 * Shows the summary of one ability test and lets the user start it. onCreate reads the ability id
 * and test id from the launching intent and fetches the test info through DataManager. The
 * callback fills the time, question-count and score labels on the UI thread. The start button
 * opens the test page by an action string with request code 10000, and onActivityResult closes
 * this screen when that request returns.
 */
package com.zallazo.onlyclass.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.webdata.AbilityTestInfoBean;

public class AbilityTestActivity extends BaseActivity {
    private TextView mTime;
    private TextView mNumber;
    private TextView mScore;
    private TextView mStartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_ability_test_main_layout);
        mTime = findViewById(R.id.order_ability_test_time);
        mNumber = findViewById(R.id.order_ability_test_number);
        mScore = findViewById(R.id.order_ability_test_score);
        mStartButton = findViewById(R.id.ability_test_start_button);
        Intent intent = getIntent();
        // With no launching intent this returns after the views are found, so no data is fetched
        // and the start button gets no click listener.
        if(null == intent) {
            return;
        }

        // A missing extra defaults to 0. abilityId is used both for the info fetch and as
        // sceneRelationalId in the test page intent.
        final long abilityId = intent.getLongExtra("order_ability_id", 0);
        final long testId = intent.getLongExtra("order_ability_test_id", 0);

        getTestData(abilityId);

        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("sceneType", 7);
                intent.putExtra("sceneRelationalId", abilityId);
                intent.putExtra("testId", testId);
                // The target is resolved by this action string rather than by class, and the
                // extras below set the scene type, the test id and where the page was started
                // from.
                intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
                intent.putExtra("web_start_from", "start_from_ability_report");
                startActivityForResult(intent, 10000);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 10000, whatever its resultCode, finishes this screen, so coming
        // back from the test also closes the summary.
        if(requestCode == 10000) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getTestData(long abilityId) {
        DataManager.getInstance().getAbilityTestInfo("" + abilityId, Constants.mToken, new DataManager.IDataCallback<AbilityTestInfoBean>() {
            @Override
            public void onSuccess(AbilityTestInfoBean data) {
                // When the response has no inner data, the labels keep their layout text.
                if(null == data.getData()){
                    return;
                }

                // View updates are posted to the main thread because they are made inside the
                // network callback.
                runOnUiThread(() -> {
                    // For example, an answer time of 30 becomes "30分钟"; the question count and the
                    // total score get "题" and "分" in the same way.
                    String str = data.getData().getAnswerTime() + "分钟";
                    mTime.setText(str);

                    str = data.getData().getQuestionNum() + "题";
                    mNumber.setText(str);

                    str = data.getData().getTotalScore() + "分";
                    mScore.setText(str);
                });
            }

            @Override
            public void onFailure(int code, String error) {
                // A failure is only logged, so the labels stay unchanged.
                Log.d("@@@","getAbilityTestInfo fail :" + error);
            }
        });

    }


}
