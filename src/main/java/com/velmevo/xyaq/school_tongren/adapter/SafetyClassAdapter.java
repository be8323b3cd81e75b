/*
 * Shows a two-column grid in which full-width image title rows are mixed among content cards.
 * Title rows are stored apart from the data, as a map from adapter position to drawable id, so
 * adapter positions count both kinds of row. Each title gets a view type of 100000 plus its
 * position, which onCreateViewHolder decodes to pick the layout. onBindViewHolder converts a
 * card's adapter position into a data index by subtracting the titles before it. A tap on a card's
 * image opens SafetyDetailActivity with that item's sid.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.SpecialModel;
import com.velmevo.xyaq.school_tongren.ui.SafetyDetailActivity;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SafetyClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Keys are adapter positions, not data indexes, and values are drawable resource ids for the
     * title images.
     */
    private SparseArray<Integer> titles = new SparseArray<>();
    List<SpecialModel> data ;

    public SafetyClassAdapter(Context context) {
        this.context = context;
        data=new ArrayList<>();
    }

    /**
     * Replaces both the list and the title map together, because the position-to-index mapping is
     * only right when they match.
     */
    public void addData(List<SpecialModel> data  ,SparseArray<Integer> titles ){
        this.data=data;
        this.titles=titles;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Title view types are 100000 plus the position, so subtracting 100000 recovers the
        // position to test. Card rows use the default type and never produce a title key here.
        if (isTitle(viewType - 100000)) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_imageview, parent, false);
             holder = new TitleViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_safety_class, parent, false);
             holder = new MyViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each title row gets its own view type, while card rows share the superclass's default
        // type.
        return isTitle(position) ? 100000+position : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isTitle(position)) {
            // map the adapter position to a data index by skipping the title rows before it
            int s = position;
            // Example: with titles at 0 and 5, position 3 lies between them and maps to 3 - 1 = 2,
            // and position 7 is past the last title and maps to 7 - 2 = 5.
            for (int i = 0; i < titles.size(); i++) {
                int key = titles.keyAt(i);
                // Any position after the last title skips every title in the map.
                if(position>titles.keyAt(titles.size()-1)){
                    s = position - titles.size();
                    break;
                }else{
                    if (position > key && position < titles.keyAt(i + 1)) {
                        s = position - (i+1);
                        break;
                    }
                }
            }

            // A final copy lets the click listener use the data index computed for this bind.
            final int position2=s;
            MyViewHolder myViewHolder=(MyViewHolder)holder;
            myViewHolder.tv_title.setText(data.get(s).getTitle());
            myViewHolder.tv_content.setText(data.get(s).getContent());
            ImageUtils.display(myViewHolder.iv_image,data.get(s).getVideo());
            myViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sid",data.get(position2).getSid());
                    Intent intent = new Intent(context, SafetyDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // titles.get returns the boxed resource id stored for this title position.
            titleViewHolder.iv.setImageResource(titles.get(position));
            titleViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the same sum of cards and titles, which is 0 when both are empty.
        return (data.size() + titles.size()) == 0 ? 0 : data.size() + titles.size();
    }

    /**
     * Adds a title without notifying the list, so the change appears only after the next refresh.
     */
    public void addTitle(int position, Integer title) {
        titles.put(position, title);
    }

    public boolean isTitle(int position) {
        return titles.get(position) == null ? false : true;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Needs a GridLayoutManager on the RecyclerView; any other layout manager fails this cast.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Title rows take 2 spans, so they fill a full row, while cards take 1 span each.
                if (isTitle(position)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;
        ImageView iv_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_item_content);
            this.iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_content.setVisibility(View.VISIBLE);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.iv_item);
        }
    }

}
