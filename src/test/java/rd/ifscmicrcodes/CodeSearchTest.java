/*
 * Robolectric tests for the IFSC and MICR code searches. Both are served by SearchByIFSCActivity,
 * and the hub button decides which field and title it shows. The search helper types a code and
 * follows Search to the result screen, and the full row text then checks all nine labels and their
 * order. The last test covers an empty field, which sets that field's error and opens nothing, and
 * an unknown code, which still opens the result screen with the not-found text and no rows.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by IFSC and by MICR code, from the hub, on a fresh install's bundled sample data. */
@RunWith(RobolectricTestRunner.class)
public class CodeSearchTest {

    /**
     * Each call launches a fresh hub, so every search starts from the launcher as a user's would.
     */
    private static Activity search(int hubButton, int field, String code) throws Exception {
        Activity screen = Screens.open(Screens.launchHub(), hubButton);
        ((EditText) screen.findViewById(field)).setText(code);
        return Screens.open(screen, R.id.btnSearch);
    }

    @Test
    public void ifscCodeListsItsBranch() throws Exception {
        Activity details = search(R.id.btnbyifsc, R.id.txtIfsc, "SMPL0000005");
        // A code identifies one branch, so the list holds a single row whose nine lines are joined
        // by newlines.
        assertEquals(Collections.singletonList("Bank: SAMPLE BANK\nIFSC: SMPL0000005\nMICR: 560001001"
                + "\nBranch: QUEEN'S ROAD\nAddress: 5 Queen's Road, Bengaluru 560001\nContact: 000-0000005"
                + "\nCity: BENGALURU\nDistrict: BENGALURU URBAN\nState: KARNATAKA"), Screens.rows(details));
    }

    @Test
    public void micrCodeListsItsBranch() throws Exception {
        Activity details = search(R.id.btnbymicr, R.id.txtMicr, "600001501");
        assertEquals(Collections.singletonList("Bank: EXAMPLE CO-OPERATIVE BANK\nIFSC: EXCB0000003"
                + "\nMICR: 600001501\nBranch: GEORGE TOWN\nAddress: 1 Sample Road, George Town, Chennai 600001"
                + "\nContact: 000-0000103\nCity: CHENNAI\nDistrict: CHENNAI\nState: TAMIL NADU"), Screens.rows(details));
    }

    @Test
    public void emptyFieldShowsItsErrorAndUnknownCodeFindsNoRecord() throws Exception {
        Activity hub = Screens.launchHub();
        Activity ifsc = Screens.open(hub, R.id.btnbyifsc);
        assertEquals("Search By IFSC Code", ((TextView) ifsc.findViewById(R.id.tvtitle)).getText().toString());
        ifsc.findViewById(R.id.btnSearch).performClick();
        assertEquals(ifsc.getString(R.string.err_msg_ifsc),
                ((TextInputLayout) ifsc.findViewById(R.id.input_layout_ifsc)).getError().toString());
        assertNull(shadowOf(ifsc).getNextStartedActivity());

        // The second screen comes from the same hub; MICR reuses the IFSC screen class but has its
        // own title, field and error string.
        Activity micr = Screens.open(hub, R.id.btnbymicr);
        assertEquals("Search By MICR Code", ((TextView) micr.findViewById(R.id.tvtitle)).getText().toString());
        micr.findViewById(R.id.btnSearch).performClick();
        assertEquals(micr.getString(R.string.err_msg_micr),
                ((TextInputLayout) micr.findViewById(R.id.input_layout_micr)).getError().toString());
        assertNull(shadowOf(micr).getNextStartedActivity());

        ((EditText) ifsc.findViewById(R.id.txtIfsc)).setText("NONE0000000");
        // Unknown codes are not refused up front: the result screen opens and reports zero
        // matches.
        Activity details = Screens.open(ifsc, R.id.btnSearch);
        assertEquals("No Record Found..!!", ((TextView) details.findViewById(R.id.tvcount)).getText().toString());
        assertEquals(Collections.emptyList(), Screens.rows(details));
    }
}
