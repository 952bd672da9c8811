package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

@SuppressWarnings("RedundantIfStatement")
public class NetworkUtils {
    /**
     * Checks an Internet connection state.
     *
     * @return Boolean value. True if Internet connection is available, False if not.
     */
    public static boolean isNetworkAvailable() {
        // A missing service and no active network both report false instead of throwing.
        ConnectivityManager cm = (ConnectivityManager) MusicVideoMakerApplication.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null network means none is active, and an active one must also report itself
        // available.
        if (activeNetwork == null || !activeNetwork.isAvailable()) {
            return false;
        }

        return true;
    }
}
