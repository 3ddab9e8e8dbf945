// Stand-in for Nucleon's NucleonUtils (the location tracking SDK's missing part).
package com.renvatec.nucleon.util;

import android.content.pm.PackageManager;

public class NucleonUtils {
    /** True when there are results and every one of them is a grant. */
    public static boolean checkPermission(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
