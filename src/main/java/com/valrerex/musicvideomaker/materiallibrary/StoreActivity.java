package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * The material store with its tabs.
 */
public class StoreActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreActivity.class));
    }
}
