/* Plain stand-in for the RongCloud IM SDK (not served): the body of a chat message. */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
