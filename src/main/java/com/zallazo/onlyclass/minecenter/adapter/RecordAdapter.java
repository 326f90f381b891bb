/*
 * Drives the profile record list: position 0 is an avatar row loaded by Glide, and each later
 * position is a title/value row whose title comes from the static mTitles list at the same index.
 * The string list passed to setData must follow mTitles' order (avatar URL, nickname, real name,
 * gender, birthday, learning stage, area), which getGender and getAreaInfo also rely on. Every row
 * click, avatar included, is reported to OnRecordClickListener as a position, and setData(value,
 * position) refreshes a single row after an edit. Empty values get a placeholder colour and, for
 * most titles, a prompt, while a filled real name locks its row.
 */
package com.zallazo.onlyclass.minecenter.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.widget.RecordRoundHeadView;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type for position 0 only; every other position keeps the superclass default type 0 and gets
     * a RecordHolder.
     */
    private static final int ITEM_TYPE_ICON = 10000;
    private Context mContext;
    private ArrayList<String> mData;
    /**
     * Static and filled once, so all instances share these titles; index i labels mData.get(i),
     * and index 0 belongs to the avatar row, whose title is never shown.
     */
    private static ArrayList<String> mTitles = new ArrayList<>();

    /**
     * The EDIT_RECORD_* values 1 to 6 equal the positions of nickname, real name, gender,
     * birthday, learning stage and area in mTitles.
     */
    public static final int EDIT_RECORD_NICKNAME = 1;
    public static final int EDIT_RECORD_NAME = 2;
    public static final int EDIT_RECORD_GENDER = 3;
    public static final int EDIT_RECORD_BIRTHDAY = 4;
    public static final int EDIT_RECORD_GRADE = 5;
    public static final int EDIT_RECORD_AREA = 6;

    private OnRecordClickListener onRecordClickListener;

    static {
        mTitles.add("头像");
        mTitles.add("昵称");
        mTitles.add("真实姓名");
        mTitles.add("性别");
        mTitles.add("生日");
        mTitles.add("学习阶段");
        mTitles.add("所在地区");
    }

    public RecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces one entry and refreshes just that row; the list from setData(ArrayList) must
     * already be set and mutable, and position must lie within it.
     */
    public void setData(String value, int position) {
        mData.set(position, value);
        notifyItemChanged(position);
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public interface OnRecordClickListener {
        void onRecordClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_TYPE_ICON == viewType) {
            return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item_icon_layout, parent, false));
        }
        return new RecordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Position 0 holds the avatar URL, and on a failed load Glide shows ic_default_view;
            // the cast holds because getItemViewType maps position 0 to the icon type.
            Glide.with(mContext).load(mData.get(position)).apply(new RequestOptions()
                    .error(R.drawable.ic_default_view)).into(((IconHolder) holder).iconView);
        } else {
            setSelectList((RecordHolder) holder, position);
        }
    }


    private void setSelectList(RecordHolder holder, int position) {
        holder.recordTitle.setText(mTitles.get(position));
        holder.recordValue.setText(mData.get(position));
        // Holders are recycled, so colour and visibility are first restored to the layout defaults
        // captured in RecordHolder; otherwise a row reused after showing the locked real name or a
        // placeholder would keep the grey colour or hidden indicator.
        holder.recordValue.setTextColor(holder.defaultValueColors);
        holder.recordInfo.setVisibility(holder.defaultInfoVisibility);
        // Android's setOnClickListener makes the view clickable again, which undoes a
        // setClickable(false) left by an earlier bind of the real-name row; the lock below must
        // therefore come after this call.
        holder.recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the listener receives the index this row
                // was bound at.
                onRecordClickListener.onRecordClick(position);
            }
        });
        // When the value is empty, this overrides the text and colour just set.
        setDefaultValue(holder.recordValue, position);
        // A non-empty real name locks the row: grey text, not clickable, info indicator hidden; an
        // empty one stays editable and shows its prompt instead.
        if (!TextUtils.isEmpty(mData.get(position)) && "真实姓名".equals(mTitles.get(position))) {
            holder.recordValue.setTextColor(ToolUtils.getResColor(mContext, R.color.gray));
            holder.recordView.setClickable(false);
            holder.recordInfo.setVisibility(View.GONE);
        }

    }

    /**
     * 设置默认显示
     */
    private void setDefaultValue(TextView recordValue, int position) {
        // Only empty values are replaced; filled values keep the text and colour set by
        // setSelectList.
        if (TextUtils.isEmpty(mData.get(position))) {
            String key = mTitles.get(position);
            // The title is mapped to an index first, then to a prompt. The nickname title has no
            // case, so en_key stays -1 and an empty nickname gets no prompt but still gets the
            // placeholder colour. Example: an empty value at position 3 has the gender title, so
            // en_key becomes 1 and the prompt asks the user to choose a gender.
            int en_key = -1;
            switch (key) {
                case "真实姓名":
                    en_key = 0;
                    break;
                case "性别":
                    en_key = 1;
                    break;
                case "生日":
                    en_key = 2;
                    break;
                case "学习阶段":
                    en_key = 3;
                    break;
                case "所在地区":
                    en_key = 4;
                    break;
                default:
                    break;
            }
            switch (en_key) {
                case 0:
                    recordValue.setText("真实姓名方便老师沟通");
                    break;
                case 1:
                    recordValue.setText("请选择你的性别");
                    break;
                case 2:
                    recordValue.setText("请选择你的生日");
                    break;
                case 3:
                    recordValue.setText("请选择你的学习阶段");
                    break;
                case 4:
                    recordValue.setText("请设置你的地区信息");
                    break;
                default:
                    break;
            }
            recordValue.setTextColor(ToolUtils.getResColor(mContext, R.color.student_empty_default_text_color));
        }
    }

    @Override
    public int getItemCount() {
        // With no data there are no rows at all, not even the avatar row.
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return ITEM_TYPE_ICON;
        return super.getItemViewType(position);
    }

    public String getAreaInfo() {
        // Returns the last entry, which is the area only while the list holds exactly the seven
        // fields in mTitles order.
        return mData.get(mData.size() - 1);
    }

    public String getGender() {
        // Index 3 matches the gender title in mTitles.
        return mData.get(3);
    }


    /**
     * Inner class so its click handler can reach the adapter's listener; the avatar container
     * always reports position 0.
     */
    class IconHolder extends RecyclerView.ViewHolder {
        private RecordRoundHeadView iconView;

        public IconHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.record_item_icon);
            itemView.findViewById(R.id.record_item_main_image_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecordClickListener.onRecordClick(0);
                }
            });
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView recordTitle;
        private TextView recordValue;
        private View recordView;
        private View recordInfo;
        private ColorStateList defaultValueColors;
        private int defaultInfoVisibility;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            recordTitle = itemView.findViewById(R.id.record_item_title);
            recordValue = itemView.findViewById(R.id.record_item_value);
            recordView = itemView.findViewById(R.id.record_item_main_container);
            recordInfo = itemView.findViewById(R.id.record_info_item_into);
            // Captured once at creation, before any bind changes them, so setSelectList can
            // restore the layout's own colour and visibility on every bind.
            defaultValueColors = recordValue.getTextColors();
            defaultInfoVisibility = recordInfo.getVisibility();
        }
    }
}
