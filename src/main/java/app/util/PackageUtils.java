/*
 * Checks whether another app is installed and returns a fixed version string.
 */
package app.util;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

public class PackageUtils {

    public static boolean isAppInstalled(String packageName) {
        try {
            // Any Throwable, including the not-found exception for an absent package, is treated
            // as not installed.
            MusicVideoMakerApplication.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static String getVersionName() {
        return "1.2.6";
    }
}
