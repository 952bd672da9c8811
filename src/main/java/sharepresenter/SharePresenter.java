/*
 * Shares the file named by the last save-finish event. onSaveFinish stores its path, and onClick
 * turns a tapped row id into a target package and its display-name string, or into none for the
 * chooser. share then sends an ACTION_SEND intent carrying a FileProvider content URI with read
 * permission. A click before any save, or with no activity, does nothing.
 */
package sharepresenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sunfire.photoeditor.collagemaker.R;

import java.io.File;

import app.util.PackageUtils;
import saveevent.SaveFinishEvent;
import shareview.ShareView;

/**
 * Shares the saved file to the app of the tapped target, or through the chooser for "other".
 */
public class SharePresenter {

    private final ShareView view;
    /**
     * Null until onSaveFinish runs; share returns early while it stays null.
     */
    private String path;

    public SharePresenter(ShareView view) {
        this.view = view;
    }

    public void onSaveFinish(SaveFinishEvent event) {
        path = event.getPath();
    }

    public void onClick(int id) {
        if (id == R.id.instagram_layout) {
            share("com.instagram.android", R.string.share_instagram);
        } else if (id == R.id.facebook_layout) {
            share("com.facebook.katana", R.string.share_facebook);
        } else if (id == R.id.messenger_layout) {
            share("com.facebook.orca", R.string.share_messenger);
        } else if (id == R.id.twitter_layout) {
            share("com.twitter.android", R.string.share_twitter);
        } else if (id == R.id.whatsapp_layout) {
            share("com.whatsapp", R.string.share_whatsapp);
        } else if (id == R.id.other_layout) {
            share(null, 0);
        }
    }

    /** Nothing happens before the file is saved; a target app that is missing is named. */
    private void share(String packageName, int name) {
        Activity activity = view.getActivity();
        if (path == null || activity == null) {
            return;
        }
        // Only a named target is checked. The name is the string id shown in the not-installed
        // message, so the chooser case passes 0 and never reaches that message.
        if (packageName != null && !PackageUtils.isAppInstalled(packageName)) {
            Toast.makeText(activity, activity.getString(R.string.app_not_installed, activity.getString(name)), Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the app's package name plus ".fileprovider", which must match the
        // FileProvider declared for the app or the call throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".jpg") || path.endsWith(".png") ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
        }
    }
}
