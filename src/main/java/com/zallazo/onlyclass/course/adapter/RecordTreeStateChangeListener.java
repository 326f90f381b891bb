/*
 * Declares open and close callbacks, each given a RecyclerView and an item position.
 */
package com.zallazo.onlyclass.course.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface RecordTreeStateChangeListener {
    void onOpen(RecyclerView recyclerView, int position);
    void onClose(RecyclerView recyclerView, int position);
}
