/*
 * Full-screen dialog that shows one Photo's file size, last-modified date, path and, when EXIF
 * data has them, its pixel dimensions. The constructor stores the photo, then initViews inflates
 * the layout and looks up the views. bindInfo must run after that, because it writes into those
 * view fields. Tapping anywhere on the root layout dismisses the dialog.
 */
package com.valrerex.musicvideomaker.pickphotos.view;

import android.app.Dialog;
import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;

import de.FileFormatter;

import java.io.File;

public class InfoDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private LinearLayout resolutionLayout;
    private Photo photo;
    private TextView resolutionView, sizeView, modifiedView, pathView;

    public InfoDialog(Context context, Photo photo) {
        super(context, R.style.CommonDialog);
        // The photo must be set before init, because bindInfo reads its path.
        this.photo = photo;

        init();
    }

    private void init() {
        initViews();
        bindInfo();
    }

    private void bindInfo() {
        File file = new File(photo.getPath());
        // For a missing file, File.length and lastModified return 0, so the size and date are
        // formatted from 0 rather than failing.
        String size = FileFormatter.formatSize(file.length());
        sizeView.setText(size);

        String date = FileFormatter.formatDate(file.lastModified());
        modifiedView.setText(date);

        String path = file.getPath();
        pathView.setText(path);

        try {
            ExifInterface exifInterface = new ExifInterface(photo.getPath());
            String width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

            // getAttribute returns null for an absent tag. The joined string is used only when
            // both parts are non-empty. Example: "4000" and "3000" give "4000 x 3000".
            String resolution = width + " x " + height;
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                resolutionLayout.setVisibility(View.VISIBLE);
                resolutionView.setText(resolution);
            } else {
                resolutionLayout.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            ;
        }
    }

    private void initViews() {
        setContentView(R.layout.pick_photos_photo_info_dialog);

        // The window fills the screen, so a tap anywhere on the root layout reaches the close
        // handler.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(this);

        resolutionLayout = findViewById(R.id.resolution_layout);
        resolutionView = findViewById(R.id.resolution_view);
        sizeView = findViewById(R.id.size_view);
        modifiedView = findViewById(R.id.modified_view);
        pathView = findViewById(R.id.path_view);
    }

    private void closeIfShowing() {
        // The isShowing check skips the dismiss call when the dialog is not on screen.
        if (InfoDialog.this.isShowing()) {
            InfoDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                closeIfShowing();
                break;
        }
    }
}
