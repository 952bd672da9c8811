package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

/**
 * The store's sticker page that an editor opens.
 */
public class StoreStickerActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreStickerActivity.class));
    }
}
