/*
 * Binds a list of map-based entries to home-screen application cells, each showing an icon, a name
 * and a clear button. getView builds a fresh row on every call, fills it from the entry at that
 * position, and wires the button to the DeleteItem callback registered through DeleteItemOnClick.
 * The adapter keeps the caller's list itself, so getCount and getView always read its current
 * contents.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 首页应用程序适配器
 */
public class AppLicationItemAdapter extends BaseAdapter {

   /**
    * Callback that receives the position of the row whose clear button was tapped.
    */
   public interface DeleteItem{
       void delete(int position);
   }
    private Context context;
    LayoutInflater inflater;
    List<HashMap<String,Object>> dataSourceList;
    /**
     * Set only through DeleteItemOnClick. A tap on a clear button calls it directly, so it must be
     * registered before rows can be tapped.
     */
    DeleteItem delete;
    public class ViewHolder {
        private TextView title;
        private ImageView icon;
        private ImageButton add;

    }

    public AppLicationItemAdapter(Context context , List<HashMap<String,Object>> dataSourceList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataSourceList=dataSourceList;
    }

    @Override
    public int getCount() {
        return dataSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (true) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_application_new,
                    null);
            holder.title = (TextView) convertView.findViewById(R.id.home_item_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.home_item_iv);
            holder.add=(ImageButton) convertView.findViewById(R.id.ib_clear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each entry must hold non-null "img" and "name" values, because toString is called on
        // both.
        final HashMap<String, Object> item_data = this.dataSourceList.get(position);
        ImageUtils.display(holder.icon,item_data.get("img").toString(),false);
        holder.title.setText(item_data.get("name").toString());
        // position is captured per row, so a tap reports the position that row was built for.
        holder.add.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               delete.delete(position);
           }
       });
        // Uses Object.equals, so the button shows only when the tag is the String "1". A tag
        // stored as the Integer 1 hides it, and a missing tag throws.
        if (item_data.get("tag").equals("1")){
            holder.add.setVisibility(View.VISIBLE);
        }else {
            holder.add.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * The listeners read the field at click time, so rows built before this call also use the new
     * callback.
     */
    public void DeleteItemOnClick(DeleteItem d){
        delete=d;
    }
}
