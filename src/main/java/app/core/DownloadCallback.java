/*
 * Receives the result of the update-config download started by UpdateChecker. It clears the
 * owner's downloading flag on either outcome, so a later startDownload is not blocked. On success
 * it records the download, parses the JSON into the owner's config and caches the raw text for the
 * next launch. It then re-runs the update check with downloading disallowed, so this success
 * cannot start another fetch.
 */
package app.core;

import android.content.SharedPreferences;

final class DownloadCallback implements ImageLoadCallback {

    private UpdateChecker owner;

    DownloadCallback(UpdateChecker updatechecker) {
        super();
        owner = updatechecker;
    }

    @Override
    public final void onFailure() {
        owner.downloading = false;
    }

    @Override
    public final void onSuccess(byte adata[]) {
        owner.downloading = false;
        // With no context the prefs cannot be reached, so the payload is dropped; only the flag
        // reset above still happens.
        if (owner.context != null) {
            String s = new String(adata);
            SharedPreferences.Editor editor = owner.getPrefs().edit();
            editor.putBoolean("DOWNLOAD_SUCCESSFULLY", true);
            editor.commit();
            owner.config.parseJson(s);
            SharedPreferences.Editor edit = owner.getPrefs().edit();
            // The UpdateChecker constructor re-parses this cached text, so the config survives a
            // restart without a new download.
            edit.putString("UPDATE_JSON", s);
            edit.commit();
            owner.checkForUpdate(false);
        }
    }
}
