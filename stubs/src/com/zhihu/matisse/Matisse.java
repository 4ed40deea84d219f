/* Plain stand-in for the Matisse photo picker library (not served): starts the system's image picker and turns its answer into file paths. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static Context appContext;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * Paths of the picked images: file: Uris give their path, content: Uris are copied into the
     * cache directory and give the copy's path.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse itself reads back the paths its own picker screen put into the result. This stub
        // instead takes the system picker's Uris: from ClipData when several were picked, and from
        // getData when one was.
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPath(paths, clipData.getItemAt(i).getUri());
            }
        } else {
            addPath(paths, data.getData());
        }
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        // appContext is set only by SelectionCreator.forResult, so before that call any content:
        // Uri is dropped without a path.
        if (appContext == null) {
            return;
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        dir.mkdirs();
        // Every copy is named .jpg whatever type was picked, while Matisse hands back the images'
        // original file paths.
        File copy = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            copy.delete();
            return;
        }
        paths.add(copy.getAbsolutePath());
    }
}
