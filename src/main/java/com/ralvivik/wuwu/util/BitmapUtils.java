package com.ralvivik.wuwu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralvivik.wuwu.entity.ImgData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers: drawables as bitmaps (plain or with a number drawn on, for map markers) and the
 * picked photos made smaller before upload.
 */
public class BitmapUtils {

    /** Longest side of a compressed photo, in pixels. */
    private static final int MAX_SIDE = 1280;

    /** JPEG quality of a compressed photo. */
    private static final int QUALITY = 80;

    private BitmapUtils() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable with the number written in white in its middle.
     */
    public static Bitmap createNumberedBitmap(Drawable drawable, int number) {
        Bitmap source = drawableToBitmap(drawable);
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = String.valueOf(number);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f + bounds.height() / 2f, paint);
        return bitmap;
    }

    /**
     * One ImgData per picked photo path.
     */
    public static List<ImgData> buildImgDataList(List<String> paths) {
        List<ImgData> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                ImgData imgData = new ImgData();
                imgData.setPath(path);
                list.add(imgData);
            }
        }
        return list;
    }

    /**
     * Each photo scaled down to at most MAX_SIDE pixels and saved as JPEG in the app's cache;
     * returns the new paths in the same order. A photo that cannot be read keeps its own path.
     */
    public static List<String> compressImages(List<String> paths) {
        List<String> result = new ArrayList<>();
        if (paths == null) {
            return result;
        }
        File dir = ActivityTracker.getAppContext().getCacheDir();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                result.add(path);
                continue;
            }
            File file = new File(dir, "compress_" + System.currentTimeMillis() + "_" + i + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                result.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                result.add(path);
            } finally {
                bitmap.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
