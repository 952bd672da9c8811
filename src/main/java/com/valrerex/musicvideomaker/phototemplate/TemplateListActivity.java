package com.valrerex.musicvideomaker.phototemplate;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * The list of photo templates.
 */
public class TemplateListActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, TemplateListActivity.class));
    }
}
