/*
 * Holds one ad entry read from a JSON object. The constructor copies each known key into a field
 * through the FileStore getters, passing defaults of null, 0 or false. It turns the
 * comma-separated image and package keys into arrays with splitCsv. join turns such an array back
 * into one comma-separated string, and getAction hides empty action values.
 */
package app.core;

import org.json.JSONObject;

import app.core.JsonUtils.FileStore;

public final class AdData {
    String adId;
    public String appName;
    String packageName;
    String[] imageNames;
    int level;
    String nonIncentiveTitle;
    String nonIncentiveText;
    int versionCode;
    String link;
    String promoText;
    String buttonText;
    String skipText;
    int viewCount;
    String action;
    String actionText;
    boolean enabled;
    boolean reset;
    String notificationText;
    /**
     * Keeps the whole source object, so keys without a field of their own can still be read later.
     */
    JSONObject json;
    String[] replacementImages;
    String[] replacementPackages;

    AdData(JSONObject jsonObject) {
        this.json = jsonObject;
        this.adId = FileStore.getString(jsonObject, "adid", null);
        this.appName = FileStore.getString(jsonObject, "name", null);
        this.packageName = FileStore.getString(jsonObject, "pkg", null);
        // For example, an img value of "a.png,b.png" becomes {"a.png", "b.png"}, while a missing
        // or empty value leaves the field null.
        this.imageNames = splitCsv(FileStore.getString(jsonObject, "img", null));
        this.level = FileStore.getInt(jsonObject, "lv", 0);
        this.nonIncentiveTitle = FileStore.getString(jsonObject, "lv4_title", null);
        this.nonIncentiveText = FileStore.getString(jsonObject, "lv4_txt", null);
        this.versionCode = FileStore.getInt(jsonObject, "vc", 0);
        this.link = FileStore.getString(jsonObject, "link", null);
        this.promoText = FileStore.getString(jsonObject, "promotxt", null);
        this.buttonText = FileStore.getString(jsonObject, "btntxt", null);
        this.skipText = FileStore.getString(jsonObject, "skiptxt", null);
        this.viewCount = FileStore.getInt(jsonObject, "nv", 0);
        this.reset = FileStore.getBoolean(jsonObject, "reset", false);
        this.notificationText = FileStore.getString(jsonObject, "ntext", null);
        this.action = FileStore.getString(jsonObject, "action", null);
        this.actionText = FileStore.getString(jsonObject, "act_text", null);
        this.replacementImages = splitCsv(FileStore.getString(jsonObject, "rimg", null));
        this.replacementPackages = splitCsv(FileStore.getString(jsonObject, "rpkg", null));
    }

    /**
     * Builds "a,b,c" from {"a", "b", "c"}, and returns a single element unchanged. A null or empty
     * array gives null, not "", and a null element is written as "null" by string concatenation.
     */
    static String join(String[] array) {
        String result = null;
        if (array != null && array.length > 0) {
            for (String s : array) {
                if (result == null) {
                    result = s;
                } else {
                    result = String.valueOf(result) + "," + s;
                }
            }
        }
        return result;
    }

    /**
     * null, "" and "null" in any case count as absent and give null. String.split drops trailing
     * empty pieces, so "a,b," gives {"a", "b"}.
     */
    private static String[] splitCsv(String str) {
        try {
            if (str == null || str.equals("") || str.equalsIgnoreCase("null")) {
                return null;
            }
            return str.split(",");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        // The raw JSON and the reset and enabled flags are not printed.
        return " AdID : " + this.adId + " App Name : " + this.appName + " Package Name : " + this.packageName + " Image Name : " +
                this.imageNames + " Level : " + this.level + " Non Incentive Title : " + this.nonIncentiveTitle + " Non Incentive Text : " +
                this.nonIncentiveText + " Version Code : " + this.versionCode + " Link : " + this.link + " Promo Text : " + this.promoText +
                " Button Text : " + this.buttonText + " Skip Text : " + this.skipText + " View Count : " + this.viewCount + " Action : " + this.action +
                " Action Text : " + this.actionText + " Notification Text : " + this.notificationText + " Replacement Image : " + this.replacementImages +
                " Replacement Packages : " + this.replacementPackages;
    }

    public final String getAction() {
        // Uses the same empty rule as splitCsv, so callers only need to check for null.
        if (this.action == null || this.action.equals("") || this.action.equalsIgnoreCase("null")) {
            return null;
        }
        return this.action;
    }
}
