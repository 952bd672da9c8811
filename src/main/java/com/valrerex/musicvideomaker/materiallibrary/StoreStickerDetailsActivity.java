package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;

/**
 * The details of one store sticker set.
 */
public class StoreStickerDetailsActivity extends BaseActivity {

    public static void start(Context context, StoreSticker sticker) {
        Intent intent = new Intent(context, StoreStickerDetailsActivity.class);
        intent.putExtra("STORE_STICKER", sticker);
        context.startActivity(intent);
    }
}
