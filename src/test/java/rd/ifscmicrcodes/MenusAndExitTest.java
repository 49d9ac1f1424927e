/*
 * Robolectric tests for the options menu shared by the screens, the hub's Rate Us button, and what
 * Back on the hub does. A menu is built with Screens.menu, and its item is passed to
 * onOptionsItemSelected as a tap would. Whether Back shows a rating prompt or calls System.exit
 * depends on the "ifsccode" preferences launch_count, date_firstlaunch and dontshowagain, and on
 * connectivity. Screens.exits stops the exit so the test can go on checking.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rd.ifscmicrcodes.activity.OurProducts;
import rd.ifscmicrcodes.activity.SearchByActivity;
import rd.ifscmicrcodes.activity.TermsAndConditions;

/** The menus (rate, share, terms), the hub's Rate Us button, and leaving the app from the hub. */
@RunWith(RobolectricTestRunner.class)
public class MenusAndExitTest {
    /**
     * The market link for the app's own package, expected from both Rate Us and the rate menu
     * item.
     */
    private static final String STORE = "market://details?id=rd.ifscmicrcodes";
    /**
     * One day in milliseconds; tests move date_firstlaunch back by two of these.
     */
    private static final long DAY = 86400000L;

    private static boolean select(Activity screen, int item) {
        // A fresh menu is built on each call, from the screen's own onCreateOptionsMenu.
        return screen.onOptionsItemSelected(Screens.menu(screen).findItem(item));
    }

    /** The hub and every screen with the menu, each opened as a user does. */
    private static List<Activity> screens(SearchByActivity hub) {
        // Terms is requested from the hub's menu here and opened last with Screens.next, so the
        // list covers every screen that shows the menu.
        select(hub, R.id.tac);
        return Arrays.asList(hub, Screens.open(hub, R.id.btnbylocation), Screens.open(hub, R.id.btnbyifsc),
                Screens.open(hub, R.id.btnbybranch), Screens.open(hub, R.id.btnourprod), Screens.next(hub));
    }

    @Test
    public void rateUsButtonAndEachScreensRateItemOpenTheStore() throws Exception {
        SearchByActivity hub = Screens.launchHub();
        // On the hub, the Rate Us button starts the same market link as the menu item.
        hub.findViewById(R.id.btnrateus).performClick();
        assertEquals(STORE, shadowOf(hub).getNextStartedActivity().getDataString());
        for (Activity screen : screens(hub)) {
            select(screen, R.id.rateus);
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE, store.getDataString());
        }
    }

    @Test
    public void eachScreensShareItemSharesTheStoreLink() throws Exception {
        for (Activity screen : screens(Screens.launchHub())) {
            select(screen, R.id.action_share);
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Share goes through a chooser titled with share_to, wrapping a plain-text send of the
            // https store link.
            assertEquals(screen.getString(R.string.share_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("https://play.google.com/store/apps/details?id=rd.ifscmicrcodes",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void termsShowItsTextAndBackClosesItAfterTheInterstitial() throws Exception {
        SearchByActivity hub = Screens.launchHub();
        select(hub, R.id.tac);
        TermsAndConditions terms = Screens.next(hub);
        assertEquals(terms.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.tvterms)).getText().toString());
        // The terms screen hides its own menu entry.
        assertFalse(Screens.menu(terms).findItem(R.id.tac).isVisible());

        // Back first shows a progress dialog and keeps the screen open; waitFor runs the looper
        // until the screen finishes and the dialog is dismissed.
        terms.onBackPressed();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertFalse(terms.isFinishing());
        assertTrue(Screens.waitFor(() -> terms.isFinishing() && !wait.isShowing()));
    }

    @Test
    public void termsAndOurProductsOpenEachOtherAndClose() throws Exception {
        SearchByActivity hub = Screens.launchHub();
        select(hub, R.id.tac);
        TermsAndConditions terms = Screens.next(hub);
        select(terms, R.id.ourprods);
        // Each screen finishes itself as it starts the other.
        assertTrue(terms.isFinishing());
        OurProducts products = Screens.next(terms);
        select(products, R.id.tac);
        assertTrue(products.isFinishing());
        assertEquals(TermsAndConditions.class, Screens.next(products).getClass());
    }

    @Test
    public void backAfterADayOfUseAsksForARatingAndRateUsOpensTheStore() throws Exception {
        SearchByActivity hub = Screens.launchHub();
        SharedPreferences prefs = hub.getSharedPreferences("ifsccode", 0);
        // Back raises launch_count before deciding, so this becomes 2 with a first launch two days
        // old, which shows the prompt instead of exiting.
        prefs.edit().putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
        assertFalse(Screens.exits(hub::onBackPressed));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate IFSC MICR Codes", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Rate Us on the prompt starts the store and sets dontshowagain, after which Back exits
        // without asking again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, shadowOf(hub).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertTrue(Screens.exits(hub::onBackPressed));
    }

    @Test
    public void backExitsOnFirstLaunchWithinADayOnExitAndOffline() throws Exception {
        SearchByActivity hub = Screens.launchHub();
        SharedPreferences prefs = hub.getSharedPreferences("ifsccode", 0);
        // A fresh install exits on Back and records launch 1; a second Back records 2 and still
        // exits, since the first launch is less than a day old.
        assertTrue(Screens.exits(hub::onBackPressed));
        assertEquals(1, prefs.getLong("launch_count", 0));
        assertTrue(Screens.exits(hub::onBackPressed));
        assertEquals(2, prefs.getLong("launch_count", 0));

        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
        // With the first launch moved back two days the third Back prompts, and Exit on the prompt
        // calls System.exit without starting the store.
        assertFalse(Screens.exits(hub::onBackPressed));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.exits(() -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Clearing the record of the last dialog lets the null check below see only a dialog shown
        // after this point.
        ShadowDialog.reset();
        ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the prompt is skipped, even though the count and date qualify.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(Screens.exits(hub::onBackPressed));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
