package com.zallazo.liveroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.zallazo.im.chat.layout.message.IOnCustomMessageDrawListener;

/**
 * Draws the custom messages of the class chat as a notice: the message's description. One without
 * a description is not drawn.
 */
public class CustomMessageDraw implements IOnCustomMessageDrawListener {
    private final Context mContext;

    public CustomMessageDraw(Context context) {
        mContext = context;
    }

    @Override
    public void onDraw(ViewGroup parent, TIMCustomElem elem) {
        if (TextUtils.isEmpty(elem.getDesc())) {
            return;
        }
        TextView notice = new TextView(mContext);
        notice.setText(elem.getDesc());
        notice.setTextColor(Color.parseColor("#FF8C00"));
        parent.addView(notice);
    }
}
