/* Plain stand-in for the TakePhoto library (not served): starts the system's picker, camera and crop intents and hands back what they return. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;
    private static final int RC_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * Unlike the TakePhoto library, which also saves and restores its pending state through its
     * onCreate and onSaveInstanceState calls, this stub keeps the output URI and crop options only
     * in these fields, so they are lost if the activity is recreated while the picker or camera is
     * open.
     */
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    private void pick(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, RC_PICK);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, RC_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(TImage.of(null)), "No app can handle " + intent.getAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE && requestCode != RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == RC_CROP) {
            succeed(outPutUri.getPath());
            return;
        }
        File file;
        if (requestCode == RC_PICK) {
            Uri picked = data == null ? null : data.getData();
            // Where the TakePhoto library reports the picked image's own file path, this stub
            // copies the picked content into outPutUri, or into a new takephoto_<millis>.jpg in
            // the cache directory, and reports the path of that copy.
            file = outPutUri != null ? new File(outPutUri.getPath())
                    : new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            if (picked == null || !copy(picked, file)) {
                listener.takeFail(TResult.of(TImage.of(null)), "The picked image could not be read");
                return;
            }
        } else {
            file = new File(outPutUri.getPath());
        }
        if (cropOptions == null) {
            succeed(file.getAbsolutePath());
            return;
        }
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(Uri.fromFile(file), "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", cropOptions.getAspectX());
        crop.putExtra("aspectY", cropOptions.getAspectY());
        crop.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        try {
            activity.startActivityForResult(crop, RC_CROP);
        } catch (ActivityNotFoundException e) {
            // No crop screen on this device: the uncropped image is handed back.
            succeed(file.getAbsolutePath());
        }
    }

    private void succeed(String path) {
        listener.takeSuccess(TResult.of(TImage.of(path)));
    }

    private boolean copy(Uri from, File to) {
        if ("file".equals(from.getScheme()) && to.getAbsolutePath().equals(from.getPath())) {
            return true;
        }
        to.getParentFile().mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
