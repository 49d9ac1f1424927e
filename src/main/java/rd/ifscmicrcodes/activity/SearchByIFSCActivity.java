package rd.ifscmicrcodes.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.MobileAds;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.database.AppConstants;

public class SearchByIFSCActivity extends AppCompatActivity implements View.OnClickListener {
    EditText ifscInput, micrInput;
    TextView titleView;
    TextInputLayout ifscLayout, micrLayout;
    /**
     * Static and set at the start of onCreate's try; openStoreListing and shareApp append it to
     * their URLs.
     */
    public static String packageName;

    /**
     * Trimmed text must be non-empty; on failure the error is shown and focus moves to the field,
     * on success any earlier error is cleared.
     */
    private boolean validateIfsc() {
        if (ifscInput.getText().toString().trim().isEmpty()) {
            ifscLayout.setError(getString(R.string.err_msg_ifsc));
            ifscInput.requestFocus();
            return false;
        } else {
            ifscLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMicr() {
        if (micrInput.getText().toString().trim().isEmpty()) {
            micrLayout.setError(getString(R.string.err_msg_micr));
            micrInput.requestFocus();
            return false;
        } else {
            micrLayout.setErrorEnabled(false);
        }

        return true;
    }

    public void loadBannerAd()
    {
        // Exceptions are swallowed so ad problems never stop onCreate from finishing.
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Initialises ads before the banner load; loadNativeAd skips this and runs after this
            // method in onCreate.
            MobileAds.initialize(this);
            AdView adView = (AdView) findViewById(R.id.adViewifscwise);
            adView.loadAd(adRequest);
        }
        catch (Exception ex){}
    }

    public void loadNativeAd()
    {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            NativeExpressAdView nadView = (NativeExpressAdView) findViewById(R.id.nadViewifscwise);
            nadView.loadAd(adRequest);
        }
        catch (Exception ex){}
    }

    public void openStoreListing()
    {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.marketUrl+packageName)));
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity after the default back handling.
        super.onBackPressed();
        finish();
    }

    public void shareApp()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,AppConstants.shareUrl+ packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.share_to)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // The target intent is built once; only the condition extra differs between the
                // two branches.
                Intent intent = new Intent(this, BanksDetailsActivity.class);
                // Single quotes are doubled so the values stay inside the SQL string literals
                if (ifscInput.getVisibility() == View.VISIBLE) {
                    if(validateIfsc()) {
                        // Exact match on the ifsc column: input X1 yields where ifsc='X1'. There
                        // are no wildcards, so partial codes find nothing.
                        intent.putExtra("condition", "where ifsc='" + ifscInput.getText().toString().replace("'", "''") + "'");
                        startActivity(intent);
                    }
                } else if (micrInput.getVisibility() == View.VISIBLE)
                {
                    if(validateMicr()) {
                        // Matches the Micr column exactly, the same way the IFSC branch matches
                        // ifsc.
                        intent.putExtra("condition", "where Micr='" + micrInput.getText().toString().replace("'", "''") + "'");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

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
            // Picks the validator from the watched view's id, so one watcher class serves both
            // inputs.
            switch (watchedView.getId()) {

                case R.id.txtIfsc:
                    validateIfsc();
                    break;
                case R.id.txtMicr:
                    validateMicr();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_ifsc);
        try {
            packageName = getApplicationContext().getPackageName();
            loadBannerAd();
            loadNativeAd();
            // The listener is attached before the inputs are looked up; a click with neither input
            // visible starts no search.
            findViewById(R.id.btnSearch).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.tvtitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ifscLayout = (TextInputLayout) findViewById(R.id.input_layout_ifsc);
            micrLayout = (TextInputLayout) findViewById(R.id.input_layout_micr);

            ifscInput = (EditText) findViewById(R.id.txtIfsc);
            ifscInput.setVisibility(View.GONE);
            ifscInput.addTextChangedListener(new ValidationWatcher(ifscInput));

            micrInput = (EditText) findViewById(R.id.txtMicr);
            micrInput.setVisibility(View.GONE);
            micrInput.addTextChangedListener(new ValidationWatcher(micrInput));

            // A missing extra makes status null, equals throws, and the catch shows a toast with
            // both inputs left hidden.
            String status = getIntent().getStringExtra("SearchBy");
            if (status.equals("IFSC")) {
                ifscInput.setVisibility(View.VISIBLE);
                titleView.setText("Search By IFSC Code");
            }
            if (status.equals("MICR")) {
                micrInput.setVisibility(View.VISIBLE);
                titleView.setText("Search By MICR Code");
            }

        }catch (Exception e)
        {
            // Setup failures only show a toast; the screen stays open.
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
            case android.R.id.home:
                finish();
                return true;

            case R.id.ourprods:
                startActivity(new Intent(SearchByIFSCActivity.this,OurProducts.class));
                return true;

            case R.id.rateus:
                openStoreListing();
                return true;

            case R.id.action_share:
                shareApp();
                return true;

            case R.id.tac:
                startActivity(new Intent(SearchByIFSCActivity.this, TermsAndConditions.class));
                return true;
        }

        // Ids not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
