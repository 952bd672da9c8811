package com.valrerex.musicvideomaker.photofreestyle;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.photocollage.CollageActivity;

/**
 * Freestyle editor: the collage editor with its photos placed freely (mode 2).
 */
public class FreestyleActivity extends CollageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FreestyleActivity.class));
    }
}
