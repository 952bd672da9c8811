package contract;

import com.valrerex.musicvideomaker.photomodule.text.ATextColorFragment;

import java.util.List;

/**
 * The text colour pages under their tabs.
 */
public interface TextColorView {

    void setFragments(List<ATextColorFragment> list);
}
