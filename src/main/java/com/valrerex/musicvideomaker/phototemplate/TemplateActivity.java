package com.valrerex.musicvideomaker.phototemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;

/**
 * Template editor: the collage editor with ProConfig's current template over the photos
 * (mode 3). The template sets the ratio and the windows, so those tools are off.
 */
public class TemplateActivity extends CollageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TemplateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ratio_view).setVisibility(View.GONE);
        findViewById(R.id.border_view).setVisibility(View.GONE);
    }
}
