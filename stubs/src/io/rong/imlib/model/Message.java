/* Plain stand-in for the RongCloud IM SDK (not served): a chat message: its conversation and its body. */
package io.rong.imlib.model;

public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }
}
