/*
 * Starts an ACTION_VIEW intent for a Play Store page, first as a market: URI and, when nothing
 * resolves it, as the matching https URL on the same intent.
 */
package market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sunfire.photoeditor.collagemaker.R;

import app.util.CrashReporter;

/**
 * Opens Google Play, in its app when installed, else on the web.
 */
public class MarketHelper {

    public static void openMarket(Context context, String packageName) {
        open(context, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * The developer's other apps.
     */
    public static void openMoreApps(Context context) {
        // The developer name string resource is inserted into both the search URI and the web URL.
        String developer = context.getString(R.string.developer_name);
        open(context, "market://search?q=pub:" + developer,
                "https://play.google.com/store/apps/developer?id=" + developer);
    }

    private static void open(Context context, String marketUri, String webUri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
            // NEW_TASK lets a non-Activity Context, such as the application, start the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setData(Uri.parse(webUri));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start, for example with no app for either URI, is logged and otherwise
            // ignored.
            CrashReporter.logException(e);
        }
    }
}
