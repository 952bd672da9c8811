package com.valrerex.musicvideomaker.materiallibrary;

import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.AppPreferences;
import materialserver.MaterialServer;
import storage.PathUtils;

/**
 * Shared steps of the store tests: the local material server, a clean state, waiting for the
 * download threads and finding list rows.
 */
class StoreTestSupport {

    static void reset() throws Exception {
        // Screens of earlier tests stay registered on the default bus: start with a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        System.setProperty("material.server", MaterialServer.start());
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setInapp(false);
        preferences.setRatingToUnlockDialogYesClicked(true);
        preferences.setFreeStoreBackgrounds("");
        preferences.setFreeStoreFrames("");
        preferences.setFreeStoreStickers("");
        preferences.setFreeStoreTemplates("");
        StoreStickerActivity.fromEditor = false;
        StoreBackgroundActivity.fromEditor = false;
        StoreFrameActivity.fromEditor = false;
        StoreTemplateActivity.isActive = false;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }

    static NetworkInfo connectedNetwork() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Leaves six files in the folder of a sticker or background set, as an unzip would.
     */
    static void downloadSet(String dir) throws Exception {
        for (int i = 0; i < 6; i++) {
            write(new File(dir, i + ".png"));
        }
    }

    static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
    }
}
