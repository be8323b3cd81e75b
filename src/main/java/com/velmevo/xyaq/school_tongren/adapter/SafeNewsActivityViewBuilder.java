/*
 * Builds and fills rows for a list of DataListModel items through the ViewBuilderDelegate
 * contract. newView only inflates the layout inside a ViewHolder. bindView then loads the item's
 * image, or a default image, and sets the title. A tap on the image opens NewsDetailActivity with
 * the item's id, title and link. releaseView does nothing.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.DataListModel;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.ui.NewsDetailActivity;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;

public class SafeNewsActivityViewBuilder implements ViewBuilderDelegate<DataListModel> {
    Context mContext;

    public SafeNewsActivityViewBuilder(Context context) {
        mContext = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent, final DataListModel data) {
        ViewHolder viewHolder = new ViewHolder(inflater, parent, R.layout.list_item_safe_news_activity);
        return viewHolder.getConvertView();
    }

    @Override
    public void bindView(View view, int position, final DataListModel data) {
        // bindView casts the view's tag to ViewHolder, so it needs a view whose tag holds one,
        // such as a view produced by newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        ImageView activityImage = (ImageView) holder.getView(R.id.activity_image);
        String img_url = data.getImage();
        // A null or empty image URL falls back to the bundled default picture rather than calling
        // ImageUtils.
        if (!TextUtils.isEmpty(img_url)) {
            ImageUtils.display(activityImage, img_url);
        } else {
            activityImage.setImageResource(R.mipmap.safe_news_activity_default);
        }
        TextView title = (TextView) holder.getView(R.id.text_title);
        // The listener captures this bind's data, so rebinding a recycled row replaces it with a
        // listener for the new item.
        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyEducationModel model=new SafetyEducationModel();
                model.setId(data.getId());
                model.setTitle(data.getTitle());
                model.setLink(data.getLink());
                Bundle bundle = new Bundle();
                // The copied fields travel as one Serializable extra under the key "data".
                bundle.putSerializable("data", model);
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        title.setText(data.getTitle());
    }

    @Override
    public void releaseView(View view, DataListModel data) {
    }
}
