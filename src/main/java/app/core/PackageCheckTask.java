/*
 * Runs when a package is installed and acts only if it matches the current ad's package. On a
 * match it reports any ad action, shows or notifies the reward, and then records the install.
 */
package app.core;

import android.content.Context;

final class PackageCheckTask implements Runnable {
    private final String installedPackage;
    private final Context context;

    PackageCheckTask(String installedPackage, Context context) {
        this.installedPackage = installedPackage;
        this.context = context;
    }

    @Override
    public final void run() {
        String adPackage = AdManager.currentAd.packageName;
        // Calls equals on the ad's package, so a null installedPackage simply fails to match.
        if (adPackage != null && adPackage.equals(this.installedPackage)) {
            String action = AdManager.currentAd.getAction();
            if (action != null) {
                // Reports only when the ad has an action, and sends this app's own package name.
                RewardUtil.addAction(this.installedPackage, this.context.getPackageName(), action);
            }
            // Shows the reward directly while the entry point is active and otherwise sends a
            // notification for the current ad.
            if (AdEntryPoint.active) {
                AdManager.showInstallReward(this.installedPackage);
            } else {
                AdManager.notifyReward(AdManager.currentAd);
            }
            // Records every matched install, whether or not an action was reported.
            AdManager.recordInstall(this.context);
        }
    }
}
