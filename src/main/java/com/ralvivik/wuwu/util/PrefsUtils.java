/*
 * Wraps one SharedPreferences file, "wuwuSP", for typed reads and writes. Serializable objects,
 * lists and maps are stored as Base64 text of their Java serialization. The file is looked up on
 * first use and kept in a static field, so contexts passed on later calls are not consulted. Every
 * write goes through commit, which writes synchronously. The object helpers funnel through
 * putObject and getObject and catch and print every exception, so callers see null or an unchanged
 * value rather than an error.
 */
package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PrefsUtils {
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("wuwuSP", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Stores a String, Boolean, Integer or Long under its own type; any other value is stored as
     * its text.
     */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        } else {
            // Android treats putString with a null value as removing the key, so put(context, key,
            // null) deletes it.
            putString(context, key, value == null ? null : value.toString());
        }
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, which getObject treats as no stored object.
        return getPrefs(context).getString(key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static <T extends Serializable> void putSerializable(Context context, String key, T obj) {
        try {
            // Serialization errors, such as a non-serializable field inside the object, are
            // printed and leave the old value in place.
            putObject(context, key, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(Context context, String key) {
        T retVal = null;
        try {
            // The cast to T is unchecked, so a stored object of another type fails only where the
            // caller uses it.
            retVal = (T) getObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static void putList(Context context, String key, List<? extends Serializable> list) {
        try {
            putObject(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <E extends Serializable> List<E> getList(Context context, String key) {
        List<E> retVal = null;
        try {
            // The cast only checks that the object is a List: a non-list yields null here, while
            // wrong element types surface later at the caller.
            retVal = (List<E>) getObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key,
                                                                               Map<K, V> map) {
        try {
            putObject(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        Map<K, V> retVal = null;
        try {
            retVal = (Map<K, V>) getObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    // Serializes the object and stores it as a Base64 string
    private static void putObject(Context context, String key, Object object) throws IOException {
        // A null object writes nothing and leaves any earlier value under the key.
        if (object == null)
            return;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = new ObjectOutputStream(arrayOutputStream);
        outputStream.writeObject(object);
        // Base64.DEFAULT inserts line breaks, which Base64.decode in getObject accepts, so the
        // text round-trips.
        String data = new String(Base64.encode(arrayOutputStream.toByteArray(), Base64.DEFAULT));
        arrayOutputStream.close();
        outputStream.close();
        // Objects go through putString, so they share the same file and key space as plain values.
        // A key holding ordinary text makes getObject fail while decoding or reading, and the
        // wrapper returns null.
        putString(context, key, data);
    }

    private static Object getObject(Context context, String key) throws IOException, ClassNotFoundException {
        String data = getString(context, key);
        if (TextUtils.isEmpty(data))
            return null;
        byte[] bytes = Base64.decode(data.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream inputStream = new ObjectInputStream(arrayInputStream);
        // readObject rebuilds the object against the current class definitions, so incompatible
        // class changes since it was stored throw here and the wrappers return null.
        Object result = inputStream.readObject();
        arrayInputStream.close();
        inputStream.close();
        return result;
    }
}
