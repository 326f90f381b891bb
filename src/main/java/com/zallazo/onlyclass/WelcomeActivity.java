/*
 * Launch screen that, on creation, sets up the live room module, restores the saved login token
 * into Constants.mToken, and then opens the next screen without waiting for user input. If a
 * UserInfo is already held in Constants but has no current grade, it opens the learning phase
 * selection screen instead of HomeActivity.
 */
package com.zallazo.onlyclass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zallazo.liveroom.external.LiveRoomExtManager;
import com.zallazo.onlyclass.classhome.HomeActivity;
import com.zallazo.onlyclass.utils.SafetyUtils;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_main_layout);
        LiveRoomExtManager.init(this,"sit");
        localLogin();
    }

    private void localLogin() {
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                Constants.PREFERENCES_LOGIN, Activity.MODE_PRIVATE);
        // The token read from the private login preferences, or the empty default when none is
        // saved, goes through SafetyUtils.decrypt before it is stored.
        Constants.mToken = SafetyUtils.decrypt(sharedPreferences.getString(Constants.KEY_LOGIN_TOKEN, ""));

        //没有学段信息，拉起学段选择页面，适配老版本。
        if (Constants.mUserInfo != null && Constants.mUserInfo.getCurrentGrade() == null) {
            finish();

            startLearningPhaseActivity();
            return;
        }
        startHomeActivity();
    }

    private void startLearningPhaseActivity() {
        Intent intent = new Intent();
        intent.putExtra("NeedSubmit", true);
        intent.putExtra("LearningPhase", "");
        // Opened by action string rather than by class, so the target is resolved from manifest
        // intent filters.
        intent.setAction("com.zallazo.onlyclass.course.activies.LearningPhaseActivity");
        startActivityForResult(intent, Constants.LEARNING_PHASE);
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
