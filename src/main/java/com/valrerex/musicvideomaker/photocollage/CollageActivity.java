package com.valrerex.musicvideomaker.photocollage;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * Collage editor.
 */
public class CollageActivity extends BaseActivity {
}
