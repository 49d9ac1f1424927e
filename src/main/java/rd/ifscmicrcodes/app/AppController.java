/*
 * Keeps a process-wide handle to the running Application and one Volley request queue that is
 * built on first use. Callers fetch the instance with getInstance and then add requests, each
 * tagged with this class's simple name.
 */
package rd.ifscmicrcodes.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();
    private RequestQueue requestQueue;
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppController instance;

    /*
     * (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Implement create for application
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // tag the request so it can be identified in the queue
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
