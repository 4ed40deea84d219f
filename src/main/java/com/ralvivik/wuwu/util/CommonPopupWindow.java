/*
 * Builds a popup from a layout resource and dims the activity behind it while it shows. The
 * Builder collects the layout, size, animation, dim alpha, outside-touch flag and a view callback.
 * create() inflates the layout and sets up a focusable popup, then hands the inflated view to the
 * callback. The popup dims the host window to the stored alpha in showAtLocation and restores full
 * opacity in dismiss. Dimming happens only when the context is an Activity.
 */
package com.ralvivik.wuwu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout through its Builder. While it shows, the activity behind it is
 * dimmed to the background alpha given.
 */
public class CommonPopupWindow extends PopupWindow {

    private final Context context;
    /**
     * Defaults to 1, meaning no dimming; Builder.create writes it directly before the popup is
     * shown.
     */
    private float backgroundAlpha = 1f;

    private CommonPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Lets the caller find and set up the views of the inflated layout.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims only after super has shown the popup, and only on this show path.
        setWindowAlpha(backgroundAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Always restores 1 rather than the alpha the window had before showing.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // With a non-Activity context there is no window to dim, so the popup shows undimmed.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Alpha applies to the whole activity window; for example, 0.5 draws it at half
            // opacity behind the popup.
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int animationStyle;
        private float backgroundAlpha = 1f;
        private boolean outsideTouchable;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * Alpha of the activity behind the popup, from 0 (black) to 1 (not dimmed).
         */
        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public Builder setViewInterface(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(context);
            // setView must have been called, since layoutResId otherwise stays 0. The null root
            // drops the layout root's own size params, so the size set by the Builder decides.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // 0 is the unset default, which keeps the platform's default animation.
            if (animationStyle != 0) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.backgroundAlpha = backgroundAlpha;
            // A background lets a touch outside the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setFocusable(true);
            if (viewInterface != null) {
                // Runs after all configuration and before the popup is returned, so views can be
                // filled in before it is shown.
                viewInterface.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
