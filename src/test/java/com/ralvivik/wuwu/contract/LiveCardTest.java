/*
 * Drives the live card screens under Robolectric: the registration form is tapped through its
 * required choices one at a time, the photo screen gets fake camera results for its three slots,
 * and the handling form is filled and followed to the success screen and back to the main screen.
 * The helpers accept a choice dialog, pick a place from a picker, and play the camera by writing a
 * picture file and answering the pending capture with RESULT_OK. Each test builds its own
 * activities and checks the outcome through the latest toast, the latest dialog and the next
 * started intent that the shadows record.
 */
package com.ralvivik.wuwu.contract;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.livecard.LiveCardActivity;
import com.ralvivik.wuwu.activity.livecard.LiveCardHandleActivity;
import com.ralvivik.wuwu.activity.livecard.LiveCardPhotoActivity;
import com.ralvivik.wuwu.activity.livecard.LiveCardSuccessActivity;
import com.ralvivik.wuwu.activity.livecard.LiveRegistrationActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The live card: the registration form with its choices, the three photos, the handling form, success. */
public class LiveCardTest extends AppTest {

    /**
     * The row click has to come first, because getLatestDialog must return the dialog that click
     * just opened; the dialog's OK view then accepts whatever entry it starts on.
     */
    private static void confirm(Activity on, int row) {
        on.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_national_ok).performClick();
    }

    /** Picks the first place of city.json, once the screen has read it (a tap before that opens no picker). */
    private static void pickPlace(Activity on, int row, int shown) throws Exception {
        // The dialog shown so far is kept so the wait below can tell a newly opened picker from an
        // older one, for example one left over from an earlier pick on the same form.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The tap sits inside the condition, so every check taps the row again until an
        // AlertDialog other than the remembered one appears.
        waitFor(() -> {
            on.findViewById(row).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        ContractTest.confirmPicker();
        // The row shows the picked province, city and district joined by hyphens.
        assertEquals("广东省-广州市-天河区", ((TextView) on.findViewById(shown)).getText().toString());
    }

    @Test
    public void theRegistrationFormAsksForEachChoiceInTurnThenOpensThePhotos() throws Exception {
        // The registration row of the card menu starts the form, and the intent it starts is
        // handed to open, which builds the form from it.
        LiveCardActivity card = Robolectric.buildActivity(LiveCardActivity.class).setup().get();
        card.findViewById(R.id.ll_livecard_registration).performClick();
        LiveRegistrationActivity form = open(LiveRegistrationActivity.class, ContractTest.waitForNext(card));
        int next = R.id.btn_live_registration;

        // Each press of next with something missing shows a toast for the first missing item, so
        // the asserted messages give the order in which the form checks: ethnicity, education,
        // political status, household place, household street address, residence reason.
        form.findViewById(next).performClick();
        assertEquals("请选择民族", ShadowToast.getTextOfLatestToast());
        confirm(form, R.id.ll_live_registration_national);
        assertEquals("汉族", ((TextView) form.findViewById(R.id.tv_live_registration_national)).getText().toString());
        form.findViewById(next).performClick();
        assertEquals("请选择文化程度", ShadowToast.getTextOfLatestToast());
        confirm(form, R.id.ll_live_registration_culture);
        form.findViewById(next).performClick();
        assertEquals("请选择政治面貌", ShadowToast.getTextOfLatestToast());
        confirm(form, R.id.ll_live_registration_political);
        assertEquals("中共党员", ((TextView) form.findViewById(R.id.tv_live_registration_political)).getText().toString());
        form.findViewById(next).performClick();
        assertEquals("请选择户籍所在地", ShadowToast.getTextOfLatestToast());
        pickPlace(form, R.id.ll_live_registration_hukou, R.id.tv_live_registration_hukou);
        form.findViewById(next).performClick();
        assertEquals("请输入户籍详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_live_registration_hukou)).setText("示例路1号");
        // Once the address text is set, the only item left unchecked is the residence reason.
        form.findViewById(next).performClick();
        assertEquals("请选择居住事由", ShadowToast.getTextOfLatestToast());
        confirm(form, R.id.ll_live_registration_reason);
        form.findViewById(next).performClick();
        // With every item filled, next starts the photo screen instead of showing a toast.
        assertEquals(LiveCardPhotoActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhotosNeedAllThreeCapturesBeforeTheCardIsDone() throws Exception {
        // The camera permission is granted before the screen is built, so tapping a slot starts a
        // capture right away instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveCardPhotoActivity photos = Robolectric.buildActivity(LiveCardPhotoActivity.class).setup().get();
        photos.findViewById(R.id.btn_live_photo).performClick();
        // Submitting with none of the three captures taken gives the incomplete-information toast.
        assertEquals("信息资料不完整,请补全!", ShadowToast.getTextOfLatestToast());

        // The capture is read back from this file; mkdirs keeps the write below from failing on a
        // missing directory.
        File shot = new File(Environment.getExternalStorageDirectory(), "sfzImage.jpg");
        shot.getParentFile().mkdirs();
        for (int slot : new int[]{R.id.iv_live_photo_one, R.id.iv_live_photo_two, R.id.iv_live_photo_three}) {
            photos.findViewById(slot).performClick();
            // Each slot tap starts an IMAGE_CAPTURE activity for result, and the recorded request
            // is taken so its intent can be answered.
            ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
            // The file is written before the result is delivered, so it is already there when the
            // screen handles the result; the same file is rewritten for each slot.
            Files.write(shot.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            // RESULT_OK comes back with an empty Intent, so the picture reaches the screen only
            // through the file.
            shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        }
        // Submit is pressed again on each check until a dialog shows, so the test does not depend
        // on when the three captures have been taken in.
        waitFor(() -> {
            photos.findViewById(R.id.btn_live_photo).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // Confirming that dialog starts the success screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alt_live_card_photo_ok).performClick();
        assertEquals(LiveCardSuccessActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    /** Plays the camera: the capture the screen started returns a picture. */
    private static void shoot(Activity photos) throws Exception {
        // This must follow a slot tap: the capture that tap started is the request answered here,
        // and without one pending there is no intent to answer.
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        File shot = new File(Environment.getExternalStorageDirectory(), "sfzImage.jpg");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aSlotTappedBeforeTheCameraIsAllowedGetsThePhotoOnceItIs() throws Exception {
        LiveCardPhotoActivity photos = Robolectric.buildActivity(LiveCardPhotoActivity.class).setup().get();
        // No permission has been granted yet, so tapping slot two asks for CAMERA, and the request
        // the shadow recorded is read back.
        photos.findViewById(R.id.iv_live_photo_two).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(photos).getLastRequestedPermission();
        // The grant is made in the shadow application before the callback is called by hand, so
        // the activity sees the state that a user's grant would leave.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // This capture comes from the permission callback, not from a new tap, and the test
        // expects it to fill slot two.
        shoot(photos);
        photos.findViewById(R.id.iv_live_photo_one).performClick();
        shoot(photos);
        photos.findViewById(R.id.iv_live_photo_three).performClick();
        shoot(photos);
        // Only after all three slots are filled does submit bring up the dialog.
        waitFor(() -> {
            photos.findViewById(R.id.btn_live_photo).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
    }

    @Test
    public void theHandlingFormTakesTheAddressAndEndsOnSuccess() throws Exception {
        LiveCardActivity card = Robolectric.buildActivity(LiveCardActivity.class).setup().get();
        // The handling row of the card menu starts the handling form.
        card.findViewById(R.id.ll_livecard_handle).performClick();
        LiveCardHandleActivity handle = open(LiveCardHandleActivity.class, ContractTest.waitForNext(card));
        pickPlace(handle, R.id.ll_livecard_handle_address, R.id.tv_livecard_handle_address);
        ((EditText) handle.findViewById(R.id.et_livecard__handle_name)).setText("张三");
        // With the address picked and the name typed, the button starts the success screen.
        handle.findViewById(R.id.btn_livecard__handle).performClick();
        LiveCardSuccessActivity done = open(LiveCardSuccessActivity.class, ContractTest.waitForNext(handle));
        // The back button of the success screen starts MainActivity.
        done.findViewById(R.id.btn_live_success_onback).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
