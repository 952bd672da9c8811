package com.valrerex.musicvideomaker.mystudio.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.core.content.FileProvider;

import com.sunfire.photoeditor.collagemaker.R;

import java.io.File;
import java.util.Collections;

import app.util.StorageUtils;
import event.DeleteEvent;

/**
 * Actions on one saved result: share or delete. Type 1 is a collage, 2 a freestyle, 3 a template
 * photo and 4 a music video. Tapping outside the actions closes it.
 */
public class MoreDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final ActivityResultLauncher<IntentSenderRequest> resultLauncher;
    private final int type;
    private final String path;

    public MoreDialog(Activity activity, ActivityResultLauncher<IntentSenderRequest> resultLauncher, int type, String path) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.resultLauncher = resultLauncher;
        this.type = type;
        this.path = path;

        setContentView(R.layout.my_studio_more_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.share_view).setOnClickListener(this);
        findViewById(R.id.delete_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.share_view) {
            share();
        } else if (id == R.id.delete_view) {
            delete();
        }
    }

    private void share() {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == 4 ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }

    /**
     * A file this app wrote is deleted at once and the lists reload. Since Android 11 a file the
     * app does not own (e.g. saved before a reinstall) can only be deleted by the media store,
     * after the user agrees through the launcher; the page reloads when it resumes.
     */
    private void delete() {
        File file = new File(path);
        if (file.delete()) {
            StorageUtils.scanMediaFile(file);
            new DeleteEvent().post();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = findMediaUri();
            if (uri != null) {
                PendingIntent request = MediaStore.createDeleteRequest(activity.getContentResolver(), Collections.singletonList(uri));
                resultLauncher.launch(new IntentSenderRequest.Builder(request.getIntentSender()).build());
            }
        }
    }

    private Uri findMediaUri() {
        Uri collection = type == 4 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        }
        return null;
    }
}
