/*
 * Starts chooser dialogs for emailing and for sharing the app's text. Failures are sent to
 * CrashReporter rather than thrown.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sunfire.photoeditor.collagemaker.R;

public class ShareUtils {
    /**
     * Sends email by a pre-defined application.
     *
     * @param context The activity.
     */
    public static void sendEmail(Activity context) {
        try {
            // The mail target comes from the email string resource. ACTION_SENDTO offers only apps
            // that handle that URI.
            Uri uri = Uri.parse(context.getString(R.string.email));
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            // The new-task flag is set on the inner intent; the chooser itself is started from the
            // activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.settings_send_to)));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Shares the application via other applications.
     *
     * @param context The activity.
     */
    public static void shareApp(Activity context) {
        try {
            String title = context.getString(R.string.app_name);
            String message = context.getString(R.string.settings_share_message);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The plain-text type limits the chooser to apps that accept text, which receive the
            // app name as subject and the share message as body.
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_to)));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
