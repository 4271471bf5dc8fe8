/*
 * Collects string parameters in a static map and sends them all with the next named event through
 * FlurryAgent.
 */
package app.core;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public final class EventLogger {
  private static HashMap<String, String> params = new HashMap<String,String>();

  public static void putParam(String key, String value) {
    params.put(key, value);
  }

  public static void logEvent(String eventName) {
    FlurryAgent.logEvent(eventName, params);
    // Clearing after each send makes parameters apply to one event only.
    params.clear();
  }
}
