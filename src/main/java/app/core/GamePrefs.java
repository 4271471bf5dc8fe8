/*
 * Reads and writes game settings in the private SharedPreferences file "fruitslash": the sound
 * switch, named flags, best scores per game mode, purchase state, level, and ad and restriction
 * values. Each setter opens an editor and calls commit, which writes synchronously, so the value
 * is stored when the call returns. Each getter supplies its own default for a missing key. A value
 * is found again only when the setter and getter use the same key string.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import app.core.GameModes.GameMode;

public final class GamePrefs {
    private static String PREFS_NAME = "fruitslash";

    public static void setSoundEnabled(GameActivity activity, boolean enable) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean("soundkey", enable);
        editor.commit();
    }

    /**
     * Sound counts as on until it is turned off.
     */
    public static boolean isSoundEnabled(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("soundkey", true);
    }

    /**
     * Generic integer storage. It shares the file with the best scores, so a key equal to a game
     * mode's string form would overwrite that score.
     */
    public static void setIntValue(GameActivity activity, String key, int value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntValue(GameActivity activity, String key) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt(key, 0);
    }

    /**
     * Both setFlag overloads only ever store true. getFlag and isFlagSet read the same keys and
     * return false when a key is missing.
     */
    public static void setFlag(FragmentActivity activity, String flag) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean(flag, true);
        editor.commit();
    }

    public static boolean getFlag(GameActivity activity, String flag) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(flag, false);
    }

    public static void saveBestScore(GameActivity activity, int score, GameMode gameMode) {
        // Writes only on a strictly higher score. With 120 stored, 120 changes nothing and 150
        // replaces it. The key is String.valueOf(gameMode), and the default of 0 means any
        // positive first score is saved.
        if (activity.getSharedPreferences(PREFS_NAME, 0).getInt(String.valueOf(gameMode), 0) < score) {
            SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
            editor.putInt(String.valueOf(gameMode), score);
            editor.commit();
        }
    }

    public static int getBestScore(GameActivity activity, GameMode gameMode) {
        return activity.getSharedPreferences(PREFS_NAME, 0).getInt(String.valueOf(gameMode), 0);
    }

    public static void setFlag(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean(flag, true);
        editor.commit();
    }

    public static boolean isFlagSet(GameActivity activity, String key) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(key, false);
    }

    /**
     * Once set, nothing here sets it back to false.
     */
    public static void setPurchased(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean("purchase", true);
        editor.commit();
    }

    public static boolean isPurchased(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("purchase", false);
    }

    public static void setRestrictionTime(GameActivity activity, long timestamp) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putLong("restrictionkey", timestamp);
        editor.commit();
    }

    public static long getRestrictionTime(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        // A result of -1 means no restriction time has been stored yet.
        return settings.getLong("restrictionkey", -1);
    }

    public static void setLevel(Context context, int level) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt("levelkey", level);
        editor.commit();
    }

    public static int getLevel(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        // A player with no stored level reads as level 10, not 0.
        return settings.getInt("levelkey", 10);
    }

    public static void setAdsTimestamp(MainActivity activity, Long timestamp) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        // The Long is unboxed, so a null timestamp throws NullPointerException.
        editor.putLong("adskey", timestamp.longValue());
        editor.commit();
    }

    public static long getAdsTimestamp(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getLong("adskey", 0);
    }

    public static void setAdsTime(GameActivity activity, int adTime) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt("adstime", adTime);
        editor.commit();
    }

    public static int getAdsTime(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt("adstime", 0);
    }

    /**
     * The Boolean is unboxed, so a null value throws NullPointerException.
     */
    public static void setWait(GameActivity activity, Boolean isWait) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean("wait", isWait);
        editor.commit();
    }

    public static boolean isWait(GameActivity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        // Waiting counts as true until false is stored.
        return settings.getBoolean("wait", true);
    }
}
