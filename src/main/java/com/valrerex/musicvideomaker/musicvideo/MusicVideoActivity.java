package com.valrerex.musicvideomaker.musicvideo;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * Music video editor.
 */
public class MusicVideoActivity extends BaseActivity {
}
