/*
 * Lets the user narrow down a bank branch through four linked drop-down fields: bank, state,
 * district and branch. Each field is filled with distinct database values that match the choices
 * above it. Picking an item in one field runs the next load method, which builds a WHERE filter
 * from the earlier fields' text and sets a fresh adapter on the next field. The bank list is
 * loaded in onCreate, and every later query reads the bank text. The Go button checks that all
 * four fields hold text, then opens the details screen with a WHERE condition built from them.
 */
package rd.ifscmicrcodes.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.database.AppConstants;
import rd.ifscmicrcodes.database.DatabaseHelper;

public class LocationWiseSearchActivity extends AppCompatActivity implements View.OnClickListener {
    Button goButton;
    AutoCompleteTextView bankInput,stateInput,districtInput,branchInput;
    TextView fileText;
    /**
     * Latest value lists for each drop-down; each list is replaced, not appended to, when its load
     * method runs.
     */
    List<String> banks,states,districts,branches;
    DatabaseHelper dbHelper;
    SQLiteDatabase database = null;
    /**
     * Package name read in onCreate; it is static, so every instance shares it, and rateApp and
     * shareApp use it to build their links.
     */
    public static String packageName;

    /**
     * Errors while loading the banner, such as a missing view, are swallowed so the screen still
     * opens without it.
     */
    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(this);
            AdView adView = (AdView) findViewById(R.id.adViewlocationwise);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Failures are swallowed here too, so the screen still opens without this ad.
     */
    public void loadNativeAd() {
        try {
            NativeExpressAdView nad = (NativeExpressAdView) findViewById(R.id.nadViewlocationwise);
            nad.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }
    /**
     * Opens the store page from the market URL prefix plus this app's package name, so onCreate
     * must have set packageName first.
     */
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppConstants.marketUrl + packageName)));
    }
    /**
     * Shares the share URL plus the package name as plain text through the system chooser.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareUrl + packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_to)));
    }
    public void loadStates()
    {
        // States offered for the typed bank; for example, bank text Ab'c becomes the filter
        // bank='Ab''c'.
        states =  dbHelper.getDistinctValues("STATE", "bank='" + escapeSql(bankInput.getText()) + "'");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, states);
        // Replacing the adapter drops the earlier state list, but text already in the state,
        // district or branch field is left as it is.
        stateInput.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the Go button is handled; clicks from any other view fall through.
        switch (view.getId()) {
            case R.id.btnGo: {
                try {
                    // The details screen opens only when every field has text; otherwise
                    // validateSelection has already shown which field is empty.
                    if (validateSelection()) {
                        Intent bankDetails = new Intent(this, BanksDetailsActivity.class);
                        // Passes a full WHERE clause, keyword included, with each of the four
                        // values quote-escaped, in the form where bank='X' And state='Y' And
                        // district='Z' And branch='W'.
                        bankDetails.putExtra("condition", "where bank='"+escapeSql(bankInput.getText())+"' And state='"+escapeSql(stateInput.getText())+"' And district='"+escapeSql(districtInput.getText())+"' And branch='"+escapeSql(branchInput.getText())+"'");
                        startActivity(bankDetails);
                    }
                } catch (Exception ex) {
                    // Any exception while building or starting the intent is shown as a short
                    // toast with its message, and the screen stays open.
                    Toast.makeText(this,ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_wise_search);
        try {
            loadBannerAd();
            loadNativeAd();
            // Set here so that rateApp and shareApp, reached from the menu, have it.
            packageName = getApplicationContext().getPackageName();
            // Enabling Up / Back navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            goButton = (Button) findViewById(R.id.btnGo);
            goButton.setOnClickListener(this);
            bankInput = (AutoCompleteTextView) findViewById(R.id.actvbank);
            // Touching the field opens the full list at once; returning false lets the view still
            // take focus and place the cursor.
            bankInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    bankInput.showDropDown();
                    return false;
                }
            });
            dbHelper = new DatabaseHelper(this);
            // The 1=1 filter matches every row, so all distinct banks are offered.
            banks = dbHelper.getDistinctValues("BANK", "1=1");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this
                    , android.R.layout.simple_dropdown_item_1line, banks);
            bankInput.setAdapter(adapter);
            // Choosing a bank loads the states for it and then hides the soft keyboard.
            bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loadStates();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });

            stateInput = (AutoCompleteTextView) findViewById(R.id.actvstate);
            stateInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stateInput.showDropDown();
                    return false;
                }
            });
            // Same pattern one level down: a chosen state loads the districts for that bank and
            // state.
            stateInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loadDistricts();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });
            districtInput = (AutoCompleteTextView) findViewById(R.id.actvdistrict);
            districtInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    districtInput.showDropDown();
                    return false;
                }
            });
            // A chosen district loads branches filtered by bank, state and district together.
            districtInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loadBranches();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });
            branchInput = (AutoCompleteTextView) findViewById(R.id.actvbranch);
            // Branch is the last level and has no item listener; Go reads its text directly.
            branchInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    branchInput.showDropDown();
                    return false;
                }
            });
            fileText = (TextView) findViewById(R.id.txtfile);
        } catch (Exception ex) {
            // A failure while wiring the views leaves the screen with whatever was set up before
            // it and shows a generic toast.
            Toast.makeText(this,"Somthing Went Wrong..!!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handled items return true to mark the event consumed; unknown ids go to the default
        // handling.
        switch (id) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this screen and returns to the one beneath it.
                finish();
                break;
            case R.id.rateus:
                rateApp();
                break;
            case R.id.ourprods:
                Intent ourprod = new Intent(this,OurProducts.class);
                startActivity(ourprod);
                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.tac:
                Intent tac = new Intent(this,TermsAndConditions.class);
                startActivity(tac);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void loadDistricts()
    {
        // Districts that match both the bank and the state as typed in their fields.
        districts =  dbHelper.getDistinctValues("DISTRICT", "bank='" + escapeSql(bankInput.getText()) + "' and state='"+escapeSql(stateInput.getText())+"'");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, districts);
        districtInput.setAdapter(adapter);
    }
    public void loadBranches()
    {
        // Branches that match all three earlier fields; the values come from the field text, so a
        // hand-edited field filters by that text rather than by a list item.
        branches =  dbHelper.getDistinctValues("BRANCH", "bank='" + escapeSql(bankInput.getText()) + "'  and state='"+escapeSql(stateInput.getText())+"' and district='"+escapeSql(districtInput.getText())+"'");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, branches);
        branchInput.setAdapter(adapter);
    }
    /**
     * Checks the fields from top to bottom and stops at the first empty one, so only one toast
     * appears; for example, with bank filled and state empty it reports the state. Only emptiness
     * is checked, not whether the text is in the list.
     */
    public boolean validateSelection()
    {
        boolean validate = false;
        if (bankInput.getText().length() == 0) {
            Toast.makeText(this, "Please Select Bank..!!", Toast.LENGTH_SHORT).show();
        }
        else if (stateInput.getText().length() == 0){
            Toast.makeText(this, "Please Select State..!!", Toast.LENGTH_SHORT).show();
        }
        else if (districtInput.getText().length() == 0){
            Toast.makeText(this, "Please Select District..!!", Toast.LENGTH_SHORT).show();
        }
        else if (branchInput.getText().length() == 0){
            Toast.makeText(this, "Please Select Branch..!!", Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(CharSequence value) {
        // For example, Ab'c becomes Ab''c; text without quotes is returned unchanged.
        return value.toString().replace("'", "''");
    }
}
