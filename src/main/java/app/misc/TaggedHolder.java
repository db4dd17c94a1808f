/*
 * Keeps the session in one private preferences file named "session", reached through a single
 * lazily created instance. getUserDetails rebuilds a ProfileRecord from five string keys and
 * saveUserDetails writes the same five back, so both must use the same key names. readString and
 * saveString reach any other key in the same file. Whether a user counts as stored depends only on
 * the "token" key being present.
 */
package app.misc;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.ProfileRecord;

/** The session store: the signed-in user's record and the profile answers, in one preferences file. */
public final class TaggedHolder {
    private static TaggedHolder instance;
    private final SharedPreferences prefs;

    private TaggedHolder(Context context) {
        // Only the SharedPreferences from the application context is kept, so the instance holds
        // no reference to the Context passed in.
        prefs = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance; after the first
     * call the context argument is ignored.
     */
    public static synchronized TaggedHolder getInstance(Context context) {
        if (instance == null) {
            instance = new TaggedHolder(context);
        }
        return instance;
    }

    /** The stored user, or null when nobody has signed in to the app's server. */
    public ProfileRecord getUserDetails() {
        // A record is returned only when the token key exists, even if the other four keys are
        // missing; those fields then come back null.
        if (!prefs.contains("token")) {
            return null;
        }
        ProfileRecord record = new ProfileRecord();
        record.token = prefs.getString("token", null);
        record.userId = prefs.getString("uid", null);
        record.name = prefs.getString("name", null);
        record.email = prefs.getString("email", null);
        record.photoUrl = prefs.getString("photo_url", null);
        return record;
    }

    public void saveUserDetails(ProfileRecord record) {
        // apply writes in the background. A null field goes through putString with null, which
        // removes that key, so saving a record whose token is null makes getUserDetails return
        // null afterwards.
        prefs.edit().putString("token", record.token).putString("uid", record.userId)
                .putString("name", record.name).putString("email", record.email)
                .putString("photo_url", record.photoUrl).apply();
    }

    /** A stored profile answer ("age", "zip", ...), "" when none. */
    public String readString(String key) {
        // Any key in the session file can be read here, including the five that getUserDetails
        // uses.
        return prefs.getString(key, "");
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
