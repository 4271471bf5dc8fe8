/*
 * Holds one ad's view and click counts, split into incentive and non-incentive, along with its
 * package and a download state. It is built either fresh, with every count at zero, or from a JSON
 * record that uses short keys. toString formats these values into a readable summary.
 */
package app.core;

import org.json.JSONObject;

final class AdStats {

    String adId;
    String packageName;
    int incentiveViews;
    int incentiveClicks;
    int nonIncentiveViews;
    int nonIncentiveClicks;
    String downloadState;
    /**
     * Set only by the JSON constructor and stays null for ads built with zero counts.
     */
    JSONObject json;

    AdStats(String adId, String packageName, String downloadState) {
        this.setValues(adId, packageName, 0, 0, 0, 0, downloadState);
    }

    AdStats(JSONObject json) {
        this.json = json;
        // Keys map as adid, pkg, iv, ic, niv and nic; the defaults are null ids, zero counts and
        // state "f".
        this.setValues(JsonUtils.FileStore.getString(json, "adid", null), JsonUtils.FileStore.getString(json, "pkg", null), JsonUtils.FileStore.getInt(json, "iv", 0), JsonUtils.FileStore.getInt(json, "ic", 0), JsonUtils.FileStore.getInt(json, "niv", 0), JsonUtils.FileStore.getInt(json, "nic", 0), JsonUtils.FileStore.getString(json, "dt", "f"));
    }

    private void setValues(String adId, String packageName, int incentiveViews, int incentiveClicks, int nonIncentiveViews, int nonIncentiveClicks, String downloadState) {
        this.adId = adId;
        this.packageName = packageName;
        this.incentiveViews = incentiveViews;
        this.incentiveClicks = incentiveClicks;
        this.nonIncentiveViews = nonIncentiveViews;
        this.nonIncentiveClicks = nonIncentiveClicks;
        this.downloadState = downloadState;
    }

    @Override
    public final String toString() {
        // Reports downloaded as true only for states "i" or "n", so the default "f" prints false;
        // a null downloadState throws here.
        return "AdId" + this.adId + "\n" + "PackageName : " + this.packageName + "\n" + "Total Incentivize View : " + this.incentiveViews + "\n" + "Total Incentivize Click : " + this.incentiveClicks + "\n" + "Total Non Incentivize View : " + this.nonIncentiveViews + "\n" + "Total Non Incentivize Click : " + this.nonIncentiveClicks + "\n" + "Downloaded : " + (this.downloadState.equals("i") || this.downloadState.equals("n"));
    }
}
