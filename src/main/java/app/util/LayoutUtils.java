package app.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Helper class for controlling the layout.
 */
public class LayoutUtils {

    /**
     * Returns true if the default locale lays out from left to right,
     * false if it lays out from right to left.
     *
     * @return boolean
     */
    public static boolean isLtrLayout() {
        // Depends only on the default locale, not on a view's own layout direction or the app's
        // RTL support setting.
        return (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR);
    }
}
