/*
 * Builds a dialog that shows an image, a tip text and a close icon inflated from the
 * record_detail_alert layout. The Builder constructor creates the dialog, inflates the layout and
 * looks up the views. The setters write straight into those views and return the same Builder, so
 * they can be chained in any order. create() wires the close icon to dismiss and returns the one
 * dialog instance the Builder owns, so repeated create() calls hand back the same object.
 */
package com.zallazo.onlyclass.course.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallazo.onlyclass.R;

public class CustomDialog extends Dialog {

    /**
     * Private, so a dialog can only be obtained through Builder.
     */
    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final CustomDialog mDialog;
        private final View mLayout;
        private ImageView mIcon;
        private TextView mTip;
        private ImageView mCloseIcon;

        public Builder(Context context) {
            mDialog = new CustomDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = layoutInflater.inflate(R.layout.record_detail_alert, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mIcon = mLayout.findViewById(R.id.record_detail_alert_image);
            mCloseIcon = mLayout.findViewById(R.id.dialog_title);
            mTip = mLayout.findViewById(R.id.record_detail_alert_tip);
            mCloseIcon = mLayout.findViewById(R.id.record_detail_dialog_close_icon);
        }

        public Builder setIcon(int resId) {
            mIcon.setImageResource(resId);
            return this;
        }

        public Builder setIcon(Bitmap bitmap) {
            mIcon.setImageBitmap(bitmap);
            return this;
        }

        /**
         * Any string, including an empty one, makes the tip view visible.
         */
        public Builder setTitle(String title) {
            mTip.setText(title);
            mTip.setVisibility(View.VISIBLE);
            return this;
        }

        public CustomDialog create() {
            mCloseIcon.setOnClickListener(view -> mDialog.dismiss());
            mDialog.setContentView(mLayout);
            // The back key cancels the dialog but touches outside it do not, so only the back key
            // or the close icon closes it.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
