package com.ralvivik.wuwu.school;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.seekbar.RangeSeekbar;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the school tests: a signed-in user with a stored position, wheels turned and sliders dragged as a finger would. */
abstract class SchoolTestBase extends AppTest {

    /** User 1 signed in, standing in Tianhe (near the seeded schools). */
    protected static void signIn() {
        signIn("1");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userName", "Lin");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "user_lat", "23.1300");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "user_lon", "113.3200");
    }

    protected static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    }

    /** The device's location fix, as the map stand-in reads it. */
    protected static void locateAt(String latitude, String longitude, String district) {
        System.setProperty("wuwu.location.latitude", latitude);
        System.setProperty("wuwu.location.longitude", longitude);
        System.setProperty("wuwu.location.district", district);
    }

    @After
    public void clearLocation() {
        System.clearProperty("wuwu.location.latitude");
        System.clearProperty("wuwu.location.longitude");
        System.clearProperty("wuwu.location.district");
    }

    /** Turns the wheel to the item, as a scroll would (the listener hears of it). */
    protected static void pick(WheelPicker wheel, int position) {
        NumberPicker picker = (NumberPicker) ((ViewGroup) wheel).getChildAt(0);
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, position), ClassParameter.from(boolean.class, true));
    }

    protected static int items(WheelPicker wheel) {
        NumberPicker picker = (NumberPicker) ((ViewGroup) wheel).getChildAt(0);
        return picker.getMaxValue() + 1;
    }

    /** Drags a thumb of the slider from one stop to another. */
    protected static void drag(RangeSeekbar bar, int fromStop, int toStop) {
        float from = ReflectionHelpers.callInstanceMethod(bar, "xOfStop", ClassParameter.from(int.class, fromStop));
        float to = ReflectionHelpers.callInstanceMethod(bar, "xOfStop", ClassParameter.from(int.class, toStop));
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** The texts of the list's rows, laid out on a tall page. */
    protected static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 2000);
        return texts(list);
    }

    /** Clicks the row of the list at the position (header rows count). */
    protected static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
