/*
 * Stand-in for play-services-oss-licenses' licence entry (zze), which no registry serves: the text
 * a row of its menu shows (zzd).
 */
package com.google.android.gms.internal.oss_licenses;

public abstract class zze {
    public abstract String zzd();
}
