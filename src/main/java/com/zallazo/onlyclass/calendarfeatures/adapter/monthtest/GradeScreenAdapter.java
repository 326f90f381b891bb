/*
 * Shows a list of grade filter choices, one TextView per ScreenBean entry, with one entry
 * highlighted as selected. setData picks the initial selection by matching the origin code against
 * each entry's code, so setOriginSelectCode must be called before setData. Later taps move the
 * highlight and report the chosen entry to OnScreenClickListener.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.monthtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ScreenBean;

public class GradeScreenAdapter extends RecyclerView.Adapter<GradeScreenAdapter.ViewHolder> {

    private Context mContext;
    private ScreenBean mScreenBean;

    /**
     * Index of the highlighted entry, where -1 means none; mSelectTitle is the view currently
     * showing it, so a tap can unhighlight it directly.
     */
    private int mSelectPosition = -1;
    private TextView mSelectTitle;

    private String mOriginSelectCode;

    private OnScreenClickListener mOnScreenClickListener;


    public GradeScreenAdapter(Context context) {
        mContext = context;
    }

    /**
     * Scans every entry without breaking, so the last matching code wins; with no match, the
     * previous position is kept, for example -1 on first load.
     */
    public void setData(ScreenBean iGrade) {
        mScreenBean = iGrade;
        if (mScreenBean != null && mScreenBean.getData() != null) {
            int size = mScreenBean.getData().size();
            for (int i = 0; i < size; i++) {
                if (mOriginSelectCode.equals(mScreenBean.getData().get(i).getCode())) {
                    mSelectPosition = i;
                }
            }
        }
    }

    public void setOriginSelectCode(String code) {
        // A null code is stored as an empty string so the equals call in setData always has a
        // receiver.
        if (code != null) {
            mOriginSelectCode = code;
        } else {
            mOriginSelectCode = "";
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.grade_screen_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setViewHolder(holder, position);
    }

    private void setViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mGrade.setText(mScreenBean.getData().get(position).value);

        // Remembering the bound view lets the click handler unhighlight it without a rebind.
        if (position == mSelectPosition) {
            viewHolder.mGrade.setSelected(true);
            mSelectTitle = viewHolder.mGrade;
        } else {
            viewHolder.mGrade.setSelected(false);
        }
        // position is captured at bind time; a tap swaps the highlight by hand, records the new
        // position, then sends that entry to the listener.
        viewHolder.mGrade.setOnClickListener(view -> {
            if (mSelectTitle != null) {
                mSelectTitle.setSelected(false);
            }
            mSelectTitle = viewHolder.mGrade;
            mSelectPosition = position;
            view.setSelected(true);
            if (mOnScreenClickListener != null) {
                mOnScreenClickListener.onGradeScreenItemClick(mScreenBean.data.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        if (mScreenBean == null || mScreenBean.getData() == null) {
            return 0;
        }
        return mScreenBean.getData().size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mGrade;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root is itself the TextView, so it is cast directly instead of
            // looked up by id.
            mGrade = (TextView) itemView;
        }
    }

    public void setOnScreenClickListener(OnScreenClickListener onScreenClickListener) {
        mOnScreenClickListener = onScreenClickListener;
    }




    public interface OnScreenClickListener {
        /**
         * 年级filter
         *
         * @param gradeScreenItem screen对象
         */
        void onGradeScreenItemClick(ScreenBean.DataBean gradeScreenItem);

    }
}
