/*
 * Stand-in for play-services-oss-licenses' licences resources holder, which no registry serves:
 * the Resources of the licences package (a) and that package's name (b).
 */
package com.google.android.gms.common.internal;

import android.content.res.Resources;

public final class v_2 {
    public Resources a;
    public String b;
}
