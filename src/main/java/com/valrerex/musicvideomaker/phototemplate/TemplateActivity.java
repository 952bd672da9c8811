package com.valrerex.musicvideomaker.phototemplate;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * Template editor.
 */
public class TemplateActivity extends BaseActivity {
}
