/*
 * Works out once, at construction, whether data collection is enabled by default for a given key,
 * and stores the answer in a final field. A flag saved in device-protected shared preferences
 * takes priority. Without it, the boolean in the application's manifest meta-data is used. If
 * neither exists, or the package lookup fails, collection stays enabled.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;

public final class DataCollectionConfig {
    public final boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String prefsKey) {
        // Device-protected storage can be read before the user unlocks the device, so this flag is
        // available early.
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        // The file name is the fixed prefix plus prefsKey, so each key reads its own preferences
        // file; mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + prefsKey, 0);
        boolean contains = sharedPreferences.contains("firebase_data_collection_default_enabled");
        boolean enabled = true;
        if (contains) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // No stored value: fall back to the flag in the manifest meta-data.
            try {
                PackageManager packageManager = storageContext.getPackageManager();
                if (packageManager != null) {
                    // 128 is PackageManager.GET_META_DATA; without it metaData would come back
                    // null and the manifest flag would never be seen.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Keeps the default of enabled.
            }
        }
        dataCollectionEnabled = enabled;
    }
}
