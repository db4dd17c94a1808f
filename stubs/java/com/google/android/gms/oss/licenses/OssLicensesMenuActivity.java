/*
 * Stand-in for play-services-oss-licenses' OssLicensesMenuActivity, which no registry serves: only
 * what the library kind of app/calc/LicenseListAdapter reads (its licences resources, I).
 */
package com.google.android.gms.oss.licenses;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.internal.v_2;

public class OssLicensesMenuActivity extends AppCompatActivity {
    public v_2 I;
}
