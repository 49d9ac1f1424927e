/*
 * Main menu screen that sends the user to a search screen chosen by button, passing the kind of
 * search as a SearchBy extra. onCreate sets up the database helper, the ads and the shared package
 * and app names, then points each button at onClick. onClick maps each button id to a target
 * activity. Back asks DialogUtils.checkLaunch for the next step when online and exits the process
 * when offline, and Up in the action bar takes the same path.
 */
package rd.ifscmicrcodes.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.database.AppConstants;
import rd.ifscmicrcodes.database.DatabaseHelper;
import rd.ifscmicrcodes.database.DialogUtils;
import rd.ifscmicrcodes.database.PrefsStore;

public class SearchByActivity extends AppCompatActivity implements View.OnClickListener {
    DatabaseHelper dbHelper;
    SQLiteDatabase database = null;
    /**
     * Preferences store created in onCreate.
     */
    PrefsStore prefs;
    /**
     * Static package and app names set in onCreate; packageName feeds the rate and share links.
     */
    public static String packageName;
    public static String appName;

    /**
     * Ad failures are swallowed so the menu still appears.
     */
    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(this);
            AdView adView = (AdView) findViewById(R.id.adViewSearchby);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    public void loadNativeAd() {
        try {
            NativeExpressAdView nad = (NativeExpressAdView) findViewById(R.id.nadViewSearchby);
            nad.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Opens the store page for this package, so onCreate must already have set packageName.
     */
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppConstants.marketUrl + packageName)));
    }

    /**
     * Sends the share URL plus the package name as plain text through the system chooser.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareUrl + packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_to)));
    }

    @Override
    public void onBackPressed() {
        // Back never just finishes here: when online it hands over to DialogUtils.checkLaunch, and
        // when offline it ends the whole process with System.exit(0).
        if (AppConstants.isConnected(this)) {
            DialogUtils.checkLaunch(this);
        }else{
            System.exit(0);
        }

    }

    @Override
    public void onClick(View view) {
        // IFSC and MICR open the same search screen, and Branch, Pincode and Address open another;
        // within each group they differ only in the SearchBy extra they pass.
        switch (view.getId()) {
            // Location search passes no extra; that screen builds its own filter from its four
            // drop-downs.
            case R.id.btnbylocation: {
                Intent location = new Intent(this, LocationWiseSearchActivity.class);
                startActivity(location);
            }
            break;

            case R.id.btnbyifsc: {
                Intent IFSC = new Intent(this, SearchByIFSCActivity.class);
                IFSC.putExtra("SearchBy", "IFSC");
                startActivity(IFSC);
            }
            break;
            case R.id.btnbymicr: {
                Intent MICR = new Intent(this, SearchByIFSCActivity.class);
                MICR.putExtra("SearchBy", "MICR");
                startActivity(MICR);
            }
            break;

            case R.id.btnbybranch: {
                Intent Branch = new Intent(this, SearchByBranchAddressActivity.class);
                Branch.putExtra("SearchBy", "BRANCH");
                startActivity(Branch);
            }
            break;
            case R.id.btnbypincode: {
                Intent Pincode = new Intent(this, SearchByBranchAddressActivity.class);
                Pincode.putExtra("SearchBy", "PINCODE");
                startActivity(Pincode);
            }
            break;
            case R.id.btnbyaddress: {
                Intent Address = new Intent(this, SearchByBranchAddressActivity.class);
                Address.putExtra("SearchBy", "ADDRESS");
                startActivity(Address);
            }
            break;
            // The products and rate buttons do the same as the matching menu entries.
            case R.id.btnourprod:
                Intent ourprod = new Intent(this, OurProducts.class);
                startActivity(ourprod);
                break;
            case R.id.btnrateus:
                rateApp();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by);
        try {
            setTitle("Search By...");
            dbHelper = new DatabaseHelper(this);
            dbHelper.onCreate(database);
            loadBannerAd();
            loadNativeAd();
            packageName = getApplicationContext().getPackageName();
            appName = getString(R.string.app_name);
            prefs = new PrefsStore(getApplicationContext());
            // Each button wired here needs a matching case in onClick, or its clicks do nothing.
            findViewById(R.id.btnbylocation).setOnClickListener(this);
            findViewById(R.id.btnbyifsc).setOnClickListener(this);
            findViewById(R.id.btnbymicr).setOnClickListener(this);
            findViewById(R.id.btnbybranch).setOnClickListener(this);
            findViewById(R.id.btnbypincode).setOnClickListener(this);
            findViewById(R.id.btnbyaddress).setOnClickListener(this);
            findViewById(R.id.btnourprod).setOnClickListener(this);
            findViewById(R.id.btnrateus).setOnClickListener(this);
        } catch (Exception ex) {
            // On any failure a toast is shown, and buttons not yet wired stay inactive.
            Toast.makeText(this, "Somthing Went Wrong..!!", Toast.LENGTH_SHORT).show();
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

        switch (id) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves exactly like Back.
                onBackPressed();
                break;
            case R.id.rateus:
                rateApp();
                break;
            case R.id.ourprods:
                Intent ourprod = new Intent(this, OurProducts.class);
                startActivity(ourprod);
                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.tac:
                Intent tac = new Intent(this, TermsAndConditions.class);
                startActivity(tac);
                break;
            default:
                // Unknown items go to the default handler; handled ones return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
