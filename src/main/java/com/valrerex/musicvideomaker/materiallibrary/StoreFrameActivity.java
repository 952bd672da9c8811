package com.valrerex.musicvideomaker.materiallibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sunfire.photoeditor.collagemaker.R;

import events.StartUseStoreFrameEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The store's frame page that an editor opens. It closes once a frame starts being used.
 */
public class StoreFrameActivity extends StoreItemsActivity {

    /**
     * True from onCreate until onDestroy: the store items then go back to the editor.
     */
    public static boolean fromEditor;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreFrameActivity.class));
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
        return R.string.effect_frame;
    }

    @Override
    protected Fragment newFragment() {
        return StoreFrameFragment.newInstance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreFrameEvent(StartUseStoreFrameEvent event) {
        finish();
    }
}
