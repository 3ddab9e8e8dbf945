/*
 * Replaces the package manager's content-provider query in Robolectric tests so it returns the
 * providers of every installed package. It gathers them by asking the package manager itself for
 * the installed packages with their provider info.
 */
package io.flutter.plugins;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric answers queryContentProviders with null; a device lists the installed packages
 * providers. This shadow does what the device does.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ProvidersShadowPackageManager extends ShadowApplicationPackageManager {

    /**
     * The process name, uid and flags are ignored, so each caller gets the same full list.
     */
    @Implementation
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        List<ProviderInfo> providers = new ArrayList<>();
        for (PackageInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            // Packages that declare no providers have a null array and are skipped.
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    providers.add(provider);
                }
            }
        }
        return providers;
    }
}
