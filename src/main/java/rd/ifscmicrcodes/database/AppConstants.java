/*
 * Holds the two store link prefixes and the network check made before online work.
 */
package rd.ifscmicrcodes.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Store links and the connectivity check shared by every screen. Both links end with "id=", so
 * the callers append the package name.
 */
public class AppConstants {

    public static final String marketUrl = "market://details?id=";
    public static final String shareUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * True when the active network is connected; false when there is none.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that is checked
        // first; a network that exists but is still connecting also counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
