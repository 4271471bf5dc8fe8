package app.core;

import android.content.Context;

final class PackageCheckTask implements Runnable {
    private final String expectedId;
    private final Context context;

    PackageCheckTask(String expectedId, Context context) {
        this.expectedId = expectedId;
        this.context = context;
    }

    @Override
    public final void run() {
        // Only acts when the pending ad still matches the id this task was created with, so a
        // check that has gone stale does nothing.
        String adForInstalls = AdManager.currentAd.packageName;
        if (adForInstalls != null && adForInstalls.equals(this.expectedId)) {
            String callbackUrl = AdManager.currentAd.getAction();
            if (callbackUrl != null) {
                // Reports only when a callback URL exists, and sends this app's own package name.
                RewardUtil.addAction(this.expectedId, this.context.getPackageName(), callbackUrl);
            }
            // Notifies at once while the ad entry point is active, otherwise queues the current
            // ad; the install is recorded either way.
            if (AdEntryPoint.active) {
                AdManager.showInstallReward(this.expectedId);
            } else {
                AdManager.notifyReward(AdManager.currentAd);
            }
            AdManager.recordInstall(this.context);
        }
    }
}
