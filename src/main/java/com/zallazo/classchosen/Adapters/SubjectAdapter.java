/*
 * Shows subject names as text rows. setClassListData appends to the internal list instead of
 * replacing it, so repeated calls add up. When the list is empty, getItemCount still reports one
 * row, and binding leaves that row's text as it was inflated.
 */
package com.zallazo.classchosen.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.R;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    private ArrayList<String> mClassList = new ArrayList<String>();

    private Context mContext;

    public SubjectAdapter(Context context){
        mContext =context;
    }

    public void setClassListData(ArrayList<String> classlist){
        // Appends without clearing or notifying. Calling it twice with the same list shows every
        // subject twice.
        mClassList.addAll(classlist);
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_choosen_subject_item,parent,false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {

        // Guards the single placeholder row that getItemCount reports for an empty list, since
        // get(0) would throw.
        if (mClassList.size() == 0){
            return;
        }
        holder.mSubject.setText(mClassList.get(position));
    }

    @Override
    public int getItemCount() {
        return mClassList.size() == 0 ? 1 : mClassList.size();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {

        private View mButtomBar;

        private TextView mSubject;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            mSubject = (TextView)itemView.findViewById(R.id.main_course_choosen_subject);
        }
    }
}
