/*
 * Builds the text-editing toolbar and swaps in a detail panel for whichever option is chosen.
 * Every option row and the confirm view send their view id to TextPresenter. The show* methods
 * implement TextMainView: each one dims all four icons, darkens the chosen icon, and replaces the
 * child fragment in details_layout. Setup runs from onActivityCreated, after onCreateView has
 * inflated the layout, because binding relies on requireView(). The presenter is created only
 * after the views are bound, and the time row is shown or hidden from the mode held in the shared
 * AppState.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;

import contract.TextMainView;

import presenter.TextPresenter;

import state.AppState;

public class TextFragment extends BaseFragment implements TextMainView {

    private ImageView fontView;
    private ImageView colorView;
    private ImageView editView;
    private ImageView timeView;
    private FrameLayout timeLayout;
    private View timeSpaceView;

    private TextPresenter presenter;

    /**
     * One listener is shared by every clickable row and forwards only the view id, so choosing
     * which action runs is left entirely to the presenter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * Binding must come first because setupPresenter changes the visibility of timeLayout and
     * timeSpaceView, which are still null until bindViews assigns them.
     */
    private void initViews() {
        bindViews();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new TextPresenter(this);

        // The time option is only offered for edit type 4.
        if (AppState.getInstance().getMode() == 4) {
            timeLayout.setVisibility(View.VISIBLE);
            timeSpaceView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so neither the row nor its spacer keeps any room in the
            // toolbar.
            timeLayout.setVisibility(View.GONE);
            timeSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all four icons to the dim black_55 tint. Each create call builds a separate drawable,
     * so tinting one icon leaves the others untouched. It runs once at bind time and again at the
     * start of every show* method, which clears the previous highlight.
     */
    private void updateIcons() {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_time,
                getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_55_color));
        timeView.setImageDrawable(vectorDrawableCompat);

        vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_font, getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_55_color));
        fontView.setImageDrawable(vectorDrawableCompat);

        vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_color, getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_55_color));
        colorView.setImageDrawable(vectorDrawableCompat);

        vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_edit, getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_55_color));
        editView.setImageDrawable(vectorDrawableCompat);
    }

    private void bindViews() {
        // The input and confirm rows are never stored because only their clicks matter; their ids
        // are what the presenter receives.
        requireView().findViewById(R.id.input_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.font_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.color_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.edit_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);

        // Kept in a field because setupPresenter toggles its visibility after binding.
        timeLayout = requireView().findViewById(R.id.time_layout);
        timeLayout.setOnClickListener(clickListener);
        timeView = requireView().findViewById(R.id.time_view);
        timeSpaceView = requireView().findViewById(R.id.time_space_view);
        fontView = requireView().findViewById(R.id.font_view);
        colorView = requireView().findViewById(R.id.color_view);
        editView = requireView().findViewById(R.id.edit_view);

        // All icons start dim, so no option looks selected until a show* method highlights one.
        updateIcons();
    }

    public static TextFragment newInstance() {
        return new TextFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void showTimeView() {
        // The reset has to run before the highlight; in the other order, updateIcons would dim the
        // icon just darkened.
        updateIcons();
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_time,
                getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        timeView.setImageDrawable(vectorDrawableCompat);
        // replace removes any panel already in details_layout, so only one option panel is ever
        // present. commit is asynchronous, so the new panel appears on a later frame.
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout,
                TextTimeFragment.newInstance()).commit();
    }

    @Override
    public void showEditView() {
        updateIcons();
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_edit, getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        editView.setImageDrawable(vectorDrawableCompat);
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout,
                TextEditFragment.newInstance()).commit();
    }

    @Override
    public void showColorView() {
        updateIcons();
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_color, getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        colorView.setImageDrawable(vectorDrawableCompat);
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout,
                TextColorFragment.newInstance()).commit();
    }

    @Override
    public void showFontView() {
        updateIcons();
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.text_font, getContext().getTheme());
        vectorDrawableCompat.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        fontView.setImageDrawable(vectorDrawableCompat);
        getChildFragmentManager().beginTransaction().replace(R.id.details_layout,
                TextFontFragment.newInstance()).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here rather than in onCreateView because requireView() only returns the
        // view after onCreateView has returned it.
        initViews();
    }
}
