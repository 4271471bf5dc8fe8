/*
 * Keeps package names in a JSON file under AdManager.libDir and reports which of them are
 * installed. Both public methods create the shared static Vector if needed and merge the file into
 * it first. addCurrentPackage adds the calling app's package once and rewrites the file;
 * listPackages joins matching names with commas.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InstallList {

	private static final File file = new File(AdManager.libDir, "all_app_list_new");

	private static Vector entries;

	public static String listPackages(Context context, boolean installed) {

		String packageNames = null;
		if (entries == null) entries = new Vector();

		loadEntries();

		for (Enumeration entryEnum = entries.elements(); entryEnum.hasMoreElements(); ) {
			AppListEntry e = (AppListEntry) entryEnum.nextElement();

			// With installed true, names that AccountUtil.isPackageInstalled finds are kept,
			// otherwise the rest; for entries a, b, c with only b missing, true gives "a,c" and
			// false gives "b".
			if (installed)
			{
				if (AccountUtil.isPackageInstalled(context, e.packageName)) {
					String previous = packageNames;
					packageNames = e.packageName;
					if (previous != null)
						packageNames = previous + "," + packageNames;
				}

			}else {
				if (!AccountUtil.isPackageInstalled(context, e.packageName)) {
					String previous = packageNames;
					packageNames = e.packageName;
					if (previous != null)
						packageNames = previous + "," + packageNames;
				}
			}
		}
		// With no match the result is an empty string, not null.
		return packageNames == null ? "" : packageNames;
	}

	@SuppressWarnings("unchecked")
	private static void loadEntries() {
		// Any read or parse failure is swallowed, leaving entries as they were.
		try {
			String txt = JsonUtils.fileStore.read(file);
			if (txt != null) {
				JSONArray array = new JSONArray(txt);
				final int count = array.length();
				for (int i = 0; i < count; i++) {
					AppListEntry e = new AppListEntry((JSONObject) array.get(i));
					// Names already held are dropped, so reloading on every call adds nothing
					// twice.
					if (!containsEntry(e)) entries.add(e);

				}
			}
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	public static void addCurrentPackage(Context context) {
		String packageName = "";
		if (entries == null) entries = new Vector();

		loadEntries();
		
		packageName = context.getPackageName();


		for (Enumeration entryEnum = entries.elements(); entryEnum.hasMoreElements(); ) {
			AppListEntry e = (AppListEntry) entryEnum.nextElement();
			// Already listed: returns without writing the file.
			if (e.packageName.equals(packageName)) {
				return;

			}
		}

		entries.add(new AppListEntry(packageName));
		try {
			JSONArray array = new JSONArray();
			for (Enumeration entryEnum = entries.elements(); entryEnum.hasMoreElements(); ) {
				AppListEntry e = (AppListEntry) entryEnum.nextElement();

				// Entries added by package name have no JSON object yet, so one is made before
				// PACKAGE_NAME is set.
				if (e.json == null) {
					e.json = new JSONObject();
				}
				e.json.put("PACKAGE_NAME", e.packageName);

				array.put(e.json);
			}

			String txt = array.toString();
			JsonUtils.fileStore.write(file, txt);
		} catch (Exception ex) {
		}


	}

	private static boolean containsEntry(AppListEntry entry) {
		if (entries != null && entries.size() > 0) {
			for (Enumeration entryEnum = entries.elements(); entryEnum.hasMoreElements(); ) {
				AppListEntry e = (AppListEntry) entryEnum.nextElement();
				if (e.packageName.equals(entry.packageName)) return true;
			}
		}
		return false;
	}

}
