/* Plain stand-in for the RongCloud IM SDK (not served): the chat screen's message list and input box; it shows the messages sent in this
   conversation (targetId from the hosting activity's data Uri) since the app started. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationFragment extends Fragment {
    /**
     * Sent messages live only in this static map for the life of the process, and nothing is ever
     * received. A conversation therefore opens empty after a restart, whereas the SDK loads its
     * history from a local message store that survives restarts.
     */
    private static final Map<String, List<Message>> SENT = new HashMap<>();
    private static final List<ConversationFragment> SHOWN = new ArrayList<>();

    private String targetId;
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private ArrayAdapter<String> adapter;

    /** Called by RongIM.sendMessage: keeps the message and shows it where its conversation is open. */
    public static void addSentMessage(Message message) {
        List<Message> messages = SENT.get(message.getTargetId());
        if (messages == null) {
            messages = new ArrayList<>();
            SENT.put(message.getTargetId(), messages);
        }
        messages.add(message);
        for (ConversationFragment fragment : new ArrayList<>(SHOWN)) {
            if (message.getTargetId() != null && message.getTargetId().equals(fragment.targetId)) {
                fragment.refresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            String last = data.getLastPathSegment();
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(last)) {
                    type = t;
                }
            }
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                input.setText("");
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, new TextContent(text)), null, null, null);
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        SHOWN.add(this);
        refresh();
    }

    @Override
    public void onStop() {
        SHOWN.remove(this);
        super.onStop();
    }

    /** There is no input panel to close, so the host handles back itself. */
    public boolean onBackPressed() {
        return false;
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        List<Message> messages = SENT.get(targetId);
        if (messages != null) {
            for (Message message : messages) {
                adapter.add(describe(message.getContent()));
            }
        }
    }

    /**
     * Any non-text message is listed as its MessageTag value (or class name) followed by its
     * encoded body read as UTF-8 text. The SDK instead draws each message type with its own item
     * view.
     */
    private static String describe(MessageContent content) {
        if (content instanceof TextContent) {
            return ((TextContent) content).text;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        byte[] body = content.encode();
        return "[" + (tag != null ? tag.value() : content.getClass().getSimpleName()) + "] "
                + (body != null ? new String(body, StandardCharsets.UTF_8) : "");
    }

    private static class TextContent extends MessageContent {
        final String text;

        TextContent(String text) {
            this.text = text;
        }

        @Override
        public byte[] encode() {
            return text.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
        }
    }
}
