/*
 * Robolectric tests for the cascading location search, in which each of the bank, state, district
 * and branch dropdowns is filled from the pick before it. The first test walks two paths through
 * one bank, checking each list and the branch that Go opens. The second checks that Go names the
 * first empty field in a toast and opens nothing.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Location-wise search from the hub: bank, state, district, branch, then Go. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

    private static AutoCompleteTextView field(Activity screen, int id) {
        return (AutoCompleteTextView) screen.findViewById(id);
    }

    private static String go(Activity screen) {
        // The list's toString puts brackets around the joined rows, so splitting on newlines still
        // leaves the first row's IFSC line at index 1.
        return Screens.rows(Screens.open(screen, R.id.btnGo)).toString().split("\n")[1];
    }

    @Test
    public void eachPickNarrowsTheNextListAndGoShowsTheChosenBranch() throws Exception {
        Activity screen = Screens.open(Screens.launchHub(), R.id.btnbylocation);
        AutoCompleteTextView bank = field(screen, R.id.actvbank), state = field(screen, R.id.actvstate),
                district = field(screen, R.id.actvdistrict), branch = field(screen, R.id.actvbranch);
        assertEquals(Arrays.asList("EXAMPLE CO-OPERATIVE BANK", "SAMPLE BANK"), Screens.items(bank.getAdapter()));
        Screens.pick(bank, "SAMPLE BANK");
        // Only the picked bank's states are listed, in this order.
        assertEquals(Arrays.asList("KARNATAKA", "MAHARASHTRA"), Screens.items(state.getAdapter()));
        Screens.pick(state, "MAHARASHTRA");
        assertEquals(Arrays.asList("MUMBAI", "PUNE"), Screens.items(district.getAdapter()));
        Screens.pick(district, "MUMBAI");
        assertEquals(Arrays.asList("FORT", "FORT MARKET", "KALBADEVI"), Screens.items(branch.getAdapter()));
        Screens.pick(branch, "FORT MARKET");
        assertEquals("IFSC: SMPL0000002", go(screen));

        // Picking a new state after a full path must refill the districts and branches, so only
        // the Karnataka district's single branch is offered next.
        Screens.pick(state, "KARNATAKA");
        Screens.pick(district, "BENGALURU URBAN");
        assertEquals(Arrays.asList("QUEEN'S ROAD"), Screens.items(branch.getAdapter()));
        Screens.pick(branch, "QUEEN'S ROAD");
        assertEquals("IFSC: SMPL0000005", go(screen));
    }

    @Test
    public void goNamesTheFirstEmptyFieldAndOpensNothing() throws Exception {
        Activity screen = Screens.open(Screens.launchHub(), R.id.btnbylocation);
        int[] fields = {R.id.actvbank, R.id.actvstate, R.id.actvdistrict, R.id.actvbranch};
        String[] names = {"Bank", "State", "District", "Branch"};
        for (int i = 0; i < fields.length; i++) {
            screen.findViewById(R.id.btnGo).performClick();
            assertEquals("Please Select " + names[i] + "..!!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Passing false to setText fills the field without filtering its dropdown, so the next
            // click fails on the following field, in the order Bank, State, District, Branch.
            field(screen, fields[i]).setText("X", false);
        }
    }
}
