/*
 * Builds a full-width bottom sheet once, in the constructor, and keeps the point given there.
 * showDialog shows the sheet unless the owning activity is finishing. A tap on 导航 closes the
 * sheet, then builds a geo: view intent for the point and starts it, or shows a toast when no
 * installed app can handle it. 取消, or a touch outside the sheet, only closes it.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.util.ToastUtils;

/**
 * Bottom sheet on the map screen: "导航" hands the point to whichever map app the phone has (a geo:
 * link, so the system lets the user choose), "取消" closes the sheet.
 */
public class MapNavigationDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * These are fixed at construction, so a sheet always navigates to the same point.
     */
    private double latitude;
    private double longitude;

    public MapNavigationDialog(Context context, double latitude, double longitude) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_map_navigation, null);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        TextView navigationView = (TextView) contentView.findViewById(R.id.tv_navigation);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        navigationView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        // The sheet is not shown while the activity is finishing, since its window can no longer
        // take a dialog; a context that is not an activity always shows it.
        if (dialog != null
                && !(this.context instanceof Activity && ((Activity) this.context).isFinishing())) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_navigation:
                // The sheet is closed first, so it is gone whether or not a map app opens.
                dismiss();
                navigate();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void navigate() {
        // For example 23.13, 113.26 gives "geo:23.13,113.26?q=23.13,113.26", a marked point the
        // map app can route to.
        String point = latitude + "," + longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        // Without this check, startActivity would throw ActivityNotFoundException when no
        // installed app handles geo: links.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShort("未找到可用的地图应用");
            return;
        }
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
