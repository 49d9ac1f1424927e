/*
 * Robolectric tests for the Our Products grid, which loads an app list over HTTPS that FeedServer
 * answers through the proxy settings made by Screens.launchHub. They check that each cell gets its
 * app's name and icon, that tapping a cell opens that app's market link, and that refresh reloads
 * a rewritten feed. They also check that no feed request is made while offline, and that Back
 * waits for a progress dialog before closing.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import feed.FeedServer;
import rd.ifscmicrcodes.activity.OurProducts;

/** Our Products from the hub, fed by the feed stand-in through the HTTPS proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class OurProductsTest {

    /** The names shown, once every shown cell has its icon too. */
    private static List<String> shown(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Any cell still without an icon makes the result null, so waitFor keeps going until
            // every image request has answered, not just until the names appear.
            if (((ImageView) cell.findViewById(R.id.imgProduct)).getDrawable() == null) {
                return null;
            }
            names.add(((TextView) cell.findViewById(R.id.txtProduct)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView grid, View cell) {
        long now = SystemClock.uptimeMillis();
        // The cell's left and top are relative to the grid, so x and y are the cell's centre in
        // the grid's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        // A down and then an up at the same point 50 ms later is a tap as the grid receives it.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gridShowsTheFeedsAppsOpensOneAndRefreshes() throws Exception {
        OurProducts products = Screens.open(Screens.launchHub(), R.id.btnourprod);
        RecyclerView grid = (RecyclerView) products.findViewById(R.id.recycler_view_Our_Product);
        List<String> apps = Arrays.asList("Sample Bank Finder", "Sample EMI Calculator", "Sample Currency Rates");
        assertTrue(Screens.waitFor(() -> apps.equals(shown(grid))));

        // The second cell is the EMI app, and its market link must appear as the started intent's
        // data.
        tap(grid, grid.getChildAt(1));
        Intent store = shadowOf(products).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.sample.emi", store.getDataString());

        // One tab-separated line per app, with name, icon file and market link; rewriting the file
        // changes what the next feed request returns.
        Files.write(Screens.feedData, Arrays.asList(
                "Sample Loan Planner\temi.png\tmarket://details?id=example.sample.loan",
                "Sample Bank Finder\tfinder.png\tmarket://details?id=example.sample.finder"));
        // onRefresh is called directly, as a swipe would, and the grid must replace the old three
        // entries with the new two.
        products.onRefresh();
        List<String> changed = Arrays.asList("Sample Loan Planner", "Sample Bank Finder");
        assertTrue(Screens.waitFor(() -> changed.equals(shown(grid))));
    }

    @Test
    public void offlineNoRequestIsMadeAndBackClosesAtOnce() throws Exception {
        Activity hub = Screens.launchHub();
        // The network is removed before the screen opens, so the check made when the screen starts
        // already sees it offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = FeedServer.feedRequests.get();
        OurProducts products = Screens.open(hub, R.id.btnourprod);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) products.findViewById(R.id.swiperefresh);
        // Sleeping and then idling give any request made on another thread time to reach the
        // server before the count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, FeedServer.feedRequests.get());
        // Offline, the refresh indicator is not left spinning and the grid stays empty.
        assertFalse(swipe.isRefreshing());
        assertEquals(0, ((RecyclerView) products.findViewById(R.id.recycler_view_Our_Product)).getAdapter().getItemCount());

        // Offline, Back finishes at once without the wait dialog.
        products.onBackPressed();
        assertTrue(products.isFinishing());
    }

    @Test
    public void backWaitsForTheInterstitialThenClosesAndMenuHidesOurProducts() throws Exception {
        OurProducts products = Screens.open(Screens.launchHub(), R.id.btnourprod);
        // The products screen hides its own menu entry.
        assertFalse(Screens.menu(products).findItem(R.id.ourprods).isVisible());

        products.onBackPressed();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Please Wait...", shadowOf(wait).getMessage().toString());
        assertFalse(products.isFinishing());
        assertTrue(Screens.waitFor(() -> products.isFinishing() && !wait.isShowing()));
    }
}
