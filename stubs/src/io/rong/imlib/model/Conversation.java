/* Plain stand-in for the RongCloud IM SDK (not served): a conversation and its kinds. */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, CUSTOMER_SERVICE;

        /** The name used in conversation screen Uris, e.g. "private". */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
