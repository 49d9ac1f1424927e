/*
 * Lets the user pick a bank from a dropdown and enter one of a branch name, an address or a
 * pincode, then opens BanksDetailsActivity with an SQL where clause built from those values. The
 * "SearchBy" intent extra read in onCreate decides which of the three inputs is shown, and onClick
 * reads that visibility back to choose which clause to build. The same validate methods run from
 * onClick and from ValidationWatcher as the user types, so error messages appear and clear live.
 * The static packageName set in onCreate feeds the store and share links behind the options menu,
 * and onCreate loads the ads.
 */
package rd.ifscmicrcodes.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.database.AppConstants;
import rd.ifscmicrcodes.database.DatabaseHelper;

public class SearchByBranchAddressActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Only one of these three inputs is made visible in onCreate; onClick treats the visible one
     * as the search field.
     */
    EditText branchInput, addressInput, pincodeInput;
    AutoCompleteTextView bankInput;
    SQLiteDatabase db = null;
    TextView titleView;
    /**
     * Filled from dbHelper in onCreate and used as the backing list of the bank dropdown adapter.
     */
    List<String> bankNames;
    DatabaseHelper dbHelper;
    TextInputLayout branchLayout, addressLayout, pincodeLayout;
    /**
     * Static, so it holds whatever the latest onCreate stored; openStoreListing and shareApp
     * append it to the store and share URLs.
     */
    public static String packageName;


    /**
     * All four validators follow one pattern: on failure they show the error on the layout, move
     * focus to the field and return false; on success setErrorEnabled(false) clears any earlier
     * error. Text is trimmed first, so input of only spaces counts as empty.
     */
    private boolean validatePincodeEmpty() {
        if (pincodeInput.getText().toString().trim().isEmpty()) {
            pincodeLayout.setError(getString(R.string.err_msg_pincode));
            pincodeInput.requestFocus();
            return false;
        } else {
            pincodeLayout.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Counts raw, untrimmed characters and sets only a minimum: "56001" (5) fails, "560001" (6)
     * passes, and longer or non-digit text is not rejected here.
     */
    private boolean validatePincodeLength() {
        if (pincodeInput.getText().length() < 6) {
            pincodeLayout.setError(getString(R.string.err_msg_properpincode));
            pincodeInput.requestFocus();
            return false;
        } else {
            pincodeLayout.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateBranch() {
        if (branchInput.getText().toString().trim().isEmpty()) {
            branchLayout.setError(getString(R.string.err_msg_branch));
            branchInput.requestFocus();
            return false;
        } else {
            branchLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateAddress() {
        if (addressInput.getText().toString().trim().isEmpty()) {
            addressLayout.setError(getString(R.string.err_msg_address));
            addressInput.requestFocus();
            return false;
        } else {
            addressLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Any exception is caught and ignored, so a failed ad load never reaches onCreate's catch or
     * stops the screen from setting up.
     */
    public void loadBannerAd()
    {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Ads are initialised here; loadNativeAd does not initialise and relies on running
            // after this method, as it does in onCreate.
            MobileAds.initialize(this);
            AdView adView = (AdView) findViewById(R.id.adViewbranchaddwise);
            adView.loadAd(adRequest);
        }
        catch (Exception ex){}
    }

    public void loadNativeAd()
    {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            NativeExpressAdView nadView = (NativeExpressAdView) findViewById(R.id.nadViewbranchaddwise);
            nadView.loadAd(adRequest);
        }
        catch (Exception ex){}
    }

    public void openStoreListing()
    {
        // The store URL is the AppConstants prefix followed directly by this app's package name.
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.marketUrl+packageName)));
    }

    public void shareApp()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the share URL prefix joined to the package name; the chooser lets the
        // user pick the target app.
        sendIntent.putExtra(Intent.EXTRA_TEXT,AppConstants.shareUrl+ packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.share_to)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // Any non-empty bank text is accepted, whether or not it was picked from the
                // dropdown list.
                if (bankInput.getText().length() > 0) {
                    Intent intent = new Intent(this, BanksDetailsActivity.class);
                    // Single quotes are doubled so the values stay inside the SQL string literals
                    if (branchInput.getVisibility() == View.VISIBLE) {
                        if (validateBranch()) {
                            // Example: bank "Bank A" and branch "Main" give where bank='Bank A'
                            // and branch like '%Main%'. The bank must match exactly, while the
                            // branch matches anywhere inside the stored value.
                            intent.putExtra("condition", "where bank='" + bankInput.getText().toString().replace("'", "''") + "' and branch like '%" + branchInput.getText().toString().replace("'", "''") + "%'");
                            startActivity(intent);
                        }
                    } else if (addressInput.getVisibility() == View.VISIBLE) {
                        if (validateAddress()) {
                            intent.putExtra("condition", "where bank='" + bankInput.getText().toString().replace("'", "''") + "' and address like '%" + addressInput.getText().toString().replace("'", "''") + "%'");
                            startActivity(intent);
                        }
                    } else if (pincodeInput.getVisibility() == View.VISIBLE)
                    {
                        // The && short-circuits, so empty input shows only the empty-pincode
                        // message and the length check runs only on non-empty text.
                        if(validatePincodeEmpty() && validatePincodeLength()) {
                            // The pincode is matched as a substring of the address column, e.g.
                            // "560001" becomes address like '%560001%'.
                            intent.putExtra("condition", "where bank='" + bankInput.getText().toString().replace("'", "''") + "' and address like '%" + pincodeInput.getText().toString().replace("'", "''") + "%'");
                            startActivity(intent);
                        }
                    }
                }
                else
                {
                    Toast.makeText(this,"Please Select Bank...!!",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Re-runs the validator for the one view it was built with after each text change, so an error
     * clears as soon as the input becomes valid.
     */
    private class ValidationWatcher implements TextWatcher {

        private View watchedView;

        private ValidationWatcher(View view) {
            watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Dispatches on the watched view's id; a view whose id is not listed triggers no
            // validation.
            switch (watchedView.getId()) {

                case R.id.txtbranch:
                    validateBranch();
                    break;
                case R.id.txtaddress:
                    validateAddress();
                    break;
                case R.id.txtPincode:
                    // While the user types, only emptiness is checked; the six-character minimum
                    // is enforced only when Search is pressed.
                    validatePincodeEmpty();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try, so the screen still has its views if a later step
        // throws.
        setContentView(R.layout.activity_search_by_branch_address);
        try {
            loadBannerAd();
            loadNativeAd();
            titleView = (TextView) findViewById(R.id.tvtitle);
            packageName = getApplicationContext().getPackageName();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            branchLayout = (TextInputLayout) findViewById(R.id.input_layout_branch);
            addressLayout = (TextInputLayout) findViewById(R.id.input_layout_address);

            bankInput = (AutoCompleteTextView) findViewById(R.id.actvbank);
            // Opens the full bank list on touch; returning false lets the normal touch handling
            // (focus, cursor) still happen.
            bankInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    bankInput.showDropDown();
                    return false;
                }
            });
            dbHelper = new DatabaseHelper(this);
            // Fetches the bank names with the always-true condition "1=1" and uses the result as
            // the dropdown's list.
            bankNames = dbHelper.getDistinctValues("BANK", "1=1");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, bankNames);
            bankInput.setAdapter(adapter);

            bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hides the soft keyboard once a bank is picked from the dropdown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });

            branchInput = (EditText) findViewById(R.id.txtbranch);
            // Each input starts hidden; the "SearchBy" checks below make at most one of them
            // visible.
            branchInput.setVisibility(View.GONE);
            branchInput.addTextChangedListener(new ValidationWatcher(branchInput));

            addressInput = (EditText) findViewById(R.id.txtaddress);
            addressInput.setVisibility(View.GONE);
            addressInput.addTextChangedListener(new ValidationWatcher(addressInput));

            pincodeLayout = (TextInputLayout) findViewById(R.id.input_layout_pincode);
            pincodeInput = (EditText) findViewById(R.id.txtPincode);
            pincodeInput.setVisibility(View.GONE);
            pincodeInput.addTextChangedListener(new ValidationWatcher(pincodeInput));

            findViewById(R.id.btnSearch).setOnClickListener(this);

            // If the extra is missing, status is null and equals throws; the catch shows a toast
            // and all three inputs stay hidden, so Search then builds no query.
            String status = getIntent().getStringExtra("SearchBy");
            if (status.equals("BRANCH")) {
                branchInput.setVisibility(View.VISIBLE);
                titleView.setText("Search By Branch");
            }
            if (status.equals("ADDRESS")) {
                addressInput.setVisibility(View.VISIBLE);
                titleView.setText("Search By Address");
            }
            if (status.equals("PINCODE")) {
                pincodeInput.setVisibility(View.VISIBLE);
                titleView.setText("Search By Pincode");
            }

        }
        catch (Exception ex)
        {
            // Any failure during setup lands here and only shows a toast; the activity stays open.
            Toast.makeText(this,"Somthing Went Wrong..!!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The action bar's up arrow, enabled in onCreate, just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.ourprods:
                startActivity(new Intent(SearchByBranchAddressActivity.this,OurProducts.class));
                return true;

            case R.id.rateus:
                openStoreListing();
                return true;

            case R.id.action_share:
                shareApp();
                return true;

            case R.id.tac:
                startActivity(new Intent(SearchByBranchAddressActivity.this, TermsAndConditions.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
