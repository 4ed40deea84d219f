/* Plain stand-in for the RongCloud IM SDK (not served): push conversation kinds. */
package io.rong.push;

public class RongPushClient {
    public enum ConversationType {
        PRIVATE, CUSTOMER_SERVICE
    }
}
