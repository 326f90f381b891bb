/*
 * Callback that passes the text of a clicked item to its implementer.
 */
package com.zallazo.classchosen.listeners;

public interface OnClickItemListener {
    public void onFlowItemClick(String item);
}
