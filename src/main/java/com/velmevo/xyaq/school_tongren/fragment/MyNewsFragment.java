/*
 * Lists the IM conversations that hold at least one message, each row showing the peer, the last
 * message's text and its time; tapping a row opens ChatActivity. data and last are parallel lists:
 * entry i of last is the newest message of conversation i, and refresh fills both together.
 * refresh runs on every resume. It also runs on the UI thread whenever MessageEvent fires, through
 * the observer registered in initView and removed in onDestroyView.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息: the chats that hold messages, each with its last one; a tap opens the chat. Refreshed on
 * resume and whenever a message arrives.
 */
public class MyNewsFragment extends BaseFragment implements Observer {
    private ListView listView;
    private View hint;
    /**
     * Kept parallel with last: refresh is the only place that clears or fills either list, and it
     * always does both, so their sizes stay equal.
     */
    private List<TIMConversation> data = new ArrayList<TIMConversation>();
    private List<TIMMessage> last = new ArrayList<TIMMessage>();
    private CommonAdapter<TIMConversation> adapter;

    public MyNewsFragment() {
        super(R.layout.fragment_my_news);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_news);
        hint = view.findViewById(R.id.layout_hint);
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        adapter = new CommonAdapter<TIMConversation>(mContext, data, R.layout.list_item_friends) {
            @Override
            public void convert(MyViewHolder holder, TIMConversation c) {
                // The holder's position is the adapter position, which indexes last in step with
                // data.
                TIMMessage msg = last.get(holder.getPosition());
                holder.setText(R.id.tv_item_title, c.getPeer())
                        .setText(R.id.tv_item_content, ChatActivity.text(msg))
                        .setText(R.id.tv_item_time, sdf.format(new Date(msg.timestamp() * 1000)));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // identify and title both carry the peer, and type lets ChatActivity reopen the
                // same C2C or group conversation.
                bundle.putString("identify", data.get(position).getPeer());
                bundle.putSerializable("type", data.get(position).getType());
                bundle.putString("title", data.get(position).getPeer());
                skip(ChatActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object o) {
        // getActivity is null once the fragment is detached; the update is then dropped instead of
        // refreshing.
        if (getActivity() != null) {
            // update may arrive on whatever thread notifies MessageEvent, while refresh touches
            // views, so the work is moved to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /** Reads each chat's last message; chats without one are left out. */
    private void refresh() {
        data.clear();
        last.clear();
        // Each conversation is asked for one message. The answers can come back later and in any
        // order, so rows are appended in callback order rather than in conversation-list order.
        for (final TIMConversation c : TIMManager.getInstance().getConversionList()) {
            c.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> list) {
                    // A conversation whose result is empty is left out of the list entirely.
                    if (!list.isEmpty()) {
                        data.add(c);
                        last.add(list.get(0));
                        hint.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Runs right after the requests are issued. If no callback has returned yet, data is still
        // empty, so the hint shows until the first onSuccess hides it.
        hint.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }
}
