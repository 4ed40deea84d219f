package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.entity.LabelsEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Text helpers: blank checks, comma lists, channel ids from the cached channel tags, and the
 * picker texts of the self-test turned into the values sent to the server.
 */
public class StringUtils {

    /** Name of the community channel for rentals. */
    private static final String RENT_CHANNEL_NAME = "租赁";

    /** Service type that means "no filter". */
    private static final String ALL_TYPES = "全部";

    private static final String[] CHINESE_DIGITS = {"零", "一", "两", "三", "四", "五", "六", "七", "八", "九", "十"};

    private StringUtils() {
    }

    /**
     * True for null, "" and text made of spaces only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null becomes ""; spaces and commas at both ends are cut, e.g. ",a,b," gives "a,b".
     */
    public static String normalize(String str) {
        if (str == null) {
            return "";
        }
        int start = 0;
        int end = str.length();
        while (start < end && (str.charAt(start) == ',' || Character.isWhitespace(str.charAt(start)))) {
            start++;
        }
        while (end > start && (str.charAt(end - 1) == ',' || Character.isWhitespace(str.charAt(end - 1)))) {
            end--;
        }
        return str.substring(start, end);
    }

    /**
     * "a,b,c" gives [a, b, c]; empty parts are left out. The list can be changed by the caller.
     */
    public static List<String> splitByComma(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String item : str.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * [a, b, c] gives "a,b,c".
     */
    public static String joinWithComma(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * The names of the chosen labels, joined with commas.
     */
    public static String joinLabelNames(List<LabelsEntity> labels) {
        List<String> names = new ArrayList<>();
        if (labels != null) {
            for (LabelsEntity label : labels) {
                names.add(label.getName());
            }
        }
        return joinWithComma(names);
    }

    /**
     * The titles in the order given, each one once: [a, a, b] gives [a, b].
     */
    public static List<String> toLabelList(List<String> titles) {
        return new ArrayList<>(new LinkedHashSet<>(titles));
    }

    /**
     * One grid row per comma part of the text: "冰箱,空调" gives [{text=冰箱}, {text=空调}].
     */
    public static ArrayList<Map<String, Object>> parseList(String str) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (String item : splitByComma(str)) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", item);
            list.add(map);
        }
        return list;
    }

    /**
     * Id of the topic channel chosen first. The labels are LabelsEntity objects, whatever the
     * caller's list type says.
     */
    public static String getPostId(List<?> selectedLabels) {
        if (selectedLabels == null || selectedLabels.isEmpty()) {
            return "";
        }
        Object first = selectedLabels.get(0);
        String name = first instanceof LabelsEntity ? ((LabelsEntity) first).getName() : String.valueOf(first);
        return getPostIdByName(name);
    }

    /**
     * Id of the topic channel with this name in the cached channel tags; "" when there is none.
     */
    public static String getPostIdByName(String channelName) {
        ChannelTagEntity entity = ChannelTagCache.getInstance().get();
        if (entity != null && entity.getPosts() != null) {
            for (ChannelTagEntity.PostsBean post : entity.getPosts()) {
                if (TextUtils.equals(channelName, post.getChannelName())) {
                    return post.getId();
                }
            }
        }
        return "";
    }

    /**
     * Id of the rental channel.
     */
    public static String getRentId() {
        return getPostIdByName(RENT_CHANNEL_NAME);
    }

    /**
     * Id of the activity channel chosen first.
     */
    public static String getActivityId(List<LabelsEntity> selectedLabels) {
        if (selectedLabels == null || selectedLabels.isEmpty()) {
            return "";
        }
        String name = selectedLabels.get(0).getName();
        ChannelTagEntity entity = ChannelTagCache.getInstance().get();
        if (entity != null && entity.getActivity() != null) {
            for (ChannelTagEntity.ActivityBean activity : entity.getActivity()) {
                if (TextUtils.equals(name, activity.getChannelName())) {
                    return activity.getId();
                }
            }
        }
        return "";
    }

    /**
     * Ids of the chosen activity tags, joined with commas.
     */
    public static String getActivityIds(List<LabelsEntity> selectedLabels) {
        List<String> ids = new ArrayList<>();
        ChannelTagEntity entity = ChannelTagCache.getInstance().get();
        if (selectedLabels == null || entity == null || entity.getActivity() == null) {
            return "";
        }
        for (LabelsEntity label : selectedLabels) {
            for (ChannelTagEntity.ActivityBean activity : entity.getActivity()) {
                if (activity.getTitles() == null) {
                    continue;
                }
                for (ChannelTagEntity.ActivityBean.TitlesBean title : activity.getTitles()) {
                    if (TextUtils.equals(label.getName(), title.getTitleValue()) && !ids.contains(title.getId())) {
                        ids.add(title.getId());
                    }
                }
            }
        }
        return joinWithComma(ids);
    }

    /**
     * The service type sent as a search filter: "全部" sends none ("").
     */
    public static String getChannelCode(String typeName) {
        if (typeName == null || ALL_TYPES.equals(typeName)) {
            return "";
        }
        return typeName;
    }

    /**
     * Base64 of the UTF-8 bytes, on one line, e.g. for a user name put into a link.
     */
    public static String encodeBase64(String str) {
        if (str == null) {
            return "";
        }
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The query parameters of a link, decoded: "x://a?b=1&c=%2B" gives {b=1, c=+}.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return Uri.decode(str);
        }
    }

    /**
     * A discount in hundredths paid, as the "折" number shown: 80 gives 8, 85 gives 8.
     */
    public static int toFoldNumber(double discount) {
        return (int) (discount / 10);
    }

    /**
     * Residence permit held ("暂无", "持证未满一年", "持证满三年", "持证满十六年以上") as whole years: 0, 0,
     * 3, 17.
     */
    public static String convertResidenceYear(String text) {
        return String.valueOf(toYears(text));
    }

    /**
     * Years lived after moving out of the four central districts ("暂无转移居住时长", "未满一年",
     * "满两年", "满五年以上") as whole years: 0, 0, 2, 6.
     */
    public static String convertResidenceConvertYear(String text) {
        return String.valueOf(toYears(text));
    }

    /**
     * Years of social insurance ("暂无", "满一年", "满十六年以上") as whole years: 0, 1, 17.
     */
    public static String convertSocialSecurity(String text) {
        return String.valueOf(toYears(text));
    }

    /**
     * Kind of home, as its place in the picker: "暂无" 0, "合法产权住所" 1, "从化区，增城区拥有自主产权" 2,
     * rented or unit housing for one to five years 3 to 7, more than five years 8.
     */
    public static String convertHouseInfo(String text) {
        if (text == null) {
            return "0";
        }
        if (text.contains("合法产权住所")) {
            return "1";
        }
        if (text.contains("自主产权")) {
            return "2";
        }
        int years = toYears(text);
        return years == 0 ? "0" : String.valueOf(years + 2);
    }

    /**
     * The number of years in a text such as "满十二年" (12); "以上" adds one; no "满…年" gives 0.
     */
    private static int toYears(String text) {
        if (text == null) {
            return 0;
        }
        int start = text.indexOf("满");
        int end = text.indexOf("年", start + 1);
        if (start < 0 || end < 0 || text.contains("未满")) {
            return 0;
        }
        String number = text.substring(start + 1, end);
        int years = 0;
        if (number.startsWith("十")) {
            years = 10 + digit(number.substring(1));
        } else if (number.length() == 1) {
            years = digit(number);
        } else if (number.length() == 3 && number.charAt(1) == '十') {
            years = digit(number.substring(0, 1)) * 10 + digit(number.substring(2));
        } else if (number.length() == 2 && number.charAt(1) == '十') {
            years = digit(number.substring(0, 1)) * 10;
        }
        if (text.contains("以上")) {
            years++;
        }
        return years;
    }

    private static int digit(String chinese) {
        for (int i = 0; i < CHINESE_DIGITS.length; i++) {
            if (CHINESE_DIGITS[i].equals(chinese) || (i == 2 && "二".equals(chinese))) {
                return i;
            }
        }
        return 0;
    }
}
