/* Stand-in for the EasyPermissions library 1.x (not served at a compatible version): a plain dialog whose positive
 * button opens this app's screen in the system settings, so the user can grant a permanently denied permission. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private final Activity activity;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        rationale = builder.rationale;
        positiveButton = builder.positiveButton;
        negativeButton = builder.negativeButton;
    }

    /**
     * Unlike EasyPermissions, which opens the settings screen with startActivityForResult so that
     * onActivityResult later fires with its settings request code, this stub calls startActivity.
     * No result comes back when the user returns to the app.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    /**
     * Texts that are not set stay null. AlertDialog then leaves out that button or title, so a
     * dialog built without setPositiveButton cannot open the settings at all, whereas the library
     * falls back to default texts.
     */
    public static class Builder {

        private final Activity activity;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
