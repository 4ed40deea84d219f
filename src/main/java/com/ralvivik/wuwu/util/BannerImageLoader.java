package com.ralvivik.wuwu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads one banner page: an image URL, a drawable resource id, or a NewsBanner's image.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof NewsBanner) {
            Glide.with(context).load(((NewsBanner) path).getImageUrl()).into(imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
