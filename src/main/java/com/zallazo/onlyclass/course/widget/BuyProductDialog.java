/*
 * Dialog built through a nested Builder that inflates a message layout and closes when the view
 * with id phone_dialog_define is tapped. The Builder owns a single dialog instance, so every
 * create call returns that same object.
 */
package com.zallazo.onlyclass.course.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallazo.onlyclass.R;

public class BuyProductDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.
     */
    private BuyProductDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private BuyProductDialog mDialog;
        private View mLayout;

        private TextView mDefine;

        /**
         * Inflates with a null parent, so the layout params come from the addContentView call:
         * full width, content height.
         */
        public Builder(Context context) {
            mDialog = new BuyProductDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.buy_product_message_layout, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mDefine = (TextView) mLayout.findViewById(R.id.phone_dialog_define);
        }

        public BuyProductDialog create() {

            mDefine.setOnClickListener(view -> mDialog.dismiss());
            mDialog.setContentView(mLayout);
            // Back press may dismiss it, but touches outside the dialog do not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }

}
