/*
 * Activity that runs only the base class's onCreate, with no content view or state of its own.
 */
package com.zallazo.onlyclass.course.activies;

import android.os.Bundle;

import com.zallazo.onlyclass.BaseActivity;

public class TeachNotesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
