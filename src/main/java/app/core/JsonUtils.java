package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.json.JSONObject;

/**
 * Text files of the ad library, JSON values with defaults, and design sizes scaled to the screen.
 */
public final class JsonUtils {

	public static final FileStore fileStore = new FileStore();

	public static final class FileStore {

		/**
		 * Returns null when the file does not exist.
		 */
		public static String read(File file) throws IOException {
			if (!file.exists())
				return null;

			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;

			try {
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
			} finally {
				in.close();
			}
			// Decoded with the platform default charset, the same one write encodes with.
			return new String(out.toByteArray());
		}

		/**
		 * Overwrites the file, creating its folders; a failed write is ignored.
		 */
		public static void write(File file, String text) {
			// A null text leaves any existing file as it is.
			if (text == null)
				return;

			try {
				// file must have a parent folder, because getParentFile returns null for a bare
				// name.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(text.getBytes());
				out.close();
			} catch (IOException e) {
			}
		}

		/**
		 * The object serialised in the app's private file of that name; null when there is no such file.
		 */
		public static Object read(Context context, String name) throws IOException, ClassNotFoundException {
			if (!context.getFileStreamPath(name).exists())
				return null;

			ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		}

		public static String getString(JSONObject json, String key, String defValue) {
			return json.optString(key, defValue);
		}

		public static int getInt(JSONObject json, String key, int defValue) {
			return json.optInt(key, defValue);
		}

		public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
			return json.optBoolean(key, defValue);
		}

		public static long getLong(JSONObject json, String key) {
			// 0 when the key is missing or its value cannot be read as a number.
			return json.optLong(key, 0);
		}

		/**
		 * Screen pixels per design pixel; the design screen is 1280x768 (768x1280 in portrait).
		 */
		public static float scale(Context context) {
			// The smaller scale keeps the whole design screen on the display. For example,
			// 1920x1080 in landscape gives min(1.5, 1.40625) = 1.40625.
			return Math.min(scale(context, 1.0f), scaleHeight(context, 1.0f));
		}

		public static float scale(Context context, float width) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return width * metrics.widthPixels / (isPortrait(context) ? 768 : 1280);
		}

		public static float scaleHeight(Context context, float height) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return height * metrics.heightPixels / (isPortrait(context) ? 1280 : 768);
		}

		private static boolean isPortrait(Context context) {
			// Any orientation other than portrait, square or undefined included, counts as
			// landscape.
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}
	}
}
