/*
 * Shows a knowledge-point tree up to four levels deep as nested RecyclerViews. Each top-level row
 * hosts a list of its children, and second- and third-level rows host another nested list when
 * they have children. One HashSet of picked keys is created here and passed by reference to every
 * nested adapter, so pick state survives row recycling and the rebuilding of nested lists. With
 * mCanPlus set, every row shows a pick toggle that updates the set and reports plus or minus to
 * the shared listener. Otherwise a detail button reports a plain item click. The expand toggles
 * only switch nested-list visibility and the holder's isExtend flag.
 */
package com.zallazo.onlyclass.calendarfeatures.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.KnowledgeTreeBean;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 多级知识点树形列表，mCanPlus 决定显示选择框还是详情按钮
 */
public class ClassifyCourseAdapter extends RecyclerView.Adapter<ClassifyCourseAdapter.ClassifyCourseHolder> {

    private final Context mContext;
    /**
     * Top-level nodes. While this is null, getItemCount returns 0 and binding returns at once.
     */
    private ArrayList<KnowledgeTreeBean.TreeBean> mData;
    private final OnClickClassifyItemListener mListener;
    /**
     * Fixed at construction and passed down unchanged, so all four levels use the same mode.
     */
    private boolean mCanPlus;
    /**
     * Keys of the picked points at every level, so a rebound row shows its own picked state.
     */
    private final HashSet<Integer> mPickedKeys = new HashSet<>();

    /**
     * The nested adapters receive this same listener. onItemClick fires only in detail mode, and
     * plus or minus fire once per pick-toggle click, each with the node's own key and title.
     */
    public interface OnClickClassifyItemListener{
        public void onItemClick(int key, String title);
        public void onItemPlusClick(int key, String title);
        public void onItemMinusClick(int key, String title);
    }

    public ClassifyCourseAdapter(Context context, OnClickClassifyItemListener listener, boolean canPlus) {
        mContext = context;
        mListener = listener;
        mCanPlus =canPlus;
    }

    /**
     * Keeps the given list reference without copying. A null or empty list is ignored, so earlier
     * data stays. The caller must notify the adapter afterwards.
     */
    public void setData(ArrayList<KnowledgeTreeBean.TreeBean> mData) {
        if (null == mData || mData.size() == 0) {
            return;
        }

        this.mData = mData;
    }

    @NonNull
    @Override
    public ClassifyCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.classify_course_item_layout, parent, false);
        ClassifyCourseHolder h = new ClassifyCourseHolder(v);
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyCourseHolder holder, int position) {
        if (mData == null) {
            return;
        }
        KnowledgeTreeBean.TreeBean item = mData.get(position);
        ArrayList<KnowledgeTreeBean.LeafBean> list = item.children;
        // Every bind builds a new layout manager and child adapter. Nested rows are therefore
        // recreated from item.children each time, and only mPickedKeys carries their picked state
        // across rebinds.
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(mContext);
        secondLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.extendRecycler.setLayoutManager(secondLayoutManager);
        // A null children list is passed as is; the leaf adapter then reports 0 rows and skips
        // binding.
        LeafClassifyCourseAdapter adapter = new LeafClassifyCourseAdapter(mContext, list, mListener, mCanPlus, mPickedKeys);
        holder.extendRecycler.setAdapter(adapter);

        holder.title.setText(item.title);
        // On a holder whose isExtend is false, the first click shows the nested list and switches
        // to the expand icon. The next click hides it again.
        holder.shrinkBtn.setOnClickListener(view -> {
            if (holder.isExtend ) {
                holder.shrinkBtn.setBackgroundResource(R.drawable.classify_course_shrink);
                holder.extendRecycler.setVisibility(View.GONE);
                holder.isExtend = false;
            } else {
                holder.shrinkBtn.setBackgroundResource(R.drawable.classify_course_expand);
                holder.isExtend = true;
                holder.extendRecycler.setVisibility(View.VISIBLE);
            }
        });
        /* 选择框与详情按钮,根据入口不同会出现不一样的设置 */
        if (mCanPlus) {
            holder.pick.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.GONE);
            // The picked state is taken from the item's key on every bind. Each click reports exactly
            // one plus or one minus, so the activity's count moves by one.
            holder.isPick = mPickedKeys.contains(item.key);
            // The background is set for both states on every bind. Otherwise a holder reused from
            // a picked row would keep showing the chosen drawable.
            holder.pick.setBackgroundResource(holder.isPick ? R.drawable.classify_course_choose : R.drawable.classify_course_not_choose);
            // The set is updated before the listener is told. For example, with key 42 unpicked,
            // one click adds 42 and calls onItemPlusClick(42, title), and a second click removes
            // it and calls onItemMinusClick.
            holder.pick.setOnClickListener(view -> {
                if (holder.isPick) {
                    holder.pick.setBackgroundResource(R.drawable.classify_course_not_choose);
                    holder.isPick = false;
                    mPickedKeys.remove(item.key);
                    mListener.onItemMinusClick(item.key, item.title);
                } else {
                    holder.pick.setBackgroundResource(R.drawable.classify_course_choose);
                    holder.isPick = true;
                    mPickedKeys.add(item.key);
                    mListener.onItemPlusClick(item.key, item.title);
                }
            });
        } else {
            // In detail mode no pick state is read or changed; the click only forwards the key and
            // title.
            holder.detail.setVisibility(View.VISIBLE);
            holder.pick.setVisibility(View.GONE);
            holder.detail.setOnClickListener(view -> {
                mListener.onItemClick(item.key, item.title);
            });

        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has stored a non-empty list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds a top-level row's views. isExtend follows this holder's own toggle clicks, while
     * isPick is reloaded from the shared set on each bind.
     */
    public static class ClassifyCourseHolder extends RecyclerView.ViewHolder {
        View shrinkBtn;
        TextView title;
        TextView detail;
        View pick;
        RecyclerView extendRecycler;
        boolean isExtend = false;
        boolean isPick = false;

        public ClassifyCourseHolder(@NonNull View itemView) {
            super(itemView);

            shrinkBtn = itemView.findViewById(R.id.course_shrink_button);
            title = itemView.findViewById(R.id.classify_course_title);
            detail = itemView.findViewById(R.id.classify_course_detail);
            pick = itemView.findViewById(R.id.classify_course_pick);
            extendRecycler = itemView.findViewById(R.id.second_recycler);
        }
    }

    /**
     * 二级目录
     */
    public static class LeafClassifyCourseAdapter extends RecyclerView.Adapter<LeafClassifyCourseAdapter.LeafClassifyHolder> {

        /**
         * Builds the second-level rows of one top-level node and creates third-level lists for
         * rows that have children.
         */
        private final Context mLeafContext;
        private final ArrayList<KnowledgeTreeBean.LeafBean> mLeafData;
        private final OnClickClassifyItemListener mListener;
        private boolean mCanPlus;
        /**
         * This is the same set instance as the parent adapter's. A key picked at any level is
         * visible to every other level's contains check.
         */
        private final HashSet<Integer> mPickedKeys;

        public LeafClassifyCourseAdapter(Context context, ArrayList<KnowledgeTreeBean.LeafBean> data, OnClickClassifyItemListener l, boolean canPlus, HashSet<Integer> pickedKeys) {
            mLeafContext = context;
            mLeafData = data;
            mListener = l;
            mCanPlus = canPlus;
            mPickedKeys = pickedKeys;
        }


        @NonNull
        @Override
        public LeafClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mLeafContext).inflate(R.layout.classify_course_leaf_item_layout, parent, false);
            LeafClassifyHolder h = new LeafClassifyHolder(v);
            return h;
        }

        @Override
        public void onBindViewHolder(@NonNull LeafClassifyHolder holder, int position) {
            // Null data also gives a count of 0, so this guard is only a fallback.
            if (mLeafData == null) {
                return;
            }
            KnowledgeTreeBean.LeafBean item = mLeafData.get(position);
            holder.title.setText(item.title);
            ArrayList<KnowledgeTreeBean.TinyBean> list = item.children;

            // Only rows with at least one child get a nested list and a visible expand button.
            if (null != list && list.size() > 0) {
                LinearLayoutManager thirdLayoutManager = new LinearLayoutManager(mLeafContext);
                thirdLayoutManager.setOrientation(RecyclerView.VERTICAL);
                holder.extendRecycler.setLayoutManager(thirdLayoutManager);
                TinyClassifyAdapter adapter = new TinyClassifyAdapter(mLeafContext, list, mListener, mCanPlus, mPickedKeys);
                holder.extendBtn.setVisibility(View.VISIBLE);
                holder.extendRecycler.setAdapter(adapter);
                holder.extendBtn.setOnClickListener(view -> {
                    if (holder.isExtend ) {
                        holder.extendBtn.setBackgroundResource(R.drawable.classify_course_shrink);
                        holder.extendRecycler.setVisibility(View.GONE);
                        holder.isExtend = false;
                    } else {
                        holder.extendBtn.setBackgroundResource(R.drawable.classify_course_expand);
                        holder.isExtend = true;
                        holder.extendRecycler.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Rows without children hide the button and nested list and reset the icon and
                // isExtend. This keeps a holder reused from a row that had children from showing a
                // stale button or expanded list.
                holder.extendBtn.setVisibility(View.GONE);
                holder.extendBtn.setBackgroundResource(R.drawable.classify_course_shrink);
                holder.extendRecycler.setVisibility(View.GONE);
                holder.isExtend = false;
            }

            /* 选择框与详情按钮,根据入口不同会出现不一样的设置 */
            if (mCanPlus) {
                holder.pick.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.GONE);
                // The pick state comes from the shared set on each bind, as at the top level.
                holder.isPick = mPickedKeys.contains(item.key);
                holder.pick.setBackgroundResource(holder.isPick ? R.drawable.classify_course_choose : R.drawable.classify_course_not_choose);
                // Same toggle rule as the top level: update the shared set first, then report
                // exactly one plus or one minus.
                holder.pick.setOnClickListener(view -> {
                    if (holder.isPick) {
                        holder.pick.setBackgroundResource(R.drawable.classify_course_not_choose);
                        holder.isPick = false;
                        mPickedKeys.remove(item.key);
                        mListener.onItemMinusClick(item.key, item.title);
                    } else {
                        holder.pick.setBackgroundResource(R.drawable.classify_course_choose);
                        holder.isPick = true;
                        mPickedKeys.add(item.key);
                        mListener.onItemPlusClick(item.key, item.title);
                    }
                });
            } else {
                // Detail mode shows only the detail button, which forwards this row's key and
                // title.
                holder.pick.setVisibility(View.GONE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setOnClickListener(view -> {
                    mListener.onItemClick(item.key, item.title);
                });

            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            return mLeafData == null || mLeafData.size() == 0 ? 0 : mLeafData.size();
        }

        /**
         * Holds a second-level row's views; the button, title, pick, detail and nested-list views
         * come from the leaf layout.
         */
        public static class LeafClassifyHolder extends RecyclerView.ViewHolder {
            View extendBtn;
            TextView title;
            TextView detail;
            View pick;
            RecyclerView extendRecycler;
            boolean isExtend = false;
            boolean isPick = false;

            public LeafClassifyHolder(@NonNull View itemView) {
                super(itemView);
                extendBtn = itemView.findViewById(R.id.leaf_course_shrink_button);
                title = itemView.findViewById(R.id.leaf_classify_course_title);
                detail = itemView.findViewById(R.id.leaf_classify_course_detail);
                pick = itemView.findViewById(R.id.leaf_classify_course_pick);
                extendRecycler = itemView.findViewById(R.id.leaf_second_recycler);
            }
        }

        /**
         * Third level. It reuses the leaf row layout and its view ids, and it builds fourth-level
         * lists for rows that have children.
         */
        public static class TinyClassifyAdapter extends RecyclerView.Adapter<TinyClassifyAdapter.TinyClassifyHolder> {

            private final Context mTinyContext;
            private final ArrayList<KnowledgeTreeBean.TinyBean> mTinyData;
            private final OnClickClassifyItemListener mListener;
            private boolean mCanPlus;
            private final HashSet<Integer> mPickedKeys;

            public TinyClassifyAdapter(Context context, ArrayList<KnowledgeTreeBean.TinyBean> data, OnClickClassifyItemListener l, boolean canPlus, HashSet<Integer> pickedKeys) {
                mTinyContext = context;
                mTinyData = data;
                mListener = l;
                mCanPlus = canPlus;
                mPickedKeys = pickedKeys;
            }

            @NonNull
            @Override
            public TinyClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // This is the same layout as the second level, which is why TinyClassifyHolder
                // looks up the leaf_ ids.
                View v = LayoutInflater.from(mTinyContext).inflate(R.layout.classify_course_leaf_item_layout, parent, false);
                TinyClassifyHolder h = new TinyClassifyHolder(v);
                return h;
            }

            @Override
            public void onBindViewHolder(@NonNull TinyClassifyAdapter.TinyClassifyHolder holder, int position) {
                if (mTinyData == null) {
                    return;
                }
                KnowledgeTreeBean.TinyBean item = mTinyData.get(position);
                holder.title.setText(item.title);
                ArrayList<KnowledgeTreeBean.QuarkBean> list = item.children;

                // A nested list and expand button appear only when the node has at least one
                // child.
                if (null != list && list.size() > 0) {
                    LinearLayoutManager quarkLayoutManager = new LinearLayoutManager(mTinyContext);
                    quarkLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    holder.extendRecycler.setLayoutManager(quarkLayoutManager);
                    QuarkClassifyAdapter adapter = new QuarkClassifyAdapter(mTinyContext, list, mListener, mCanPlus, mPickedKeys);
                    holder.extendBtn.setVisibility(View.VISIBLE);
                    holder.extendRecycler.setAdapter(adapter);
                    holder.extendBtn.setOnClickListener(view -> {
                        if (holder.isExtend ) {
                            holder.extendBtn.setBackgroundResource(R.drawable.classify_course_shrink);
                            holder.extendRecycler.setVisibility(View.GONE);
                            holder.isExtend = false;
                        } else {
                            holder.extendBtn.setBackgroundResource(R.drawable.classify_course_expand);
                            holder.isExtend = true;
                            holder.extendRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // For childless rows, the reset of button, icon, list visibility and isExtend
                    // keeps a reused holder from showing stale expand state.
                    holder.extendBtn.setVisibility(View.GONE);
                    holder.extendBtn.setBackgroundResource(R.drawable.classify_course_shrink);
                    holder.extendRecycler.setVisibility(View.GONE);
                    holder.isExtend = false;
                }

                /* 选择框与详情按钮,根据入口不同会出现不一样的设置 */
                if (mCanPlus) {
                    holder.pick.setVisibility(View.VISIBLE);
                    holder.detail.setVisibility(View.GONE);
                    // Pick state again comes from the shared set, so it matches what other levels
                    // recorded for this key.
                    holder.isPick = mPickedKeys.contains(item.key);
                    holder.pick.setBackgroundResource(holder.isPick ? R.drawable.classify_course_choose : R.drawable.classify_course_not_choose);
                    // Clicking updates the shared set first and then reports one plus or one minus
                    // for this node.
                    holder.pick.setOnClickListener(view -> {
                        if (holder.isPick) {
                            holder.pick.setBackgroundResource(R.drawable.classify_course_not_choose);
                            holder.isPick = false;
                            mPickedKeys.remove(item.key);
                            mListener.onItemMinusClick(item.key, item.title);
                        } else {
                            holder.pick.setBackgroundResource(R.drawable.classify_course_choose);
                            holder.isPick = true;
                            mPickedKeys.add(item.key);
                            mListener.onItemPlusClick(item.key, item.title);
                        }
                    });
                } else {
                    holder.pick.setVisibility(View.GONE);
                    holder.detail.setVisibility(View.VISIBLE);
                    holder.detail.setOnClickListener(view -> {
                        mListener.onItemClick(item.key, item.title);
                    });

                }
            }

            @Override
            public int getItemCount() {
                // A null or empty list gives 0 rows.
                return mTinyData == null || mTinyData.size() == 0 ? 0 : mTinyData.size();
            }

            /**
             * Holds a third-level row's views, taking the same ids from the shared leaf layout.
             */
            public static class TinyClassifyHolder extends RecyclerView.ViewHolder {
                View extendBtn;
                TextView title;
                TextView detail;
                View pick;
                RecyclerView extendRecycler;
                boolean isExtend = false;
                boolean isPick = false;

                public TinyClassifyHolder(@NonNull View itemView) {
                    super(itemView);

                    extendBtn = itemView.findViewById(R.id.leaf_course_shrink_button);
                    title = itemView.findViewById(R.id.leaf_classify_course_title);
                    detail = itemView.findViewById(R.id.leaf_classify_course_detail);
                    pick = itemView.findViewById(R.id.leaf_classify_course_pick);
                    extendRecycler = itemView.findViewById(R.id.leaf_second_recycler);
                }
            }

            /**
             * Deepest level. Its rows have no nested list or expand button, only a title and
             * either a pick toggle or a detail button.
             */
            public static class QuarkClassifyAdapter extends RecyclerView.Adapter<QuarkClassifyAdapter.QuarkClassifyHolder> {

                private final Context mQuarkContext;
                private final ArrayList<KnowledgeTreeBean.QuarkBean> mQuarkData;
                private final OnClickClassifyItemListener mListener;
                private boolean mCanPlus;
                private final HashSet<Integer> mPickedKeys;

                public QuarkClassifyAdapter(Context context, ArrayList<KnowledgeTreeBean.QuarkBean> data, OnClickClassifyItemListener l, boolean canPlus, HashSet<Integer> pickedKeys) {
                    mQuarkContext = context;
                    mQuarkData = data;
                    mListener = l;
                    mCanPlus = canPlus;
                    mPickedKeys = pickedKeys;
                }

                @NonNull
                @Override
                public QuarkClassifyAdapter.QuarkClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Uses its own row layout, whose views have the quark_ ids.
                    View v = LayoutInflater.from(mQuarkContext).inflate(R.layout.classify_course_quark_item_layout, parent, false);
                    QuarkClassifyAdapter.QuarkClassifyHolder h = new QuarkClassifyAdapter.QuarkClassifyHolder(v);
                    return h;
                }

                @Override
                public void onBindViewHolder(@NonNull QuarkClassifyAdapter.QuarkClassifyHolder holder, int position) {
                    if (mQuarkData == null) {
                        return;
                    }
                    KnowledgeTreeBean.QuarkBean item = mQuarkData.get(position);
                    holder.title.setText(item.title);

                    /* 选择框与详情按钮,根据入口不同会出现不一样的设置 */
                    if (mCanPlus) {
                        holder.pick.setVisibility(View.VISIBLE);
                        holder.detail.setVisibility(View.GONE);
                        // The shared set decides the toggle image, exactly as at the upper levels.
                        holder.isPick = mPickedKeys.contains(item.key);
                        holder.pick.setBackgroundResource(holder.isPick ? R.drawable.classify_course_choose : R.drawable.classify_course_not_choose);
                        // Same toggle rule: update the shared set, then report one plus or one
                        // minus.
                        holder.pick.setOnClickListener(view -> {
                            if (holder.isPick) {
                                holder.pick.setBackgroundResource(R.drawable.classify_course_not_choose);
                                holder.isPick = false;
                                mPickedKeys.remove(item.key);
                                mListener.onItemMinusClick(item.key, item.title);
                            } else {
                                holder.pick.setBackgroundResource(R.drawable.classify_course_choose);
                                holder.isPick = true;
                                mPickedKeys.add(item.key);
                                mListener.onItemPlusClick(item.key, item.title);
                            }
                        });
                    } else {
                        // Detail mode hides the toggle and reports a plain click with this node's
                        // key and title.
                        holder.pick.setVisibility(View.GONE);
                        holder.detail.setVisibility(View.VISIBLE);
                        holder.detail.setOnClickListener(view -> {
                            mListener.onItemClick(item.key, item.title);
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // A null or empty list gives 0 rows.
                    return mQuarkData == null || mQuarkData.size() == 0 ? 0 : mQuarkData.size();
                }

                /**
                 * Holds a deepest-level row's views. Only isPick is tracked, since there is
                 * nothing to expand.
                 */
                public static class QuarkClassifyHolder extends RecyclerView.ViewHolder {
                    TextView title;
                    TextView detail;
                    View pick;
                    boolean isPick = false;

                    public QuarkClassifyHolder(@NonNull View itemView) {
                        super(itemView);

                        title = itemView.findViewById(R.id.quark_classify_course_title);
                        detail = itemView.findViewById(R.id.quark_classify_course_detail);
                        pick = itemView.findViewById(R.id.quark_classify_course_pick);
                    }
                }
            }
        }
    }
}
