package com.valrerex.musicvideomaker.photofreestyle;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * Freestyle editor.
 */
public class FreestyleActivity extends BaseActivity {
}
