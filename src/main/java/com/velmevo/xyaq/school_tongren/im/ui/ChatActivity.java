/*
 * Chat screen for one IM conversation, named by the identify and type extras, with type falling
 * back to C2C. initData loads the latest PAGE messages into messages once. A successful send
 * appends the message the SDK returns, clears the input and scrolls to the end. The adapter shares
 * the messages list, so every change is followed by notifyDataSetChanged. text is static and is
 * also used by MyNewsFragment to show a message's content.
 */
package com.velmevo.xyaq.school_tongren.im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One conversation (extras: identify = friend identifier or group id, type = C2C or Group,
 * title): shows its messages, oldest first, and sends text typed into the input.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Number of messages fetched when the screen opens; older ones are not loaded.
     */
    private static final int PAGE = 20;
    private TIMConversation conversation;
    /**
     * Shared by reference with the adapter. The first load replaces its contents, and each send
     * appends to it.
     */
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private CommonAdapter<TIMMessage> adapter;
    private ListView listView;
    private EditText input;

    public ChatActivity() {
        super(R.layout.activity_chat);
    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getIntent().getStringExtra("title"));
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        listView = (ListView) findViewById(R.id.lv_chat);
        input = (EditText) findViewById(R.id.et_input);
        Button send = (Button) findViewById(R.id.btn_send);
        // The activity is the click listener, and onClick ignores every view except btn_send.
        send.setOnClickListener(this);
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        adapter = new CommonAdapter<TIMMessage>(mContext, messages, R.layout.list_item_chat) {
            @Override
            public void convert(MyViewHolder holder, TIMMessage msg) {
                // The user's own messages show the chat_me string instead of the sender id.
                holder.setText(R.id.tv_item_title, msg.isSelf() ? getString(R.string.chat_me) : msg.getSender())
                        .setText(R.id.tv_item_content, text(msg))
                        .setText(R.id.tv_item_time, sdf.format(new Date(msg.timestamp() * 1000)));
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        String identify = getIntent().getStringExtra("identify");
        // A missing type extra falls back to C2C, so a caller that passes only identify opens a
        // one-to-one chat.
        conversation = TIMManager.getInstance().getConversation(type == null ? TIMConversationType.C2C : type, identify);
        // The returned list replaces messages as a whole and is shown in the order the SDK returns
        // it.
        conversation.getMessage(PAGE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                toast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_send) {
            return;
        }
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and
        // nothing is sent.
        String text = input.getText().toString().trim();
        if (TextUtil.isEmpty(text)) {
            toast(R.string.chat_empty);
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // The message joins the list only after the send succeeds. On error the text stays in the
        // input and the error description is shown as a toast.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                toast(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                input.setText("");
                messages.add(sent);
                adapter.notifyDataSetChanged();
                // Scrolls to the message just added, which is at the last index.
                listView.setSelection(messages.size() - 1);
            }
        });
    }

    /** The text of a message: its text elements joined. */
    public static String text(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        // Non-text elements add nothing, so a message with no text elements gives an empty string.
        // Several text elements are joined with no separator; for example, "hi" and " there" give
        // "hi there".
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }
}
