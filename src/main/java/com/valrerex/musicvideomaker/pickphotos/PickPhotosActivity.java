/*
 * Hosts the album list, the photo grid and the selected-photo strip in one screen, and owns the
 * "next" button, whose text and colour the PickPhotosPresenter sets. onCreate inflates the layout,
 * wires up the clicks and commits the three fragments. After that it registers on the bus and
 * creates and initialises the presenter. Most bus events only ask the presenter to refresh the
 * next button. Album selection and the end of taking a photo go to their own presenter methods,
 * and HomeEvent closes the screen. Saving and restoring state, resume and destroy are all passed
 * on to the presenter.
 */
package com.valrerex.musicvideomaker.pickphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.sunfire.photoeditor.collagemaker.R;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.ThreadMode;

import appevent.HomeEvent;

import contract.PickPhotosView;
import presenter.PickPhotosPresenter;
import photoevent.AddPhotoEvent;
import photoevent.RemovePhotoEvent;
import pickevent.AlbumSelectedEvent;
import pickevent.PhotoListLoadFinishEvent;
import pickevent.PhotoSelectedEvent;
import pickevent.PhotoUnselectedEvent;
import pickevent.TakePhotoFinishEvent;

public class PickPhotosActivity extends BaseActivity implements PickPhotosView
{
    private PickPhotosPresenter presenter;

    private TextView nextView;

    /**
     * back_view and next_view share this listener, and the presenter tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            presenter.onViewClick(v.getId());
        }
    };

    private void init()
    {
        // The views come first, so nextView is set before the presenter exists.
        initViews();
        initPresenter();
    }

    private void initPresenter()
    {
        // Registration comes before the presenter exists. A bus event delivered in between would
        // reach a null presenter, which is why this stays right next to its creation.
        EventBusHelper.register(this);

        presenter = new PickPhotosPresenter(this);
        // Runs after setContentView and the lookup of nextView, so the presenter may call
        // setNextText and the colour setters straight away.
        presenter.init();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_pick_photos);

        findViewById(R.id.back_view).setOnClickListener(clickListener);

        // nextView is the next_view button, and all setNext* methods target it.
        nextView = findViewById(R.id.next_view);
        nextView.setOnClickListener(clickListener);

        // commit is asynchronous, so the fragments attach after onCreate returns. After the
        // activity is recreated, this creates fresh fragments in place of any the fragment manager
        // restored.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.album_list_layout, AlbumListFragment.newInstance())
            .replace(R.id.photo_list_layout, PhotoListFragment.newInstance())
            .replace(R.id.selected_list_layout, SelectedPhotoListFragment.newInstance())
            .commit();
    }

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, PickPhotosActivity.class));
    }

    @Override
    public void setNextText(String text)
    {
        nextView.setText(text);
    }

    @Override
    public void setNextTextDim()
    {
        // Dim and bright change only the text colour, using two different colour resources. The
        // button text stays as it is.
        nextView.setTextColor(getResources().getColor(R.color.black_44_color));
    }

    @Override
    public void setNextTextBright()
    {
        nextView.setTextColor(getResources().getColor(R.color.black_dd_color));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AddPhotoEvent event)
    {
        // Adding, selecting, unselecting and removing photos, and a finished list load, all end up
        // in the same refresh of the next button.
        presenter.refreshNextView();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumSelectedEvent(AlbumSelectedEvent event)
    {
        // The whole event is passed to the presenter, unlike the refresh handlers.
        presenter.onAlbumSelected(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering comes before presenter.onDestroy, so no event reaches the presenter while
        // it shuts down.
        EventBusHelper.unregister(this);
        presenter.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event)
    {
        // Any sender of HomeEvent can close this screen.
        finish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoListLoadFinishEvent(PhotoListLoadFinishEvent event)
    {
        presenter.refreshNextView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelectedEvent(PhotoSelectedEvent event)
    {
        presenter.refreshNextView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUnselectedEvent(PhotoUnselectedEvent event)
    {
        presenter.refreshNextView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoEvent(RemovePhotoEvent event)
    {
        presenter.refreshNextView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Android calls this after onStart, so the presenter that onCreate built already exists.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // super runs first, so the system saves view and fragment state, and then the presenter
        // adds its own entries to outState.
        presenter.onSaveInstanceState(outState);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoFinishEvent(TakePhotoFinishEvent event)
    {
        presenter.onTakePhotoFinish();

    }

    @Override
    public Activity getActivity()
    {
        // Hands the presenter this activity itself.
        return this;
    }

}
