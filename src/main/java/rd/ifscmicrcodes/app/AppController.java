package rd.ifscmicrcodes.app;

import android.app.Application;

import com.a.a.a.k;
import com.a.a.l;
import com.a.a.m;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();
    private m requestQueue;
    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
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

    public m getRequestQueue() {
        // Built on the first call and reused afterwards, always from the application context.
        if (requestQueue == null) {
            requestQueue = k.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(l<T> req) {
        // tag the request so it can be identified in the queue
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

}
