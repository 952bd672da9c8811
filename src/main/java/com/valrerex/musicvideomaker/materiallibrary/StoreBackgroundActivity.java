package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sunfire.photoeditor.collagemaker.R;

import events.StartUseStoreBackgroundEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The store's background page that an editor opens. It closes once a background starts being used.
 */
public class StoreBackgroundActivity extends StoreItemsActivity {

    /**
     * True from onCreate until onDestroy: the store items then go back to the editor.
     */
    public static boolean fromEditor;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreBackgroundActivity.class));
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
        return R.string.effect_background;
    }

    @Override
    protected Fragment newFragment() {
        return StoreBackgroundFragment.newInstance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreBackgroundEvent(StartUseStoreBackgroundEvent event) {
        finish();
    }
}
