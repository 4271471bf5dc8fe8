/*
 * Decides when to refresh a remote update config and whether a newer app version exists. The
 * constructor loads the config cached in prefs. checkForUpdate may start a background download
 * through startDownload; DownloadCallback then caches and parses the result and calls
 * checkForUpdate(false). The two classes share the downloading flag and the prefs file. A single
 * alarm is scheduled and remembered in prefs. When the config's latest version code beats the
 * installed one, a reminder is posted to the main thread.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

public final class UpdateChecker {
    public static boolean initialized;
    public static UpdateChecker instance;
    public Context context;
    public AdConfig config;
    Handler handler;
    /**
     * Volatile because the download thread's callback clears it while the main thread reads it.
     */
    volatile boolean downloading;

    public UpdateChecker(Context context) {
        this.context = context;
        config = new AdConfig();
        // Bound to the main looper, so the reminder runnable runs on the UI thread whatever thread
        // calls checkForUpdate.
        handler = new Handler(context.getMainLooper());
        String json = getPrefs().getString("UPDATE_JSON", null);
        config.parseJson(json);
    }

    public final void startDownload() {
        // A second call while a fetch is in flight is ignored; the flag is cleared only by the
        // callback.
        if(downloading)
            return;
        downloading = true;
        DownloadCallback callback = new DownloadCallback(this);
        String addr = AccountUtil.serverUrl(context, "https://versions.example/vc.php?" + "app_id=" + context.getPackageName());
        // The request runs on its own thread, and its result arrives through DownloadCallback.
        new Thread(new HttpGetRunnable(callback, addr)).start();
    }

    public final void checkForUpdate(boolean mayDownload) {
        SharedPreferences prefs;
        boolean timeHasPassed;

        if(!mayDownload || !AccountUtil.isOnline(context))
            timeHasPassed = false;
        else {
            // A config with no message makes the check download at once and return, skipping the
            // alarm and version steps.
            if(config.message == null) {
                startDownload();
                return;
            } else {
                prefs = getPrefs();

                timeHasPassed = false;
                long lastTime = prefs.getLong("LAST_TIME", -1L);
                // When no LAST_TIME is stored, timing never triggers a download.
                if(lastTime != -1L) {
                    long curTime = System.currentTimeMillis();
                    // Check interval: three days unless the config gives a number of days
                    long wait;
                    if(config.nextUpdate == 0)
                        wait = 259200000L;
                    else
                    wait = config.nextUpdate * 86400000L;
                    // With nextUpdate 2, wait is 172,800,000 ms, so a LAST_TIME of 1,000 becomes
                    // due at 172,801,000.
                    if(curTime >= lastTime + wait)
                        timeHasPassed = true;
                }
            }
        }

        if(timeHasPassed) {
            startDownload();
            return;
        }

        prefs = getPrefs();
        // LAST_TIME is written only here. Once ALARM_SET is true, later checks keep measuring from
        // this first stored time.
        if(!prefs.getBoolean("ALARM_SET", false)) {
            long curTime = System.currentTimeMillis();
            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putLong("LAST_TIME", curTime);
            edit.commit();

            long wait;
            if (config.nextUpdate == 0)
                wait = 259200000L;
            else
                wait = config.nextUpdate * 86400000L;
            AccountUtil.setAlarm(context, 1487, wait + curTime);

            edit = getPrefs().edit();
            edit.putBoolean("ALARM_SET", true);
            edit.commit();
        }

        PackageInfo pkginfo = getInstalledPackageInfo();
        boolean updateAvail;
        if(pkginfo != null) {
            int installedVersion = pkginfo.versionCode;
            if(config.latestVersionCode > installedVersion)
                updateAvail = true;
            else
                updateAvail = false;
        } else {
            updateAvail = false;
        }

        // The installed versionCode is compared with the config's latestVersionCode. Only a
        // strictly higher config value posts the reminder; a missing package info counts as no
        // update.
        if(updateAvail)
            handler.post(new RateReminderRunnable(this));
    }


    public final PackageInfo getInstalledPackageInfo() {
        try {
            PackageManager pkgmgr = context.getPackageManager();
            PackageInfo pkginfo = pkgmgr.getPackageInfo(context.getPackageName(), 0);
            return pkginfo;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields null, which checkForUpdate treats as no update available.
            return null;
        }
    }

    public final SharedPreferences getPrefs() {
        // A private prefs file shared with DownloadCallback, which writes the cached JSON into it.
        return context.getSharedPreferences(context.getPackageName() + ".UPDATE_PREF",
                Context.MODE_PRIVATE);
    }

}
