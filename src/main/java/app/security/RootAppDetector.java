/*
 * Reports whether any of the given package names is installed, asking PackageManager about each
 * one and logging every one it finds.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import logging.RootLogger;

public final class RootAppDetector {
    public final Context context;

    public RootAppDetector(Context context) {
        this.context = context;
    }

    public boolean containsRootApp(List<String> rootPackages) {
        boolean rootManagerPresentStatus = false;
        final PackageManager pm = context.getPackageManager();
        for (String packageName : rootPackages) {
            try {
                // This throws NameNotFoundException when the package is absent. The loop keeps
                // going after a hit so each installed package is logged, and an empty list gives
                // false.
                pm.getPackageInfo(packageName, 0);
                rootManagerPresentStatus = true;
                RootLogger.log(packageName + " ROOT management app detected!");
            } catch (PackageManager.NameNotFoundException e) {
                // Package not installed, which is the expected case
            }
        }
        return rootManagerPresentStatus;
    }

}
