package doodleview;

import android.app.Activity;

/**
 * View half of DoodlePresenter: the doodle panel's pen, size and colour.
 */
public interface DoodleView {

    Activity getHostActivity();

    void setDoodleColor(int color);

    void selectBrush();

    void selectEraser();

    void selectSize1();

    void selectSize2();

    void selectSize3();

    void selectSize4();

    void selectSize5();
}
