/*
 * Drives the doodle tool panel: brush and eraser toggles, five stroke sizes, a colour swatch, and
 * undo, redo and confirm buttons. Every tap is forwarded by view id to DoodlePresenter, which
 * answers through the DoodleView methods here to highlight a tool or size and to set the swatch
 * colour. onCreateView inflates the layout and registers the fragment on the event bus. Views are
 * bound and the presenter is created only in onActivityCreated, and the bus registration is
 * dropped in onDestroyView. A SelectDoodleColorEvent from the bus is passed to the presenter's
 * onDoodleColorSelected.
 */
package com.valrerex.musicvideomaker.photomodule.doodle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import doodleview.DoodleView;

import doodleevent.SelectDoodleColorEvent;

import doodlepresenter.DoodlePresenter;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;

import busutil.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoodleFragment extends BaseFragment implements DoodleView {
    private DoodlePresenter presenter;

    // Views
    private View colorView;
    private ImageView brushView;
    private ImageView eraserView;
    private View size1View;
    private View size2View;
    private View size3View;
    private View size4View;
    private View size5View;

    /**
     * Shared by every clickable control; the presenter tells the controls apart only by their id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * bindViews must run first, so that if the presenter's init calls a select or colour method,
     * the fields it uses are already bound.
     */
    private void initialize() {
        bindViews();
        createPresenter();
    }

    private void createPresenter() {
        presenter = new DoodlePresenter(this);
        presenter.init();
    }

    /**
     * Resets both tool icons to the dim black_44 tint. selectBrush and selectEraser call this
     * first and then re-tint one icon with black_dd, so only one tool looks highlighted at a time.
     * A fresh drawable is created on each call rather than re-tinting the one already in the view.
     */
    private void setToolIcons() {
        VectorDrawableCompat brushIcon = VectorDrawableCompat.create(
                getContext().getResources(),
                R.drawable.doodle_brush,
                getContext().getTheme()
        );
        brushIcon.setTint(getContext().getResources().getColor(R.color.black_44_color));
        brushView.setImageDrawable(brushIcon);
        VectorDrawableCompat eraserIcon = VectorDrawableCompat.create(
                getContext().getResources(),
                R.drawable.doodle_eraser,
                getContext().getTheme()
        );

        eraserIcon.setTint(getContext().getResources().getColor(R.color.black_44_color));
        eraserView.setImageDrawable(eraserIcon);
    }

    /**
     * Same pattern for sizes: every indicator returns to doodle_size_normal, and a selectSizeN
     * method then marks one with doodle_size_selected.
     */
    private void resetSizeBackgrounds() {
        size1View.setBackgroundResource(R.drawable.doodle_size_normal);
        size2View.setBackgroundResource(R.drawable.doodle_size_normal);
        size3View.setBackgroundResource(R.drawable.doodle_size_normal);
        size4View.setBackgroundResource(R.drawable.doodle_size_normal);
        size5View.setBackgroundResource(R.drawable.doodle_size_normal);
    }

    private void bindViews() {
        // Every id looked up here must exist in the view requireView() returns, or findViewById gives null
        // and the following call throws NullPointerException.
        requireView().findViewById(R.id.undo_view).setOnClickListener(clickListener);
        requireView().findViewById(R.id.redo_view).setOnClickListener(clickListener);
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        // Taps are taken on the size_N_layout containers, while the selected look is drawn on the
        // inner size_N_view fields bound below.
        requireView().findViewById(R.id.size_1_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.size_2_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.size_3_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.size_4_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.size_5_layout).setOnClickListener(clickListener);

        brushView = requireView().findViewById(R.id.brush_view);
        brushView.setOnClickListener(clickListener);

        eraserView = requireView().findViewById(R.id.eraser_view);
        eraserView.setOnClickListener(clickListener);

        colorView = requireView().findViewById(R.id.color_view);
        colorView.setOnClickListener(clickListener);

        size1View = requireView().findViewById(R.id.size_1_view);
        size2View = requireView().findViewById(R.id.size_2_view);
        size3View = requireView().findViewById(R.id.size_3_view);
        size4View = requireView().findViewById(R.id.size_4_view);
        size5View = requireView().findViewById(R.id.size_5_view);

        // The panel starts with no tool and no size highlighted until the presenter selects one.
        setToolIcons();
        resetSizeBackgrounds();
    }

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }

    @Override
    public void setDoodleColor(int color) {
        // Paints the swatch with the colour value passed in, which replaces any background
        // drawable the view had.
        colorView.setBackgroundColor(color);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // This registration is matched by the unregister in onDestroyView, and it must happen before a
        // SelectDoodleColorEvent can be delivered here.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_doodle, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a view that is created again registers
        // afresh without a second live registration.
        EventBusHelper.unregister(this);
    }

    /**
     * Each selectSizeN clears all five indicators before marking its own, so the previous choice
     * never stays highlighted.
     */
    @Override
    public void selectSize5() {
        resetSizeBackgrounds();
        size5View.setBackgroundResource(R.drawable.doodle_size_selected);
    }

    @Override
    public void selectSize1() {
        resetSizeBackgrounds();
        size1View.setBackgroundResource(R.drawable.doodle_size_selected);
    }

    @Override
    public void selectBrush() {
        // setToolIcons dims the eraser here, and only the brush is then given the black_dd tint.
        setToolIcons();
        VectorDrawableCompat brushIcon = VectorDrawableCompat.create(
                getContext().getResources(),
                R.drawable.doodle_brush,
                getContext().getTheme()
        );
        brushIcon.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        brushView.setImageDrawable(brushIcon);
    }

    @Override
    public void selectSize3() {
        resetSizeBackgrounds();
        size3View.setBackgroundResource(R.drawable.doodle_size_selected);
    }

    @Override
    public void selectSize4() {
        resetSizeBackgrounds();
        size4View.setBackgroundResource(R.drawable.doodle_size_selected);
    }

    @Override
    public void selectEraser() {
        setToolIcons();
        VectorDrawableCompat eraserIcon = VectorDrawableCompat.create(
                getContext().getResources(),
                R.drawable.doodle_eraser,
                getContext().getTheme()
        );
        eraserIcon.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        eraserView.setImageDrawable(eraserIcon);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the presenter may touch views from
     * this call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDoodleColorEvent(SelectDoodleColorEvent event) {
        presenter.onDoodleColorSelected();
    }

    @Override
    public void selectSize2() {
        resetSizeBackgrounds();
        size2View.setBackgroundResource(R.drawable.doodle_size_selected);
    }

    /**
     * Views are bound here, after super.onActivityCreated, rather than in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }
}
