/*
 * A dialog that shows a rule layout on a transparent window background. The inner Builder creates
 * the dialog and inflates its view in its constructor; create() then wires the back icon to
 * dismiss, sets the content view, allows cancelling by back press or by an outside touch, and
 * returns the dialog.
 */
package com.zallazo.onlyclass.minecenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zallazo.onlyclass.R;

public class IntegralRuleDialog extends Dialog {
    public IntegralRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each Builder wraps exactly one dialog instance, so calling create() again returns that same
     * dialog.
     */
    public static class Builder {
        private IntegralRuleDialog mDialog;
        private View mLayout;
        private View mBackIcon;
        public Builder(Context context) {
            mDialog = new IntegralRuleDialog(context, R.style.Theme_AppCompat_Dialog);
            mLayout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.integral_rule_dialog_layout, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mBackIcon = mLayout.findViewById(R.id.integral_rule_back_icon);
            Window window = mDialog.getWindow();
            if (window != null) {
                // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's
                // own background is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        public IntegralRuleDialog create() {
            mBackIcon.setOnClickListener(view -> mDialog.dismiss());
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }
    }
}
