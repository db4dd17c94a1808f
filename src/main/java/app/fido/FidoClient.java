/*
 * Client for the Play services API registered as "Fido.FIDO2_API". The static block builds that
 * API descriptor once from a new key and a zzo, and the constructor passes the activity, API,
 * settings and callbacks straight to l_2.
 */
package app.fido;

import android.app.Activity;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.internal.fido.zzo;

public final class FidoClient extends l_2 {

    public static final i API;

    static {
        h_2 key = new h_2();
        i api = new i("Fido.FIDO2_API", new zzo(), key);
        API = api;
    }

    public FidoClient(Activity activity, i api,  e_2 settings,  com.google.android.gms.common.api.internal.a_2 callbacks) {

        super(activity, api, settings, callbacks);
    }
}
