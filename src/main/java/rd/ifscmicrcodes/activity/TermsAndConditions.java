package rd.ifscmicrcodes.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.database.AppConstants;

public class TermsAndConditions extends AppCompatActivity {
    /**
     * Created in onCreate and shown while the interstitial loads; every exit path of
     * showInterstitialAndExit dismisses it.
     */
    ProgressDialog progressDialog;
    public static String packageName;

    // Loads an interstitial ad before closing the screen; closes right away when the check fails
    public void showInterstitialAndExit()
    {
        try {
            // Without a connection no ad is requested; the dialog is dismissed and the screen
            // closes at once.
            if(AppConstants.isConnected(TermsAndConditions.this)) {
                progressDialog.show();
                final InterstitialAd interstitialAd = new InterstitialAd(this);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad unit id comes from a string resource and is set before loadAd is called.
                interstitialAd.setAdUnitId(getString(R.string.product_interstitial));
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows the ad only when it reports loaded and dismisses the dialog behind
                        // it; the screen stays until onAdClosed.
                        if (interstitialAd != null && interstitialAd.isLoaded())
                        {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad is what finally ends the activity on the ad path.
                        progressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load ends the screen as well, so the user is never left
                        // waiting.
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }
            else
            {
                progressDialog.dismiss();
                finish();
            }
        }
        catch (Exception ex){}
    }

    public void loadBannerAd()
    {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            MobileAds.initialize(this);
            AdView adView = (AdView) findViewById(R.id.adViewtac);
            adView.loadAd(adRequest);
        }
        catch (Exception ex){}
    }

    public void openStoreListing()
    {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.marketUrl+packageName)));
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
    public void onBackPressed() {
        // Replaces the default back behaviour; super is not called, and finishing happens inside
        // showInterstitialAndExit.
        showInterstitialAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        try {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot dismiss the dialog while the ad loads.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            packageName = getApplicationContext().getPackageName();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            loadBannerAd();
        }
        catch (Exception e)
        {
            // Shows the exception's own message instead of a fixed text.
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem it = menu.findItem(R.id.tac);
        // Hides the terms entry because this screen already shows the terms.
        it.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                showInterstitialAndExit();
                return true;

            case R.id.ourprods:
                startActivity(new Intent(TermsAndConditions.this,OurProducts.class));
                // Closes this screen after opening the products screen, so back from there does
                // not return here.
                finish();
                return true;

            case R.id.rateus:
                openStoreListing();
                return true;

            case R.id.action_share:
                shareApp();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
