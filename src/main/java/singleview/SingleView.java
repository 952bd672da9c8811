package singleview;

import com.valrerex.musicvideomaker.photomodule.single.bean.Single;

import java.util.List;

/**
 * View half of SinglePresenter: the tools strip of the selected cell.
 */
public interface SingleView {

    void showSingles(List<Single> singles);
}
