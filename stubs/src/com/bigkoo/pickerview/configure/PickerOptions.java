/* Stand-in for the Android-PickerView library 4.x (not served): the settings a builder hands to its picker dialog. */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;

    public String textContentTitle;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    /** Colors; 0 leaves the dialog's own color. */
    public int textColorTitle;
    public int textColorConfirm;
    public int textColorCancel;
    public int bgColorTitle;
    public int bgColorWheel;
    public boolean cancelable = true;
}
