/*
 * Feeds a RecyclerView with a mixed list of application cells and section headers, both taken from
 * one list of AllApplicationModel. getItemViewType reads each model's type: 1 builds an
 * application cell, and any other value builds a header row. onBindViewHolder fills cells with a
 * name, an icon and an add button, and reports taps through an OnItemClickLitener. Headers get a
 * title chosen from the model's group. The listener must be set before rows are bound, because
 * click listeners are attached only at bind time.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.AllApplicationModel;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;

import java.util.List;

/**
 * 应用列表的adapter
 */

public class ApplicationAdApter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    private Context context;

    /**
     * The list belongs to the caller and is read on every count, type and bind call.
     */
    private List<AllApplicationModel> data;

    public ApplicationAdApter(Context context, List<AllApplicationModel> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);

    }

    //define interface
    public interface OnItemClickLitener {
        /**
         * state is 1 when the add button was tapped and 2 when the rest of the cell was tapped.
         */
        void OnItemClick(View view, int position, int state);


        void OnItemLongClick(View view, int position);
    }

    /**
     * Null until setOnItemClickLitener is called. Rows bound while it is null get no click
     * listeners.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        View view;
        // Any type other than 1, not only 2, gets the header layout.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.list_item_application_new, parent, false);
            mViewHolder = new gViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.list_item_title_left, parent, false);
            mViewHolder = new tViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only types 1 and 2 are filled here. Rows of any other type keep the header layout as
        // inflated.
        switch (getItemViewType(position)) {
            case 1:
                final gViewHolder gHolder = (gViewHolder) holder;
                // 设置文字
                gHolder.txt_title.setText(data.get(position).getName());
                // 设置图片
                ImageUtils.display(gHolder.iv_icon, data.get(position).getImg(), false);
                // The button image is set again on every bind, because holders are recycled
                // between rows.
                gHolder.ib_add.setImageResource(R.mipmap.ic_add);
                // The button shows only when is_check is 1. A value of 0, or any other value,
                // hides it.
                if (data.get(position).getIs_check()==0)
                    gHolder.ib_add.setVisibility(View.GONE);
                else if(data.get(position).getIs_check()==1)
                    gHolder.ib_add.setVisibility(View.VISIBLE);
                else gHolder.ib_add.setVisibility(View.GONE);
                // Listeners are replaced on each bind, so a recycled holder reports the row it now
                // shows.
                if (mOnItemClickLitener != null) {
                    gHolder.ib_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position captured at bind time, not the adapter's current
                            // position.
                            mOnItemClickLitener.OnItemClick(gHolder.itemView, position, 1);
                        }
                    });
                    gHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.OnItemClick(gHolder.itemView, position, 2);
                        }
                    });
                }
                break;
            case 2:
                tViewHolder tHolder = (tViewHolder) holder;
                String title;
                // Groups "1" and "2" select fixed titles, any other string falls to the third
                // title, and a null group throws.
                if (data.get(position).getGroup().equals("1")) title = "安全管理";
                else if (data.get(position).getGroup().equals("2")) title = "安全教育";
                else title = "综合应用";
                tHolder.txt_pTitle.setText(title);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type drives both the layout chosen in onCreateViewHolder and the branch
        // taken in onBindViewHolder.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of an application cell. layout is the frame whose tap reports state 2.
     */
    class gViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout layout;
        private TextView txt_title;
        private ImageView iv_icon;
        private ImageButton ib_add;

        public gViewHolder(View itemView) {
            super(itemView);
            layout = (FrameLayout) itemView.findViewById(R.id.home_layout);
            txt_title = (TextView) itemView.findViewById(R.id.home_item_tv);
            iv_icon = (ImageView) itemView.findViewById(R.id.home_item_iv);
            ib_add = (ImageButton) itemView.findViewById(R.id.ib_clear);
        }
    }

    /**
     * Holds the single text view of a section header row.
     */
    class tViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_pTitle;

        public tViewHolder(View itemView) {
            super(itemView);
            txt_pTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }
}
