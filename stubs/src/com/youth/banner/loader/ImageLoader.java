/* Stand-in for the Banner library 1.4.x (not served at a compatible version): a page loader whose pages are plain ImageViews. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
