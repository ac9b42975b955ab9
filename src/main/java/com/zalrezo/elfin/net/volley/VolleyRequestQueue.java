/*
 * Lazily builds one process-wide Volley queue with no response cache and a HurlStack network.
 */
package com.zalrezo.elfin.net.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class VolleyRequestQueue {

    private static RequestQueue mRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        // The synchronized check-then-create means concurrent first callers share one started
        // queue.
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
