// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
// used by this build serves. It holds only the members this project calls; events are written to
// the log and sent nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Returns the one shared instance; the context is not kept.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    /**
     * Parameter names (the documented values).
     */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String SCORE = "score";
        public static final String LEVEL = "level";
    }

    /**
     * Event names (the documented values).
     */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String POST_SCORE = "post_score";
    }
}
