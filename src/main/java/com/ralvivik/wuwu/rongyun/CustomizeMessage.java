/*
 * A RongIM custom message type, registered under the tag "JX:ProductInfo", that carries six string
 * fields for product cards and report links. The byte[] constructor and encode() convert it to and
 * from UTF-8 JSON for sending. writeToParcel and the Parcel constructor move it between processes,
 * and both must use the same field order.
 */
package com.ralvivik.wuwu.rongyun;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralvivik.wuwu.util.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "JX:ProductInfo", flag =3)
public class CustomizeMessage extends MessageContent {
    /**
     * All six fields start as null and are set only by one of the two constructors.
     */
    public String content, title, remoteurl, url, price, id;

    /*
    * 从 UTF-8 编码的 JSON 中读取 remoteurl、title、url、content、price、id
     **/
    public CustomizeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // optString turns a missing key into an empty string rather than null. Malformed JSON
            // is only logged and leaves every field null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            remoteurl = jsonObj.optString("remoteurl");
            title = jsonObj.optString("title");
            url = jsonObj.optString("url");
            content = jsonObj.optString("content");
            price = jsonObj.optString("price");
            id = jsonObj.optString("id");
        } catch (JSONException e) {
            LogUtil.log("错误:" + e);
        }

    }

    @Override
    public byte[] encode() {
        // org.json drops a key whose value is null, so unset fields are left out, and the byte[]
        // constructor then reads them back as empty strings.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", content);
            jsonObj.put("title", title);
            jsonObj.put("remoteurl", remoteurl);
            jsonObj.put("url", url);
            jsonObj.put("price", price);
            jsonObj.put("id", id);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding fails, in which case no bytes are produced.
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    // 写入顺序须与 CustomizeMessage(Parcel) 的读取顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, remoteurl);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, id);

    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor, which reads
     * fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {

        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    public CustomizeMessage(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        remoteurl = ParcelUtils.readFromParcel(in);
        price = ParcelUtils.readFromParcel(in);
        id = ParcelUtils.readFromParcel(in);
    }
}
