/*
 * Converts units and reads screen and status-bar sizes in pixels, using the application context's
 * resources and window service.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.lang.reflect.Field;

public class DisplayUtils {
    /**
     * Returns the screen width.
     */
    @SuppressWarnings("ConstantConditions")
    public static int getScreenWidth() {
        Point point = new Point();
        ((WindowManager) MusicVideoMakerApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point.x;
    }


    /**
     * Returns the screen height.
     */
    @SuppressWarnings("ConstantConditions")
    public static int getScreenHeight() {
        Point point = new Point();
        ((WindowManager) MusicVideoMakerApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point.y;
    }


    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
        return (int) (dp * MusicVideoMakerApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(float sp) {
        // Unlike dpToPx, this returns a float without rounding and scales by the font-scaled
        // density.
        return sp * MusicVideoMakerApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Returns the status bar height, falling back to the internal dimen class via reflection.
     */
    public static int getStatusBarHeight() {
        // Stays 0 if both lookups below fail, so callers get 0 rather than an exception.
        int result = 0;
        try {
            int resourceId = MusicVideoMakerApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, which skips the lookup.
            if (resourceId > 0) {
                result = MusicVideoMakerApplication.getContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        // Fallback path: it reads the resource id from the status_bar_height field of the internal
        // dimen class by reflection, then resolves that id to pixels. Any failure is reported and
        // leaves result at 0.
        if (result <= 0) {
            final String dimenClass = "com.android.internal.R$dimen";
            try {
                Class<?> dimenClassType = Class.forName(dimenClass);
                Object dimenClassObj = dimenClassType.newInstance();
                Field field = dimenClassType.getField("status_bar_height");
                Object fieldValue = field.get(dimenClassObj);
                // The field holds an int resource id. It is parsed from its string form before
                // being passed to getDimensionPixelSize.
                int dimenValue = Integer.parseInt(fieldValue.toString());
                result = MusicVideoMakerApplication.getContext().getResources().getDimensionPixelSize(dimenValue);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
        return result;
    }
}
