/* Stand-in for the Android-PickerView library 4.x (not served): the plain dialog both pickers show, with the title,
 * buttons and colors of the picker options. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Both pickers appear in a system AlertDialog built here with NumberPicker columns, unlike the
 * library, which by default shows its own wheel views in a panel at the bottom of the activity.
 */
final class PickerDialog {

    interface OnConfirm {
        void onConfirm(View clickedView);
    }

    private PickerDialog() {
    }

    static void show(PickerOptions options, View content, final OnConfirm onConfirm) {
        Context context = options.context;
        if (options.bgColorWheel != 0) {
            content.setBackgroundColor(options.bgColorWheel);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(options.textContentConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onConfirm(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton(options.textContentCancel, null);
        if (options.textContentTitle != null) {
            TextView title = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            title.setGravity(Gravity.CENTER);
            title.setText(options.textContentTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
            if (options.textColorTitle != 0) {
                title.setTextColor(options.textColorTitle);
            }
            if (options.bgColorTitle != 0) {
                title.setBackgroundColor(options.bgColorTitle);
            }
            builder.setCustomTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.show();
        if (options.textColorConfirm != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.textColorConfirm);
        }
        if (options.textColorCancel != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.textColorCancel);
        }
    }

    static NumberPicker newColumn(Context context) {
        NumberPicker column = new NumberPicker(context);
        column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return column;
    }
}
