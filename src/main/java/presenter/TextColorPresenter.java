/*
 * start creates the two colour pages, fill then outline, and passes them to the view in that
 * order; it is the only place the pages are made.
 */
package presenter;

import com.valrerex.musicvideomaker.photomodule.text.ATextColorFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextColorFontFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextColorOutlineFragment;

import java.util.Arrays;
import java.util.List;

import contract.TextColorView;

/**
 * The text colour pages: fill, then outline.
 */
public class TextColorPresenter {

    private final TextColorView view;

    public TextColorPresenter(TextColorView view) {
        this.view = view;
    }

    public void start() {
        List<ATextColorFragment> fragments = Arrays.<ATextColorFragment>asList(
                TextColorFontFragment.newInstance(), TextColorOutlineFragment.newInstance());
        view.setFragments(fragments);
    }
}
