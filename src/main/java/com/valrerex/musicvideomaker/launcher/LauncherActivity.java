/*
 * Sets up the launch screen, then hands control to a LauncherPresenter built with this activity as
 * its LauncherView. The content view is prepared before the presenter starts. On versions above R
 * a pre-draw listener is installed in place of a layout; on older versions activity_launcher is
 * inflated. getActivity lets the presenter reach this activity.
 */
package com.valrerex.musicvideomaker.launcher;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import app.util.CrashReporter;

import launcherview.LauncherView;

import launcherpresenter.LauncherPresenter;

public class LauncherActivity extends BaseActivity implements LauncherView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initContentView();
        initPresenter();
    }

    private void initPresenter() {
        LauncherPresenter presenter = new LauncherPresenter(this);
        presenter.start();
    }

    private void initContentView() {
        // R is API level 30, so only API 31 and later take the listener path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            try {
                // Never lets the content draw, so no launcher layout is shown on newer versions
                View content = findViewById(android.R.id.content);
                ViewTreeObserver observer = content.getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        return false;
                    }
                });
            } catch (Exception e) {
                // A failure here is only logged, and this path sets no layout either way.
                CrashReporter.logException(e);
            }
        } else {
            setContentView(R.layout.activity_launcher);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
