/*
 * Purchase-choice screen with monthly, yearly and one-time options, driven by a ProPresenter
 * through the ProView interface. Every click, including close, continue and each option row, goes
 * through one listener that passes the view id to presenter.selectItem. The presenter calls back
 * into selectMonth, selectYear, selectOneTime and the price setters, and reads the choice through
 * the isXSelected methods. The activity listens on the event bus from creation to destruction and
 * asks the presenter to refresh when billing data finishes refreshing.
 */
package com.valrerex.musicvideomaker.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import ee.ProView;

import fe.ProPresenter;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import billing.BillingRefreshFinishEvent;

public class ProActivity extends BaseActivity implements ProView {

    private LinearLayout monthLayout, yearLayout, oneTimeLayout;
    private CheckBox monthCheckbox, yearCheckbox, oneTimeCheckbox;
    private TextView monthPriceView, yearPriceView, oneTimePriceView;
    private ImageView yearAwesomeView;

    private ProPresenter presenter;

    /**
     * One shared listener sends only the clicked view's id, so the presenter alone decides what
     * each id does.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.selectItem(view.getId());
        }
    };

    private void init() {
        // Views are looked up first, so callbacks made during presenter.init find non-null views.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ProPresenter(this);

        presenter.init();

        // Registering only after the presenter is assigned means a delivered billing event never
        // finds presenter null.
        EventBusHelper.register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_pro);

        findViewById(R.id.close_view).setOnClickListener(clickListener);
        findViewById(R.id.continue_view).setOnClickListener(clickListener);

        monthLayout = findViewById(R.id.month_layout);
        monthLayout.setOnClickListener(clickListener);

        monthCheckbox = findViewById(R.id.month_checkbox);

        monthPriceView = findViewById(R.id.month_price_view);

        yearLayout = findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(clickListener);

        yearCheckbox = findViewById(R.id.year_checkbox);

        yearPriceView = findViewById(R.id.year_price_view);

        yearAwesomeView = findViewById(R.id.year_awesome_view);

        oneTimeLayout = findViewById(R.id.one_time_layout);
        oneTimeLayout.setOnClickListener(clickListener);

        oneTimeCheckbox = findViewById(R.id.one_time_checkbox);

        oneTimePriceView = findViewById(R.id.one_time_price_view);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ProActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity for work that needs an Activity.
        return ProActivity.this;
    }

    @Override
    public void setMonthPriceText(String v) {
        monthPriceView.setText(v);
    }

    @Override
    public boolean isMonthSelected() {
        // The selection state lives only in the checkboxes, which the select methods set.
        return monthCheckbox.isChecked();
    }

    @Override
    public boolean isYearSelected() {
        return yearCheckbox.isChecked();
    }

    @Override
    public boolean isOneTimeSelected() {
        return oneTimeCheckbox.isChecked();
    }

    /**
     * Clears all three rows so that after any selectX exactly one row is highlighted and checked.
     */
    private void resetSelection() {
        monthLayout.setBackgroundColor(Color.TRANSPARENT);
        monthCheckbox.setChecked(false);

        yearLayout.setBackgroundColor(Color.TRANSPARENT);
        yearCheckbox.setChecked(false);
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the year row's size
        // does not change between selections.
        yearAwesomeView.setVisibility(View.INVISIBLE);

        oneTimeLayout.setBackgroundColor(Color.TRANSPARENT);
        oneTimeCheckbox.setChecked(false);
    }

    @Override
    public void selectMonth() {
        resetSelection();

        monthLayout.setBackgroundResource(R.drawable.pro_item_bg);
        monthCheckbox.setChecked(true);
    }

    @Override
    public void selectYear() {
        resetSelection();

        yearLayout.setBackgroundResource(R.drawable.pro_item_bg);
        yearCheckbox.setChecked(true);
        yearAwesomeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectOneTime() {
        resetSelection();

        oneTimeLayout.setBackgroundResource(R.drawable.pro_item_bg);
        oneTimeCheckbox.setChecked(true);
    }

    @Override
    public void setYearPriceText(String v) {
        yearPriceView.setText(v);
    }

    @Override
    public void setOneTimePriceText(String v) {
        oneTimePriceView.setText(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * Delivered on the main thread because presenter.refresh may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops billing events from reaching the presenter after the activity is
        // destroyed.
        EventBusHelper.unregister(this);
    }
}
