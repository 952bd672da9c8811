package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sunfire.photoeditor.collagemaker.R;

import events.StartUseStoreStickerEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The store's sticker page that an editor opens. It closes once a sticker starts being used.
 */
public class StoreStickerActivity extends StoreItemsActivity {

    /**
     * True from onCreate until onDestroy: the store items then go back to the editor.
     */
    public static boolean fromEditor;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreStickerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromEditor = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fromEditor = false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.effect_sticker;
    }

    @Override
    protected Fragment newFragment() {
        return StoreStickerFragment.newInstance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreStickerEvent(StartUseStoreStickerEvent event) {
        finish();
    }
}
