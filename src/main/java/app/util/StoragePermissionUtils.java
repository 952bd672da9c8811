/*
 * Requests WRITE_EXTERNAL_STORAGE and remembers a permanent denial so that later requests can open
 * the app's settings screen instead. requestStoragePermission and onRequestPermissionsResult share
 * request code 10001, so the activity must pass its permission results here. The permanent-denial
 * flag is stored in AppPreferences.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.common.view.CommonDialog;
import com.sunfire.photoeditor.collagemaker.R;

public class StoragePermissionUtils {

    public static boolean hasStoragePermission(Activity activity) {
        int hasStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hasStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Remembers a permanent denial so that later requests send the user to the app settings.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if(requestCode == 10001){
            // Only the first permission is checked, matching the single permission that
            // requestStoragePermission asks for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale means the system will not show the prompt
                // again, so the flag is saved.
                boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
                if(!shouldShowRequestPermission){
                    AppPreferences.getInstance().setDoNotAskStoragePermissionAgain(true);
                }
            }
        }
    }

    public static void requestStoragePermission(Activity activity) {
        // A true rationale means the user denied the permission earlier but can still be asked, so
        // the system prompt is shown again.
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (shouldShowRequestPermissionRationale) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        } else {
            // A false rationale covers both a first request and a permanent denial. The saved flag
            // tells the two apart.
            if (AppPreferences.getInstance().isDoNotAskStoragePermissionAgain()) {
                // Once the permission is permanently denied, only the settings screen can grant
                // it, so the dialog leads there when confirmed.
                new CommonDialog(activity).setMessage(R.string.storage_permission_message).setConfirmListener(new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openAppDetailsSettings();
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
            }
        }
    }

    private static void openAppDetailsSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            String packageSchema = MusicVideoMakerApplication.getContext().getString(R.string.package_schema);
            // The settings URI is the package_schema string resource followed by the app's package
            // name.
            Uri uri = Uri.parse(packageSchema + MusicVideoMakerApplication.getContext().getPackageName());
            intent.setData(uri);
            // The activity is started from the application context rather than an activity, which
            // requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MusicVideoMakerApplication.getContext().startActivity(intent);
        }
        catch (Throwable e) {
            CrashReporter.logException(e);
        }
    }
}
