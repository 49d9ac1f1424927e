/*
 * Shows the outcome of a search. It passes the "condition" extra to DatabaseHelper twice, once for
 * the match count and once for the rows, then turns each row into one labelled list entry. The
 * count is set before any rows are read, so a failure while reading rows still leaves the count on
 * screen, with an empty list and a toast. The Up arrow finishes the screen and returns to
 * whichever search opened it.
 */
package rd.ifscmicrcodes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.database.DatabaseHelper;

/**
 * Result screen of every search. The "condition" extra is a full where clause built by the search
 * screens; every matching row of banks is listed with its nine columns labelled.
 */
public class BanksDetailsActivity extends AppCompatActivity {
    /**
     * Labels pair with row columns by position, so every row from getRows needs at least nine
     * entries in this order; a shorter row throws inside the loop and ends in the toast.
     */
    private static final String[] LABELS = {"Bank", "IFSC", "MICR", "Branch", "Address",
            "Contact", "City", "District", "State"};
    TextView countView;
    ListView banksList;
    DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_details);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            countView = (TextView) findViewById(R.id.tvcount);
            banksList = (ListView) findViewById(R.id.lvbanks);
            String condition = getIntent().getStringExtra("condition");
            dbHelper = new DatabaseHelper(this);
            int count = dbHelper.countRows(condition);
            // Zero gives the not-found text; any other count is shown as a number, e.g. 3 shows "3
            // Record(s) Found".
            countView.setText(count == 0 ? "No Record Found..!!" : count + " Record(s) Found");

            List<String> details = new ArrayList<String>();
            for (String[] row : dbHelper.getRows(condition)) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < LABELS.length; i++) {
                    // Only the first label has no leading newline, so a row can be split on
                    // newlines with Bank at index 0 and IFSC at index 1, as the tests do.
                    text.append(i == 0 ? "" : "\n").append(LABELS[i]).append(": ").append(row[i]);
                }
                details.add(text.toString());
            }
            banksList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, details));
        } catch (Exception ex) {
            // Action bar, view lookup and database errors all land here, and the screen stays open
            // with whatever had been set before the failure.
            Toast.makeText(this, "Somthing Went Wrong..!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
