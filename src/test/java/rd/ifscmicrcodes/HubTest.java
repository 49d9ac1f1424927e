/*
 * Checks that the manifest's launcher entry starts the hub titled "Search By...", and that each of
 * its seven buttons starts the expected screen class with the expected SearchBy extra.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rd.ifscmicrcodes.activity.LocationWiseSearchActivity;
import rd.ifscmicrcodes.activity.OurProducts;
import rd.ifscmicrcodes.activity.SearchByActivity;
import rd.ifscmicrcodes.activity.SearchByBranchAddressActivity;
import rd.ifscmicrcodes.activity.SearchByIFSCActivity;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Test
    public void launcherStartsTheHubWhoseButtonsOpenTheirScreens() throws Exception {
        SearchByActivity hub = Screens.launchHub();
        assertEquals("Search By...", hub.getTitle().toString());
        // The three arrays are parallel: for example, R.id.btnbymicr must start
        // SearchByIFSCActivity with "MICR".
        int[] buttons = {R.id.btnbylocation, R.id.btnbyifsc, R.id.btnbymicr, R.id.btnbybranch,
                R.id.btnbypincode, R.id.btnbyaddress, R.id.btnourprod};
        Class<?>[] screens = {LocationWiseSearchActivity.class, SearchByIFSCActivity.class,
                SearchByIFSCActivity.class, SearchByBranchAddressActivity.class,
                SearchByBranchAddressActivity.class, SearchByBranchAddressActivity.class, OurProducts.class};
        // null means the screen is started without the extra, as the location and products screens
        // are.
        String[] searchBy = {null, "IFSC", "MICR", "BRANCH", "PINCODE", "ADDRESS", null};
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = Screens.open(hub, buttons[i]);
            assertEquals(screens[i], screen.getClass());
            assertEquals(searchBy[i], screen.getIntent().getStringExtra("SearchBy"));
        }
    }
}
