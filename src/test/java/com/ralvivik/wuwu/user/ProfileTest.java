/*
 * Exercises the signed-in user's profile screens end to end: the first-sign-in redirect, the me
 * tab's level and personal-data edits, the avatar upload, the nickname and the labels. Each test
 * signs in and drives the real activities under Robolectric through the clicks, typing and dialogs
 * a user would make. It then checks both the screen and what the server holds for U1001. The pick
 * and collect helpers operate the number-picker dialogs, while me and text read the server record
 * and the current screen's text views. Both readers depend on screen having been set to the
 * activity under test first.
 */
package com.ralvivik.wuwu.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.user.AddLabelsActivity;
import com.ralvivik.wuwu.activity.user.LabelsActivity;
import com.ralvivik.wuwu.activity.user.UpdateUserNameActivity;
import com.ralvivik.wuwu.activity.user.UserPersonalDataActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.fragment.main.Main_UserFragment;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends UserTestBase {

    /**
     * Called inside waitFor conditions, so each poll looks the record up again and sees the
     * server's latest state for U1001.
     */
    private JSONObject me() throws Exception {
        return record("users", "userId", "U1001");
    }

    /**
     * Reads from whichever activity screen holds at call time, so screen must be reassigned before
     * reading a newly opened page.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The open picker's wheels set to the values, then its confirm button. */
    private static void pick(int... values) {
        // The latest dialog is taken to be the picker opened by the preceding click; the cast
        // fails if that dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth-first in view-tree order and values map to them by position:
        // pick(1992, 3, 14) sets the first wheel to 1992, the second to 3 and the third to 14.
        collect(dialog.getWindow().getDecorView(), wheels);
        // Wheels beyond the given values keep their current value; passing more values than there
        // are wheels throws an IndexOutOfBoundsException from get.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // Only the confirm click makes the screen apply the chosen values and send them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Recursion stops at a NumberPicker, so any picker nested inside another picker is not
     * collected.
     */
    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theFirstSignInOpensTheCompleteProfilePageOnce() throws Exception {
        signIn();
        // Setting first_login to 1 is what should make the main screen open the complete-profile
        // page on start.
        PrefsUtils.put(x.app(), "first_login", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent page = nextIntent(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("link").endsWith("/dist/#/completeData/completeStep1?userId=U1001"));
        // Pausing and resuming must not open the page a second time, so no further started intent
        // is expected.
        controller.pause().resume();
        assertNull(nextIntent(main));
    }

    @Test
    public void meTabShowsTheLevelAndEditsEducationBirthDateAndArea() throws Exception {
        signIn();
        PrefsUtils.putInt(x.app(), "level", 2);                 // the member level, as the sign-in stores it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // radioButton4 switches to the me tab; the loop then finds its Main_UserFragment among all
        // attached fragments.
        main.findViewById(R.id.radioButton4).performClick();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main_UserFragment) {
                assertEquals("VIP2", ((TextView) f.getView().findViewById(R.id.tv_level)).getText().toString());
                f.getView().findViewById(R.id.view_personal_data).performClick();
            }
        }
        // The personal-data page is built from the intent that the row click started, and the test
        // waits until the nickname has loaded before it reads the other fields.
        screen = Robolectric.buildActivity(UserPersonalDataActivity.class, nextIntent(main)).setup().get();
        waitFor(() -> text(R.id.tv_name).equals("小明"));
        assertEquals("本科", text(R.id.tv_education_degree));

        click(R.id.view_education_degree);
        // Wheel value 5 is expected to show as 专科 on screen, while the server stores
        // educationDegree as 6.
        pick(5);
        waitFor(() -> text(R.id.tv_education_degree).equals("专科"));
        assertEquals("6", me().getString("educationDegree"));

        click(R.id.view_birth_date);
        pick(1992, 3, 14);
        waitFor(() -> text(R.id.tv_birth_date).equals("1992-03-14"));
        assertEquals("1992-03-14", me().getString("birthdate"));

        click(R.id.view_city);
        // The three wheels choose province, city and district; the screen joins all three with
        // hyphens, but the server record keeps only the city.
        pick(0, 1, 0);
        waitFor(() -> text(R.id.tv_city).equals("广东省-深圳市-南山区"));
        assertEquals("深圳市", me().getString("city"));
    }

    @Test
    public void changesTheAvatarThroughThePickerAndTheUpload() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(UserPersonalDataActivity.class).setup().get();
        click(R.id.view_head);
        // The first item of the source dialog is expected to launch an ACTION_GET_CONTENT picker.
        ListView items = dialog().getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A small real file in the cache directory gives the returned Uri something to read; its
        // four bytes are arbitrary content.
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returning the picked photo makes the screen start a second activity for cropping;
        // answering it with RESULT_OK and an empty intent lets the upload go ahead.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload completes asynchronously, so both the server record and the userHead
        // preference are polled before they are compared.
        waitFor(() -> me().getString("avatarUrl").contains("/upload/"));
        waitFor(() -> PrefsUtils.getString(x.app(), "userHead").contains("/upload/"));
        String url = me().getString("avatarUrl");
        assertEquals(url, PrefsUtils.getString(x.app(), "userHead"));
        assertEquals("avatar", record("uploads", "bizCode", "avatar").getString("bizCode"));
    }

    @Test
    public void changesTheNicknameButNotToBlank() throws Exception {
        signIn();
        Intent intent = new Intent(x.app(), UpdateUserNameActivity.class).putExtra("userName", "小明");
        screen = Robolectric.buildActivity(UpdateUserNameActivity.class, intent).setup().get();
        // A single space counts as blank, so saving is refused with an error on the field.
        type(R.id.et_name, " ");
        click(R.id.view_right);
        assertEquals("请输入昵称", error(R.id.et_name));
        type(R.id.et_name, "明明");
        click(R.id.view_right);
        // Both the server nickname and the userName preference are polled, because the save
        // completes asynchronously.
        waitFor(() -> "明明".equals(me().getString("nickname")));
        waitFor(() -> "明明".equals(PrefsUtils.getString(x.app(), "userName")));
    }

    @Test
    public void choosesLabelsAndAddsAnOwnOne() throws Exception {
        signIn();
        // The mylabels extra carries the user's current labels; of the four loaded, the first is
        // expected to start out selected.
        Intent intent = new Intent(x.app(), LabelsActivity.class).putExtra("mylabels", new String[]{"亲子"});
        screen = Robolectric.buildActivity(LabelsActivity.class, intent).setup().get();
        ViewGroup labels = screen.findViewById(R.id.labels);
        waitFor(() -> labels.getChildCount() == 4);
        assertTrue(labels.getChildAt(0).isSelected());
        // Selects the second label, which the final check shows as 教育.
        labels.getChildAt(1).performClick();

        click(R.id.view_add_labels);
        Intent add = shadowOf(screen).getNextStartedActivity();
        Activity labelsScreen = screen;
        screen = Robolectric.buildActivity(AddLabelsActivity.class, add).setup().get();
        // Saving while the field is still empty only shows a toast and keeps the screen open.
        click(R.id.view_right);
        toast("请输入再保存");
        type(R.id.et_label, "跑步");
        click(R.id.view_right);
        // The two screens were built separately, so the add screen's result code and intent are
        // handed back to the labels screen by hand.
        shadowOf(labelsScreen).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        screen = labelsScreen;
        // The user's own label is appended as the fifth child, after the four loaded ones.
        assertEquals("跑步", ((TextView) labels.getChildAt(4)).getText().toString());
        labels.getChildAt(4).performClick();
        click(R.id.view_right);

        waitFor(() -> me().getJSONArray("labelList").length() == 3);
        // Each label object such as {"name":"跑步","type":"1","userId":"U1001"} is rewritten to
        // 跑步_1, and any remaining quotes are stripped. Type 0 marks the two labels chosen from the
        // list and type 1 marks the user's own.
        assertEquals("亲子_0 教育_0 跑步_1", me().getJSONArray("labelList").join(" ").replaceAll(
                "\\{\"name\":\"([^\"]*)\",\"type\":\"([^\"]*)\",\"userId\":\"U1001\"\\}", "$1_$2").replace("\"", ""));
    }

    @Test
    public void labelsAllDeselectedStayDeselectedWhenAnOwnOneIsAdded() throws Exception {
        signIn();
        Intent intent = new Intent(x.app(), LabelsActivity.class).putExtra("mylabels", new String[]{"亲子"});
        screen = Robolectric.buildActivity(LabelsActivity.class, intent).setup().get();
        ViewGroup labels = screen.findViewById(R.id.labels);
        waitFor(() -> labels.getChildCount() == 4);
        // Clicking the first label deselects the one preselected from mylabels, which leaves no
        // label selected.
        labels.getChildAt(0).performClick();

        click(R.id.view_add_labels);
        Intent add = shadowOf(screen).getNextStartedActivity();
        // The add screen is skipped here, and its result is delivered directly with the new label
        // in the label extra.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("label", "跑步"));
        assertEquals("跑步", ((TextView) labels.getChildAt(4)).getText().toString());
        // Adding the user's own label must not reselect a label the user cleared.
        assertFalse(labels.getChildAt(0).isSelected());
    }
}
