/*
 * Static helpers connect the game's activity to the device: they read build fields to set emulator
 * and store flags, read manifest meta-data, check connectivity, build and launch store links, show
 * toasts from any thread, and pass a JPEG snapshot to share targets. The state is shared and
 * static: the emulator and storeEnabled flags and one StringBuilder that buildUrl reuses.
 * openStore depends on hasNetwork, which shows its own toast when offline. storeEnabled is cleared
 * only in detectPlatform, so isMarketAvailable reflects the platform only after detectPlatform has
 * run.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class AppNavigator {
   /**
    * Set to true by detectPlatform or isEmulator when the product name contains "sdk"; nothing
    * here sets it back to false.
    */
   public static boolean emulator;
   private static String blackBerryStoreUrl = new String("http://appworld.blackberry.com/webstore/content/");
   private static String marketUrl = new String("market://details?id=");
   /**
    * Cleared by detectPlatform for one device brand; isMarketAvailable reads it, so a check made
    * before detectPlatform runs sees true.
    */
   public static boolean storeEnabled = true;
   public static boolean flurryEnabled = true;
   public static boolean sessionStarted;
   /**
    * Each buildUrl call clears and refills it; the result is a new String from toString, so later
    * calls do not change earlier results.
    */
   private static StringBuilder urlBuilder;

   static {
      new Random();
      urlBuilder = new StringBuilder();
   }

   /**
    * Sets the static flags from build fields. emulator comes from the product name, and
    * storeEnabled becomes false when the brand matches the checked string, ignoring case.
    */
   public static void detectPlatform() {
      if(Build.PRODUCT.contains("sdk")) {
         emulator = true;
      }

      String device;
      if(Build.BRAND.equalsIgnoreCase("Blackberry")) {
         device = Build.DEVICE;
      }

      if(Build.BRAND.equalsIgnoreCase("BlackBerry")) {
         storeEnabled = false;
      }

   }

   /**
    * Returns the string stored under key in the application's manifest meta-data. It returns null
    * when there is no meta-data bundle, when the key is absent or maps to a non-string value, or
    * when the package lookup fails, in which case the stack trace is printed.
    */
   public static String getMetaData(GameActivity activity, String key) {
      try {
         // Without GET_META_DATA, metaData is not filled in.
         ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
         return info.metaData != null?info.metaData.getString(key):null;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * The Flurry key from the manifest meta-data named by the given key, else the given key itself.
    */
   public static String getFlurryKey(GameActivity activity, String key) {
      String value = getMetaData(activity, key);
      return value != null ? value : key;
   }

   /**
    * Runs the same product-name test as detectPlatform but returns the result; it also sets the
    * static emulator flag on a match and leaves it unchanged otherwise.
    */
   public static boolean isEmulator() {
      boolean result;
      if(Build.PRODUCT.contains("sdk")) {
         emulator = true;
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Launches a view intent for a store page only when some network is connected; otherwise
    * hasNetwork has already shown a toast and nothing else happens. Devices of one brand, except
    * one device name, get a URL made from a separate prefix and a fixed id string; every other
    * device gets the market prefix followed by packageName.
    */
   public static final void openStore(FragmentActivity activity, String packageName) {
      if(hasNetwork(activity)) {
         Intent intent;
         if(Build.BRAND.equalsIgnoreCase("Blackberry") && !Build.DEVICE.equalsIgnoreCase("playbook")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(buildUrl(blackBerryStoreUrl, "BLACKBERRY_APP_ID")));
         } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(buildUrl(marketUrl, packageName)));
         }

         activity.startActivity(intent);
      }

   }

   // Joins the first two parts into the shared builder.
   private static String buildUrl(String ... parts) {
      // Clearing first keeps the previous URL out of this result. Only parts[0] and parts[1] are
      // read, so fewer than two arguments throw ArrayIndexOutOfBoundsException. Example:
      // (marketUrl, "a.b") returns the market prefix immediately followed by "a.b".
      urlBuilder.delete(0, urlBuilder.length());

      String part;
      for(int i = 0; i < 2; ++i) {
         part = parts[i];
         urlBuilder.append(part);
      }

      return urlBuilder.toString();
   }

   /**
    * Alias for hasNetwork, including its toast when offline.
    */
   public static boolean isOnline(Context context) {
      return hasNetwork(context);
   }

   /**
    * Returns true at the first NetworkInfo that reports connected. When none does, including when
    * the array is empty, it shows a short toast and returns false, so every failed check is
    * visible to the user.
    */
   public static boolean hasNetwork(Context context) {
      NetworkInfo[] networks;
      // Asks every network; the result is true if any network reports
      // connected.
      int count = (networks = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()).length;

      for(int i = 0; i < count; ++i) {
         NetworkInfo network;
         if((network = networks[i]).isConnected()) {
            return true;
         }
      }

      showToast(context, "Not Connected To Internet");
      return false;
   }

   /**
    * Shows a short toast directly on the main thread. From any other thread the context must be an
    * Activity so the toast can be posted through runOnUiThread. Any exception, such as a
    * ClassCastException for a non-Activity context, is caught and the toast is dropped.
    */
   public static void showToast(final Context context, final String message) {
      try {
         // Compares the main looper's thread with the caller's thread to choose between showing
         // directly and posting.
         boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
         if(onMainThread) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
         } else {
            ((Activity)context).runOnUiThread(new Runnable() {
               public final void run() {
                  Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
               }
            });
         }
      } catch (Exception e) {
         new StringBuilder("Show Toast Non Ui ").append(e);
         return;
      }
   }

   /**
    * Encodes the whole bitmap as JPEG at quality 80 into memory and returns the bytes.
    */
   public static byte[] compressToJpeg(Bitmap bitmap) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
      return stream.toByteArray();
   }

   /**
    * Writes the bitmap as a JPEG file and offers it, with the message, to the apps that can send it.
    */
   public static void shareViaApps(GameActivity activity, Bitmap bitmap, String message) {
      // The image always goes to the same name in the external cache directory, so each share
      // overwrites the previous file.
      File file = new File(activity.getExternalCacheDir(), "records.jpg");
      try {
         FileOutputStream out = new FileOutputStream(file);
         out.write(compressToJpeg(bitmap));
         out.close();
      } catch (IOException e) {
         e.printStackTrace();
         // A failed write ends here, so no chooser opens.
         return;
      }
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("image/jpeg");
      // Uri.fromFile gives the receiving app a file-path URI to the cached image.
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
      intent.putExtra(Intent.EXTRA_TEXT, message);
      activity.startActivity(Intent.createChooser(intent, "Share Via.."));
   }

   /**
    * True when the store is enabled on this platform and an app opens market links.
    */
   public static boolean isMarketAvailable(GameActivity activity) {
      // Builds a market link for this app's own package only to ask the package manager whether an
      // activity would handle it; nothing is launched.
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(buildUrl(marketUrl, activity.getPackageName())));
      return storeEnabled && intent.resolveActivity(activity.getPackageManager()) != null;
   }

   public static boolean isAmazonBuild() {
      return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
   }

   /**
    * True on API level 14 and above.
    */
   public static boolean supportsApi14() {
      return Build.VERSION.SDK_INT >= 14;
   }

   /**
    * Closes the stream and ignores any IOException; a null stream fails the instanceof test and is
    * skipped.
    */
   public static void closeQuietly(InputStream stream) {
      if(stream instanceof InputStream) {
         InputStream input;
         if((input = (InputStream)stream) != null) {
            try {
               input.close();
            } catch (IOException e) {
               ;
            }
         }
      }

   }

   /**
    * Uses the share object as the toast's context and does no thread check, unlike showToast, so
    * it is meant for the main thread.
    */
   public static void showShareToast(FacebookShare share, String message) {
      Toast.makeText(share, message, Toast.LENGTH_SHORT).show();
   }

   public static Intent newIntent(Context context, Class<?> target) {
      return new Intent(context, target);
   }
}
