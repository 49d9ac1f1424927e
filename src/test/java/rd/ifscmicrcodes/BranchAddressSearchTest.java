/*
 * Robolectric tests for the branch, address and pincode searches, whose three hub buttons all open
 * SearchByBranchAddressActivity. The screen helper opens a search screen, checks its title and
 * that the bank dropdown offers exactly the two bundled banks in that order, then picks one. The
 * search helper types text, follows Search to the result screen and keeps only each row's IFSC
 * line. The refusal test checks that missing or short input sets the field's error, or for a
 * missing bank shows a toast, and starts no screen.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search by bank with part of a branch name, of an address, or a pincode, from the hub. */
@RunWith(RobolectricTestRunner.class)
public class BranchAddressSearchTest {

    /** Opens the screen from the hub, checks its title and bank list, picks the bank. */
    private static Activity screen(int hubButton, String title, String bank) throws Exception {
        Activity screen = Screens.open(Screens.launchHub(), hubButton);
        assertEquals(title, ((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());
        AutoCompleteTextView bankField = (AutoCompleteTextView) screen.findViewById(R.id.actvbank);
        // The dropdown must be filled by the time the screen is set up, before any typing.
        assertEquals(Arrays.asList("EXAMPLE CO-OPERATIVE BANK", "SAMPLE BANK"), Screens.items(bankField.getAdapter()));
        Screens.pick(bankField, bank);
        return screen;
    }

    private static List<String> search(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        List<String> ifscCodes = new ArrayList<>();
        for (String row : Screens.rows(Screens.open(screen, R.id.btnSearch))) {
            // Row text begins with its Bank line, so index 1 is the IFSC line.
            ifscCodes.add(row.split("\n")[1]);
        }
        return ifscCodes;
    }

    @Test
    public void branchFindsThatBanksMatchingBranches() throws Exception {
        Activity screen = screen(R.id.btnbybranch, "Search By Branch", "SAMPLE BANK");
        // Typed text matches part of a branch name, so "Fort" returns two branches; mixed-case
        // input is expected to match upper-case branch names.
        assertEquals(Arrays.asList("IFSC: SMPL0000001", "IFSC: SMPL0000002"), search(screen, R.id.txtbranch, "Fort"));
    }

    @Test
    public void addressWithAQuoteFindsItsBranch() throws Exception {
        Activity screen = screen(R.id.btnbyaddress, "Search By Address", "SAMPLE BANK");
        // An apostrophe in the typed text must still find the one branch whose address contains
        // it.
        assertEquals(Arrays.asList("IFSC: SMPL0000005"), search(screen, R.id.txtaddress, "Queen's"));
    }

    @Test
    public void pincodeFindsTheBranchesAtIt() throws Exception {
        Activity screen = screen(R.id.btnbypincode, "Search By Pincode", "EXAMPLE CO-OPERATIVE BANK");
        // Only the chosen bank's branches are returned, here one.
        assertEquals(Arrays.asList("IFSC: EXCB0000001"), search(screen, R.id.txtPincode, "400001"));
    }

    private static void assertRefused(Activity screen, int layout, int message) {
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals(screen.getString(message), ((TextInputLayout) screen.findViewById(layout)).getError().toString());
        // getNextStartedActivity returning null means the click started no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void missingOrShortInputShowsItsMessageAndOpensNothing() throws Exception {
        assertRefused(screen(R.id.btnbybranch, "Search By Branch", "SAMPLE BANK"),
                R.id.input_layout_branch, R.string.err_msg_branch);
        assertRefused(screen(R.id.btnbyaddress, "Search By Address", "SAMPLE BANK"),
                R.id.input_layout_address, R.string.err_msg_address);
        Activity pincode = screen(R.id.btnbypincode, "Search By Pincode", "SAMPLE BANK");
        assertRefused(pincode, R.id.input_layout_pincode, R.string.err_msg_pincode);
        ((EditText) pincode.findViewById(R.id.txtPincode)).setText("4000");
        // A pincode that is present but only four digits long gets its own message, different from
        // the one for an empty field.
        assertRefused(pincode, R.id.input_layout_pincode, R.string.err_msg_properpincode);

        ((EditText) pincode.findViewById(R.id.actvbank)).setText("");
        ((EditText) pincode.findViewById(R.id.txtPincode)).setText("400001");
        // With the bank field cleared and a valid pincode, the refusal is a toast rather than a
        // field error.
        pincode.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please Select Bank...!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pincode).getNextStartedActivity());
    }
}
