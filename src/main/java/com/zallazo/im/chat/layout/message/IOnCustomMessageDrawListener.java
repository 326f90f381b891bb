package com.zallazo.im.chat.layout.message;

import android.view.ViewGroup;

import com.tencent.imsdk.TIMCustomElem;

/**
 * Draws a custom message element into its message's row of the MessageLayout.
 */
public interface IOnCustomMessageDrawListener {
    void onDraw(ViewGroup parent, TIMCustomElem elem);
}
