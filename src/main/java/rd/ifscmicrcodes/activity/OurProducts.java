/*
 * Shows a grid of other apps fetched as JSON over HTTP, and tapping a tile opens that app's store
 * link. onCreate wires a four-column RecyclerView to a ProductAdapter over the shared products
 * list. fetchProducts refills that list and notifies the adapter on each load or pull-to-refresh.
 * Taps are caught by a second OurProducts instance, built with the two-argument constructor, which
 * acts only as the grid's item touch listener and reports the tapped position to a click callback.
 * Leaving by Back or Up goes through showInterstitialAd, which finishes the activity once the ad
 * closes or fails, or at once when offline.
 */
package rd.ifscmicrcodes.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.app.AppController;
import rd.ifscmicrcodes.adapter.ProductAdapter;
import rd.ifscmicrcodes.database.AppConstants;
import rd.ifscmicrcodes.model.AppItem;

public class OurProducts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener {
    /**
     * Set only by the two-argument constructor; it is null in the instance the system creates, so
     * that instance never reports clicks.
     */
    private OnProductClickListener clickListener;
    /**
     * Backing list shared with productAdapter; fetchProducts changes it in place so the adapter
     * sees the new items.
     */
    private ArrayList<AppItem> products;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Non-cancelable wait dialog shown while an interstitial loads.
     */
    ProgressDialog progressDialog;
     public static String packageName;
    /**
     * Like clickListener, only the touch-listener instance has one.
     */
    GestureDetector gestureDetector;
    /**
     * The system uses this no-argument constructor to create the activity.
     */
    public OurProducts()
    {

    }

    /**
     * Builds an instance used only as a touch listener; its gesture detector returns true on
     * single tap up, which onInterceptTouchEvent treats as a click.
     */
    public OurProducts(Context context, OnProductClickListener listener) {
        clickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }
    /*
    * Converting dp to pixel
    */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies by the screen density; for example, 7dp at density 2.0 gives
        // 14px after rounding.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Fetching products json by making http call
     */
    private void fetchProducts() {
        // When offline, only the spinner is stopped and the current list is kept.
        if (!AppConstants.isConnected(OurProducts.this)) {
            swipeRefresh.setRefreshing(false);
        }else {
        // A GET with no body; Volley delivers both callbacks on the main thread, so they can touch
        // the views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://www.developer.example/ads/ads.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                swipeRefresh.setRefreshing(false);
                // The list is cleared before parsing, so a response without the expected array
                // leaves the grid empty instead of showing the old items.
                products.clear();
                try {
                    // Each object in the ddads array must carry AppName, AppImgUrl and AppPlayUrl;
                    // a missing key stops the loop and keeps the items added before it.
                    JSONArray results = response.getJSONArray("ddads");

                    for (int i = 0; i < results.length(); i++) {
                        AppItem item = new AppItem();
                        item.setAppName(results.getJSONObject(i).getString("AppName"));
                        item.setAppImgUrl(results.getJSONObject(i).getString("AppImgUrl"));
                        item.setAppPlayUrl(results.getJSONObject(i).getString("AppPlayUrl"));
                        products.add(item);
                    }
                } catch (Exception ex) {
                    swipeRefresh.setRefreshing(false);
                }

                // Runs after a successful parse or a parse error alike, so the grid matches the
                // list.
                productAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only stop the spinner; the previous list stays on screen.
                swipeRefresh.setRefreshing(false);
            }
        });
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply fetches again; the layout already shows the spinner.
        fetchProducts();
    }

    /**
     * Load failures are swallowed so the screen still opens.
     */
    public void loadNativeAd() {
        try {
            NativeExpressAdView nad = (NativeExpressAdView) findViewById(R.id.nadViewourproducts);
            nad.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }
    /**
     * Exit path for Back and Up: the activity finishes only from the ad callbacks or the offline
     * branch, and an exception here leaves it open.
     */
    public void showInterstitialAd()
    {
        try {
          if (AppConstants.isConnected(this)) {
              // The dialog covers the screen until one of the callbacks dismisses it.
              progressDialog.show();
              AdRequest adRequest = new AdRequest.Builder().build();
              final InterstitialAd interstitialAd = new InterstitialAd(OurProducts.this);
              interstitialAd.setAdUnitId(getString(R.string.product_interstitial));
              interstitialAd.loadAd(adRequest);
              interstitialAd.setAdListener(new AdListener() {
                  @Override
                  public void onAdLoaded() {
                      // Shows the ad as soon as it is ready and removes the wait dialog behind it.
                      if (interstitialAd != null && interstitialAd.isLoaded()) {
                          interstitialAd.show();
                          progressDialog.dismiss();
                      }
                  }

                  @Override
                  public void onAdFailedToLoad(int errorCode) {
                      // A failed load still lets the user leave.
                      progressDialog.dismiss();
                      finish();
                  }

                  @Override
                  public void onAdClosed() {
                      // Closing the ad ends this screen.
                      progressDialog.dismiss();
                      finish();
                  }
              });
          }else{
              // When offline, no ad is tried and the screen closes straight away.
              progressDialog.dismiss();
              finish();
          }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Finds the tile under the touch point; touches on gaps between tiles give null and are
        // ignored.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition maps the tile to its index in products.
            clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves scrolling and other touch handling to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Callback for a tapped tile, given with its adapter position.
     */
    public interface OnProductClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Spaces grid tiles evenly by giving each column a share of the gap on its left and right.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Every item spans one column here, so the column is the position modulo spanCount.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, for example spanCount 4 and spacing 28px: column 0 gets left 28 and
                // right 7, column 1 gets left 21 and right 14, and column 3 gets left 7 and right
                // 28. Every gap between tiles and at both outer edges is therefore 28.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so the
                // gap between rows is spacing and not twice that.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 and inner gaps still add up to spacing; for
                // example, 28px over 4 columns gives column 0 right 21 and column 1 left 7.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row but the first gets top spacing, which separates rows without a margin
                // above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Store link built from the market prefix and the package name stored in onCreate.
     */
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppConstants.marketUrl + packageName)));
    }
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareUrl + packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_to)));
    }
    @Override
    public void onBackPressed() {
        // Back does not finish here directly; showInterstitialAd decides when the activity ends.
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_products);

        try {
            // Enabling Up / Back navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            packageName = getApplicationContext().getPackageName();
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot dismiss it while the ad loads.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view_Our_Product);

            // Created before the adapter and before any fetch, since both use this same list.
            products = new ArrayList<>();
            loadNativeAd();
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            swipeRefresh.setOnRefreshListener(this);

            // Posting waits until the layout is attached, so the refresh spinner can be shown for
            // the fetch.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                    fetchProducts();
                }
            });
            productAdapter = new ProductAdapter(this, products);

            // Four columns; the decoration below uses the same span count so its column math
            // matches.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(mLayoutManager);
            // 7dp of spacing converted to pixels for the decoration.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(7), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(productAdapter);
            // A second OurProducts instance serves only as the touch listener, and its callback
            // opens the tapped app's store link from products.
            recyclerView.addOnItemTouchListener(new OurProducts(this, new OnProductClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(products.get(position).getAppPlayUrl())));
                }
            }));
            fetchProducts();
        } catch (Exception ex) {
            // A failure here leaves whatever was already set up and shows a long toast.
            Toast.makeText(this,"Somthing Went Wrong..!!",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem ourprod = menu.findItem(R.id.ourprods);
        // Hides the menu entry that would open this same screen.
        ourprod.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through the interstitial, the same as Back.
                showInterstitialAd();
                break;
            case R.id.rateus:
                rateApp();
                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.tac:
                Intent tac = new Intent(this,TermsAndConditions.class);
                startActivity(tac);
                // Opening the terms also closes this screen and skips the interstitial.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
