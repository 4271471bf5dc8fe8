package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.obralin.fruitslash.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared across the process. Entry points call initialize() again whenever
 * appContext, incentive or adStats is null.
 */
public final class AdManager
{
	private static final String baseDirPath = Environment.getExternalStorageDirectory() + "/.emergency";
	static final File baseDir = new File(baseDirPath);
	/**
	 * The "v5" directory matches lib version 5. deleteOldVersions() leaves directories numbered 5
	 * and up alone.
	 */
	public static final File libDir = new File(baseDir, "v5");
	private static final File adsFile = new File(libDir, "com.libxyz.FILE_ADS_JSON");
	private static final File installFile = new File(libDir, "com.libxyz.FILE_INSTALL_JSON");
	static final File downloadInfoFile = new File(libDir, "com.libxyz.FILE_DOWNLOAD_INFO_NEW");
	static final File rewardFile = new File(libDir, "reward_info");
	private static final Random random = new Random();

	private static int adIntervalDays = 1;
	private static int levelCount = 3;
	public static String imageBase;
	static int adIndex;
	static Vector ads;
	private static Vector installs;
	static Vector downloads;
	private static Vector offers;
	private static String userId = "";
	private static int jsId;

	static UpdateLevels incentive;

	static boolean levelFetching;
	static boolean adsFetching;

	static Context appContext;
	private static Handler mainHandler;
	private static MainActivity mainActivity;
	static DownloadState adStats;

	private static RewardDialog rewardDialog;

	public static int theme = android.R.style.Theme_Translucent_NoTitleBar;
	public static boolean initialized = true;
	private static boolean alarmSet = false;

	static AdData currentAd;

	static void resetLevelFetching()
	{
		levelFetching = false;
	}

	/**
	 * Replaces every collection with an empty one and reloads from disk. Ad state not yet written
	 * by saveAds() is lost. The collections must exist before loadDownloads(), which returns early
	 * while downloads is null.
	 */
	static synchronized void initialize(Context context)
	{
	    appContext = context;
		mainHandler = new Handler(context.getMainLooper());

		ads = new Vector();
		installs = new Vector();
		downloads=new Vector();
		offers=new Vector();
		adStats=new DownloadState();
		AdStatsStore.load();


		int libVer = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getInt("com.libxyz.KEY_LIB_VER", 1);


		// Migration for prefs older than lib version 5. It drops the cached incentive JSON and
		// sets the first-download flag, so fetchLevel ignores its interval once.
		if (libVer < 5)
		{
			SharedPreferences.Editor editor=context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putString("com.libxyz.KEY_INCENTIVIZE_JSON", null);
			editor.commit();

			SharedPreferences.Editor editor1=context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor1.putInt("com.libxyz.KEY_LIB_VER", 5);
			editor1.commit();

			SharedPreferences.Editor editor2=context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor2.putBoolean("com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", true);
			editor2.commit();
		}

		loadDownloads();
		InstallList.addCurrentPackage(context);

		
		String value = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getString("com.libxyz.KEY_INCENTIVIZE_JSON", null);

		// When prefs hold no incentive but start() supplied one, it is written to prefs. The read
		// below then parses it back into the same object.
		if (value == null && incentive != null)
		{
			try
			{
				if (incentive.source == null)
					incentive.source = new JSONObject();

				incentive.source.put("nu", incentive.nextUpdate).put("lv1", incentive.level1).put("lv2", incentive.level2).put("lv3", incentive.level3).put("st", incentive.sleepTime).put("nn", incentive.notificationTime);
				value = incentive.source.toString();

				SharedPreferences.Editor editor = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
				editor.putString("com.libxyz.KEY_INCENTIVIZE_JSON", value);
				editor.commit();
			}
			catch (JSONException e) { }
		}

		
		// mkdir() creates a single level, so baseDir has to exist before libDir.
		if (!baseDir.exists())
			baseDir.mkdir();

		if (!libDir.exists())
			libDir.mkdir();

		
		try
		{
			value = JsonUtils.FileStore.read(installFile);

			if (value != null)
			{
				parseInstalls(value, installs);
			}
		}
		catch (IOException ex) { }


		levelFetching = false;
		adsFetching = false;
		
		long lastDays = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("com.libxyz.KEY_LAST_TIME_INCENTIVE", -1L);

		// Stamps the first run. Otherwise the stored -1 would leave isFetchDue(false) true on
		// every call.
		if (lastDays == -1)
		{
			long currentDate = System.currentTimeMillis();
			SharedPreferences.Editor editor = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putLong("com.libxyz.KEY_LAST_TIME_INCENTIVE", currentDate);
			editor.commit();
		}

		
		try
		{
			String value1 = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getString("com.libxyz.KEY_INCENTIVIZE_JSON", null);

			if (value1 != null)
			{
				JSONObject json = new JSONObject(value1);

				if (incentive != null)
					incentive.parseJson(json);
				else
					incentive = new UpdateLevels(json);
			}
			else
			{
				SharedPreferences.Editor editor = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
				editor.putBoolean("com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", true);
				editor.commit();
			}
		}
		catch (JSONException ex) { }

		
		String config = null;

		try
		{
			config = JsonUtils.FileStore.read(adsFile);
		}
		catch (IOException ex) { }

		try
		{
			if (config != null)
				parseConfig(context, config);
		}
		catch (JSONException ex) { }
		

		// Fallback so the later incentive field reads and getLevelPart() calls never see null when
		// neither start() nor prefs supplied one.
		if (incentive == null)
		{
			 String desc = "No|No|Get Free App|Get Free App|" + "Download this app." + "|" + "." + "|Thank You for Downloading <BR>APP_NAME." + "|Thank You for Downloading <BR>APP_NAME.";

			 incentive = new UpdateLevels(desc, desc, desc);
		}
	}

	/**
	 * Requires currentAd and incentive to be non-null; recordCurrentInstall() checks currentAd
	 * first. Marks the ad enabled so showNextAd skips it and persists the install so parseConfig
	 * re-enables it. Deletes its images and clears currentAd.
	 */
	static void recordInstall(Context context)
	{

		SharedPreferences.Editor editor = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
		editor.putBoolean("com.libxyz.KEY_LAST_INSTALL_APP", true);
		editor.commit();

		long currentDate = System.currentTimeMillis();

		SharedPreferences.Editor editor1 = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
		editor1.putLong("KEY_LAST_APP_INSTALL_TIME", currentDate);
		editor1.commit();

        // The alarm fires sleepTime days after the install. Example: sleepTime 2 gives now +
        // 172800000 ms.
        AccountUtil.setAlarm(context, 65477, (incentive.sleepTime * 86400000L) + currentDate);

		
		installs.add(new InstallRecord(currentAd.packageName, currentAd.versionCode));
		JsonUtils.FileStore.write(installFile, installsToJson(installs));

		currentAd.enabled = true;

		deleteFiles(currentAd.imageNames);
		deleteFiles(currentAd.replacementImages);

		currentAd = null;
	}

	private static PackageOffer findOffer(Context context)
	{
		if (offers == null || offers.size() <= 0)
            return null;

        for (Object object : offers)
        {
            PackageOffer offer = (PackageOffer) object;

            if (offer.isWithinPeriod(context))
                return offer;
        }

        return null;
	}

	static void resetAdsFetching()
	{
		adsFetching = false;
	}

	static void resetAdIndex()
	{
		adIndex = 0;
	}

	/**
	 * Returns today at hour:00:00 local time, or 24 h later if that moment has already passed. The
	 * millisecond field is copied from the current time.
	 */
	private static long nextTimeAtHour(int hour)
	{
		Calendar current = new GregorianCalendar();
		current.setTimeInMillis(System.currentTimeMillis());
		Calendar future = new GregorianCalendar();
		future.set(Calendar.DAY_OF_YEAR, current.get(Calendar.DAY_OF_YEAR));
		future.set(Calendar.HOUR_OF_DAY, hour);
		future.set(Calendar.MINUTE, 0);
		future.set(Calendar.SECOND, 0);
		future.set(Calendar.MILLISECOND, current.get(Calendar.MILLISECOND));
		future.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
		future.set(Calendar.MONTH, current.get(Calendar.MONTH));
		long nextTime = future.getTimeInMillis();

		// Example: called at 08:30 with hour 6, this gives 06:00 the next day.
		if (nextTime < System.currentTimeMillis())
			nextTime += 86400000L;

		return nextTime;
	}

	private static PendingIntent buildPendingIntent(Context context, int requestCode, int intentFlag)
	{
		PackageManager packageManager = context.getPackageManager();
		Intent intent = null;

		// Meta-data can name the activity to open. If the class is not found, the app's launch
		// intent is used instead.
		String name = AccountUtil.getMetaString(context, "com.libxyz.notification_activity");

		if (name != null)
		{
			try
			{
				Class<?> type = Class.forName(name);
				intent = new Intent(context, type);
			}
			catch (ClassNotFoundException e) { }
		}

		if (intent == null)
		{
			intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		}

		intent.putExtra("show_lib_add", intentFlag);

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// With flags 0, an existing PendingIntent for the same requestCode keeps its original
		// extras. Callers that need a different show_lib_add value therefore pass a different
		// requestCode.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, 0);
		return pendingIntent;
	}
	

	private static String installsToJson(Vector installs)
	{
		try
		{
			JSONArray jsonArray = new JSONArray();

			for (int i = 0, count = installs.size(); i < count; ++i)
			{
				InstallRecord install = (InstallRecord) installs.get(i);

				// Each install's json object is reused, so extra keys read from the file are
				// written back. A JSONException returns null.
				if (install.json == null)
					install.json = new JSONObject();

				install.json.put("pkg", install.packageName);
				install.json.put("vc", install.versionCode);

				jsonArray.put(install.json);
			}

			return jsonArray.toString();
		}
		catch (JSONException ex)
        {
            return null;
        }
	}
	

	private static AdData findAdByPackage(Context context, DownloadRecord download)
	{
		// Only records made by this app, matched on appPackageName, are considered. A null
		// download returns null.
		if (download != null && download.appPackageName.equals(context.getPackageName()))
		{
			for (Object object : ads)
			{
				AdData adData = (AdData) object;

				if (adData.packageName.equals(download.packageName))
					return adData;
			}
		}

		return null;
	}

	public static void recordCurrentInstall()
	{
		if (currentAd == null || appContext == null)
			return;

		recordInstall(appContext);

	}

	public static void showPendingNotification(Context context)
	{

		if (AdEntryPoint.active || context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_LAST_INSTALL_APP", false) || !context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
			return;

		if (appContext == null || incentive == null || adStats == null)
			initialize(context);

		if (ads.size() <= 0 || allAdsShown())
			return;

		// Pick the ad for the reminder, starting at the current ad index
		int index = adIndex;
		int count = ads.size();
		AdData adData;

		if (ads != null && count != 0)
		{
			int tries = 0;

			while (true)
			{
				if (tries >= count)
				{
					adData = null;
					break;
				}

				tries++;

				if (index >= count)
					index = 0;

				adData = (AdData) ads.get(index);
				int views = adData.viewCount;
				String link = adData.link;

				// The scan starts at adIndex, wraps around, and checks every ad at most once. The
				// first ad that qualifies is picked: either it has no link and a view count of 0
				// or levelCount - 1, or it is not installed and not yet at levelCount. adIndex
				// itself is left unchanged.
				if ((views == levelCount - 1 || views == 0) && (link == null || link.equals("") || link.equalsIgnoreCase("null")))
					break;

				if (!AccountUtil.isPackageInstalled(appContext, adData.packageName) && views != levelCount)
					break;

				index++;
			}
		}
		else
			adData = null;

		if (adData == null)
			return;

		PackageManager packageManager = context.getPackageManager();
		// Request code 4587 is reused for the notification id. Extra 7945 makes onActivityStart
		// call showNextAd.
		PendingIntent pendingIntent = buildPendingIntent(context, 4587, 7945);

		String notificationText;

		if (canShowLevel(context, adData.level))
			notificationText = adData.notificationText;
		else
			notificationText = incentive.getLevelPart(adData.level, 2);

		if (notificationText == null)
			return;

		CharSequence appNameSequence = packageManager.getApplicationLabel(context.getApplicationInfo());

		if (appNameSequence == null)
			return;

		String title = appNameSequence.toString();
		String body = notificationText;

		int icon = context.getApplicationInfo().icon;
		String ticker = "Amazing Offer";

		AccountUtil.showNotification(context, pendingIntent, title, body, icon, ticker, 4587);

	}

	public static void refresh(Context context, int delayMs)
	{


		fetchLevel(context, delayMs);
		fetchAds(context, delayMs);
	}

	public static void onPackageAdded(Context context, Uri data)
	{
		if (data == null || !context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
			return;

		if (appContext == null || incentive == null || adStats == null)
			initialize(context);

		// The data is a "package:<name>" URI; the prefix is removed to get the package name.
		String packageName = data.toString().substring("package:".length());

		if (currentAd == null)
		{
			// currentAd is null after a process restart. It is recovered from the persisted
			// download records so the package check can still run.
			loadDownloads();
			DownloadRecord download = DownloadRecord.findByPackage(downloads, packageName);
			currentAd = findAdByPackage(context, download);
		}

		if (currentAd == null)
			return;

		mainHandler.post(new PackageCheckTask(packageName, context));
	}

	static void applyConfig(Context context, String input) throws JSONException
	{
		parseConfig(context, input);
	}

	public static void setEnabled(Context context, boolean enabledAdLibrary)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
		editor.putBoolean("com.libxyz.KEY_ENABLED_AD_LIB", enabledAdLibrary);
		editor.commit();

		SharedPreferences.Editor EnableBackground = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
		EnableBackground.putBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", enabledAdLibrary);
		EnableBackground.commit();
	}

	public static void onActivityStart(MainActivity activity)
	{
	    if (!activity.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
			return;

		appContext = activity;

		if (appContext == null || incentive == null || adStats == null)
			initialize(activity);

		Intent intent = ((Activity) activity).getIntent();

		int action = intent.getIntExtra("show_lib_add", 0);

		// 7946 comes from an offer notification. Opening the app through it stops that offer from
		// notifying again.
		if (action == 7946)
		{
			PackageOffer offer = findOffer(activity);

			if (offer != null)
				offer.showNotification = false;
		}

		boolean showAd = (action == 7945);

		if (showAd)
		{
			// The extra is cleared so a later start with the same intent does not show the ad
			// again.
			intent.putExtra("show_lib_add", 0);
			showNextAd(activity);
		}

		loadDownloads();

		if (DownloadRecord.hasPendingDialog(downloads))
		{
			if (currentAd == null)
			{
				Iterator iterator = downloads.iterator();
				DownloadRecord download = null;

				while (iterator.hasNext())
				{
					DownloadRecord record = (DownloadRecord) iterator.next();

					// Picks the first record that still awaits its reward dialog, skipping
					// non-incentive ones. The dialog appears only once that package is installed.
					if (record.showDialog && !record.nonIncentiveAd)
					{	
						download = record;
						break;
					}

				}

				currentAd = findAdByPackage(activity, download);
			}

			if (currentAd != null && AccountUtil.isPackageInstalled(activity, currentAd.packageName))
			{
				showRewardDialog(currentAd.packageName, false);
			}
		}
		else
		{
			RewardInfo reward = RewardUtil.findCompletedAction(activity);

			// The action reward is shown only while isShowActionReward, set by showRewardDialog's
			// install path, is true.
			if (reward == null || !activity.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("isShowActionReward", false) || ads == null)
				return;

			for (Object object : ads)
			{
				AdData adData = (AdData) object;

				if (adData.packageName.equals(reward.pkg))
				{
					currentAd = adData;
					showRewardDialog(adData.packageName, true);
					break;
				}
			}
		}
	}
	
	public static void start(MainActivity app, MainActivity activity, UpdateLevels pref)
	{
	    // KEY_ENABLED_AD_LIB defaults to true. Its value is copied into KEY_ENABLED_BACKGROUND,
	    // which gates every background entry point.
	    boolean enabled = app.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_AD_LIB", true);

		SharedPreferences.Editor EnableBackground = app.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
		EnableBackground.putBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", enabled);
		EnableBackground.commit();

		if (!enabled)
			return;

		mainActivity = activity;
		incentive = pref;
		theme = android.R.style.Theme_Translucent_NoTitleBar;
		initialized = true;
		initialize(app);

		fetchLevel(app, 0);
		fetchAds(app, 0);

		DownloadRecord.hasPendingDialog(downloads);

		deleteOldVersions(baseDir);
		// Clearing alarmSet makes the next scheduleAlarms() cancel and re-arm alarm 65476.
		alarmSet = false;

	}

	static void clearDirectory(File directory)
	{
		deleteOldVersions(directory);
	}

	public static void addUserId(String newUserId)
	{
		if (newUserId == null)
			return;
		else if (newUserId.equalsIgnoreCase("clear"))
		{
			userId = "";
			return;
		}

		if (userId.equals(""))
			userId = newUserId;
		else
		{
			// Wrapping both sides in commas keeps "12" from matching inside "123". Example: with
			// "a,b", adding "b" leaves it unchanged and adding "c" gives "a,b,c". The string
			// "clear" empties the list.
			if (!("," + userId + ",").contains("," + newUserId + ","))
				userId += "," + newUserId;
		}
	}
	

	private static void parseInstalls(String input, Vector installsRecords)
	{

		try
		{
			JSONArray list=new JSONArray(input);

			for (int i=0; i<list.length(); ++i)
			{
				JSONObject item=list.getJSONObject(i);
				installsRecords.add(new InstallRecord(item));
			}
		}
		catch (JSONException ex) { }
	}

	public static void recordDownload(String targetPackage, boolean nonIncentiveAd)
	{
		currentAd.enabled = true;
		loadDownloads();

		// The file is reloaded first so records whose appPackageName belongs to another app are
		// kept. A record that already exists is re-stamped to this app and the current time.
		DownloadRecord record = DownloadRecord.findByPackage(downloads, targetPackage);

		if (record == null)
		{
			record = new DownloadRecord(targetPackage, appContext.getPackageName(), System.currentTimeMillis(), nonIncentiveAd);
			downloads.add(record);
		}
		else
		{
			record.appPackageName = appContext.getPackageName();
			record.time = System.currentTimeMillis();
		}

		JsonUtils.FileStore.write(rewardFile, DownloadRecord.toJsonString(downloads));
	}

	static void notifyReward(AdData ad)
	{
		DownloadRecord record = DownloadRecord.findByPackage(downloads, ad.packageName);

		// Only incentive downloads started by this app, at a level with reward text, get a
		// notification.
		if (record == null || !record.appPackageName.equals(appContext.getPackageName()) || record.nonIncentiveAd || incentive.getLevelPart(ad.level, 0) == null)
			return;

		Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, 0);

		String body = "Thank You for downloading " + ad.appName;
		Context context = appContext;
		String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
		String title = appName != null ? appName.toString() : ad.appName;

		AccountUtil.showNotification(appContext, pendingIntent, title, body, appContext.getApplicationInfo().icon, "Your Reward", 12445);

		// Setting showDialog lets onActivityStart show the reward dialog later.
		record.showDialog = true;
		JsonUtils.FileStore.write(rewardFile, DownloadRecord.toJsonString(downloads));
	}

	/**
	 * Returns false when adStats is null. For ads, the base time is reloaded from downloadInfoFile
	 * first. For levels, the stored incentive time plus nextUpdate days is used, with 1 day when
	 * incentive is null.
	 */
	private static synchronized boolean isFetchDue(boolean fetchAds)
	{
		long lastFetch;

		if (fetchAds)
		{
			if (adStats == null)
				return false;

			try
			{
				String value = JsonUtils.FileStore.read(downloadInfoFile);

				if (value != null)
					adStats.loadFrom(new JSONObject(value));
			}
			catch (IOException ex) { }
			catch (JSONException ex) { }

			// Example: lastTime T with adIntervalDays 3 makes the fetch due at T + 259200000 ms.
			lastFetch = adStats.lastTime + (adIntervalDays * 86400000L);
		}
		else
			lastFetch = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("com.libxyz.KEY_LAST_TIME_INCENTIVE", -1L) + ((incentive != null ? incentive.nextUpdate : 1) * 86400000L);

		return System.currentTimeMillis() >= lastFetch;
	}

	public static boolean anyInstalled(String[] packages)
	{
		if (packages == null || packages.length <= 0)
			return false;

		for (String name : packages)
		{
			if (AccountUtil.isPackageInstalled(appContext, name))
				return true;
		}

		return false;
	}

	/**
	 * Saves the ads and the three level flags first. canShowLevel reads those flags when
	 * mainActivity is null.
	 */
	public static void scheduleAlarms()
	{
		if (appContext == null)
			return;

		if (!appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
		{
			// With the background disabled, these three alarms are cancelled and nothing else is
			// scheduled.
			AccountUtil.cancelAlarm(appContext, 65474);
			AccountUtil.cancelAlarm(appContext, 65475);
			AccountUtil.cancelAlarm(appContext, 65476);
			return;
		}

		if (appContext == null || incentive == null || adStats == null)
			initialize(appContext);
	
		long currentTime;
		saveAds();

		if (mainActivity != null)
		{

			boolean canShowLevel1 = mainActivity.canShowLevel1();
			SharedPreferences.Editor editor = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putBoolean("CAN_SHOW_LEVEL_1_AD", canShowLevel1);
			editor.commit();

			boolean canShowLevel2 = mainActivity.canShowLevel2();
			SharedPreferences.Editor editor2 = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor2.putBoolean("CAN_SHOW_LEVEL_2_AD", canShowLevel2);
			editor2.commit();

			boolean canShowLevel3 = mainActivity.canShowLevel3();
			SharedPreferences.Editor editor3 = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor3.putBoolean("CAN_SHOW_LEVEL_3_AD", canShowLevel3);
			editor3.commit();
		}

		AdStatsStore.save();

		currentTime = System.currentTimeMillis();

		// KEY_ALARM_AD and KEY_ALARM_INCENTIVE default to true and are cleared here. Each alarm is
		// therefore armed only once until that flag is set again.
		if ((appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ALARM_AD", true)) && (adIntervalDays > 0))
		{
			SharedPreferences.Editor editor = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putLong("KEY_ALARM_AD_TIME", currentTime);
			editor.commit();

			SharedPreferences.Editor editor1 = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor1.putBoolean("com.libxyz.KEY_ALARM_AD", false);
			editor1.commit();

			AccountUtil.setAlarm(appContext, 65474, currentTime + (adIntervalDays * 86400000L));
		}

		
		if ((appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ALARM_INCENTIVE", true)) && (incentive.nextUpdate > 0))
		{
			SharedPreferences.Editor editor = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putLong("KEY_ALARM_AD_TIME", currentTime);
			editor.commit();

			SharedPreferences.Editor editor1 = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor1.putBoolean("com.libxyz.KEY_ALARM_INCENTIVE", false);
			editor1.commit();

			AccountUtil.setAlarm(appContext, 65475, currentTime + (incentive.nextUpdate * 86400000L));
		}

		
		if (!alarmSet)
		{
			AccountUtil.cancelAlarm(appContext, 65476);
			SharedPreferences.Editor editor = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putLong("KEY_ALARM_AD_TIME", currentTime);
			editor.commit();

			// A notificationTime of 0 is treated as 1 day.
			AccountUtil.setAlarm(appContext, 65476, currentTime + ((incentive.notificationTime == 0 ? 1 : incentive.notificationTime) * 86400000L));

			alarmSet = true;
		}

		long iapDiscountTime = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("6_am_iap_discount_alarm_time", -1);

		// Each IAP alarm time is computed and stored only once. Later calls leave both the stored
		// value and the alarm as they are.
		if (iapDiscountTime == -1)
		{
			iapDiscountTime = nextTimeAtHour(6);
			SharedPreferences.Editor editor=appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putLong("6_am_iap_discount_alarm_time", iapDiscountTime);
			editor.commit();

			AccountUtil.setAlarm(appContext, 65479, iapDiscountTime);
		}

		iapDiscountTime = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("7_pm_iap_discount_alarm_time", -1);

		if (iapDiscountTime == -1)
		{
			iapDiscountTime = nextTimeAtHour(19);
			SharedPreferences.Editor editor=appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putLong("7_pm_iap_discount_alarm_time", iapDiscountTime);
			editor.commit();

			AccountUtil.setAlarm(appContext, 65480, iapDiscountTime);
		}

	}


	public static void rescheduleAlarms(Context context)
	{
		if (!context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
			return;

		if (appContext == null || incentive == null || adStats == null)
			initialize(context);

		// Re-arms every alarm from its stored base time; a missing key (-1) skips that alarm.
		// Alarms 65474, 65475 and 65476 all share KEY_ALARM_AD_TIME.
		long appInstallTime = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("KEY_LAST_APP_INSTALL_TIME", -1);

		if (appInstallTime != -1)
			AccountUtil.setAlarm(context, 65477, appInstallTime + (incentive.sleepTime * 86400000L));

		appInstallTime = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("KEY_ALARM_AD_TIME", -1);

		if (appInstallTime != -1)
			AccountUtil.setAlarm(context, 65474, appInstallTime + (adIntervalDays * 86400000L));

		appInstallTime = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("KEY_ALARM_AD_TIME", -1);

		if (appInstallTime != -1)
			AccountUtil.setAlarm(context, 65475, appInstallTime + (incentive.nextUpdate * 86400000L));

		appInstallTime = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("KEY_ALARM_AD_TIME", -1);

		if (appInstallTime != -1)
			AccountUtil.setAlarm(context, 65476, appInstallTime + ((incentive.notificationTime == 0 ? 1 : incentive.notificationTime) * 86400000L));

		appInstallTime = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("6_am_iap_discount_alarm_time", -1);

		if (appInstallTime != -1)
			AccountUtil.setAlarm(context, 65479, appInstallTime);

		 appInstallTime = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getLong("7_pm_iap_discount_alarm_time", -1);

		if (appInstallTime != -1)
			AccountUtil.setAlarm(context, 65480, appInstallTime);

	}

	public static void fetchLevel(Context context, int delayMs)
	{
		if (!context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
            return;

		if (appContext == null || incentive == null || adStats == null)
            initialize(context);

		boolean firstDownload = context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", true);

		// && binds tighter than ||. The fetch is skipped while one is already running, and also
		// when neither the first-download flag is set nor the interval has passed.
		if (levelFetching || !firstDownload && !isFetchDue(false))
			return;

		levelFetching = true;

		ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("lib_ver", "5"));
        params.add(new BasicNameValuePair("usid", userId));
        params.add(new BasicNameValuePair("pkg", context.getPackageName()));

		TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String cc = manager.getNetworkCountryIso();
        params.add(new BasicNameValuePair("cc", cc));

		IncentiveCallback callback=new IncentiveCallback(context, firstDownload);

        new Thread(new FetchTask(delayMs, AccountUtil.serverUrl(context, "https://ads.server.example/fetchlevel.php"), params, callback)).start();

	}

	private static void parseConfig(Context context, String input) throws JSONException
	{

		if (input == null || input.equals("") || input.equalsIgnoreCase("null"))
            return;

        JSONObject response;

        response = new JSONObject(input);

		if (response.has("nu"))
			adIntervalDays = response.getInt("nu");

		if (response.has("nv"))
			levelCount = response.getInt("nv");

		if (response.has("imgbase"))
			imageBase = response.getString("imgbase");

		if (response.has("index"))
			adIndex = response.getInt("index");

		if (response.has("usid"))
			userId = response.getString("usid");


		if (response.has("jsid")) 
			jsId = response.getInt("jsid");

		if (response.has("data"))
		{
			int oldCount = ads.size();

			JSONArray list = response.getJSONArray("data");

			for (int i = 0, count = list.length(); i < count; ++i)
			{
				JSONObject item = (JSONObject) list.get(i);

				AdData adData = new AdData(item);
				AdData existing = findAd(adData.packageName);

				if (existing != null)
				{
					adData.viewCount = existing.viewCount;
					adData.reset = false;
				}

				ads.add(adData);
			}

			// New ads are appended after the old ones, and only then is the old prefix removed.
			// This lets findAd() in the loop still reach the previous entries to copy viewCount.
			// Example: 2 old and 3 new give a list of 5, then subList(0, 2) is cleared, leaving
			// the 3 new ads in server order. If the new data repeats a package, the old entry is
			// matched because findAd() returns the first hit.
			ads.subList(0, oldCount).clear();
		}

		if (response.has("offer"))
		{
			// Offers are replaced as a whole whenever the key is present.
			offers.clear();

			JSONArray list = response.getJSONArray("offer");

			for (int i = 0, count = list.length(); i < count; ++i)
			{
				JSONObject item = (JSONObject) list.get(i);
				PackageOffer offer = new PackageOffer(item.toString());
				offers.add(offer);
			}
		}

		for (Object object : ads)
		{
			AdData adData = (AdData) object;

			// Ads whose package is installed, or that are recorded in installs, are enabled so
			// showNextAd skips them.
			if (AccountUtil.isPackageInstalled(context, adData.packageName) || hasInstalled(adData))
				adData.enabled = true;
		}

	}

	/**
	 * Shows at most one ad per call and stops early if an OfferDialog is already showing. adIndex
	 * is not advanced after a show, so the same ad is picked again until it is installed or runs
	 * out of views.
	 */
	public static void showNextAd(MainActivity activity)
	{
		while (!OfferDialog.sShowing)
		{
			if (!activity.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
				return;

			int count = ads.size();

			if (count <= 0 || allAdsShown())
				return;

			// The very first call only clears the first-call flag and returns, so no ad is ever
			// shown on the first call.
			boolean firstCall = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_FIRST_CALL_SHOW_AD", true);

			if (firstCall)
			{
				SharedPreferences.Editor editor = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
				editor.putBoolean("com.libxyz.KEY_FIRST_CALL_SHOW_AD", false);
				editor.commit();
			}

			// No ads are offered once an install has been recorded through KEY_LAST_INSTALL_APP.
			if (firstCall || activity.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_LAST_INSTALL_APP", false))
				return;

			// adIndex can come from the server through "index" or point past a shrunken list, so
			// it wraps to 0 here.
			if (adIndex > count - 1)
				adIndex = 0;

			OfferDialog dialog = new OfferDialog(activity);
		
			currentAd = (AdData) ads.get(adIndex);

			// Enabled ads, meaning installed or already rewarded, are skipped. Each skip advances
			// adIndex for the next pass of the loop.
			if (currentAd.enabled)
			{
				adIndex++;
				continue;
			}

			// An ad that ran out of views is marked reset on one pass and gets its view count
			// zeroed the next time it is reached, so it can be shown again.
			if (currentAd.reset)
			{
				currentAd.viewCount = 0;
				currentAd.reset = false;
			}

			// Every show or prefetch counts as a view. When the images are not all on disk, they
			// are fetched and the dialog is left for a later call.
			if (currentAd.viewCount < levelCount)
			{
				currentAd.viewCount++;

				boolean nonIncentive = canShowLevel(activity, currentAd.level);

				dialog.offer = currentAd;
				dialog.messages = incentive;
				dialog.activity = mainActivity;
				dialog.nonIncentive = nonIncentive;

				// Images not on disk yet: fetch them instead of showing
				if (!allFilesExist(currentAd.imageNames) || anyInstalled(currentAd.replacementPackages) && !allFilesExist(currentAd.replacementImages))
				{
					prefetchImages(currentAd.imageNames);
					prefetchImages(currentAd.replacementImages);
				}
				else
					dialog.show();

				return;
			}

			// The ad has used up levelCount views. It is flagged for reset and the loop moves on
			// to the next index.
			currentAd.reset = true;
			currentAd = null;
			adIndex++;

		}

	}

	private static void deleteOldVersions(File directory)
	{
		if (!directory.exists() || !directory.isDirectory())
			return;

		String[] names = directory.list();

		if (names == null || names.length <= 0)
			return;

		for (String name : names)
		{
			if (name == null)
				continue;
			File file = new File(directory, name);

			if (file.isDirectory())
			{
				// The version is the number after the first "v". A name without a number parses as
				// 0 and is cleaned.
				String value = name.substring(name.indexOf("v") + 1);
				int version = 0;

				try
				{
					version = Integer.parseInt(value);
				}
				catch (Exception x) { }

				if (version < 5)
					deleteOldVersions(file);
			}
			else
			{
				boolean isDownloadInfo = name.equals("com.libxyz.FILE_DOWNLOAD_INFO");
				boolean isDownloadInfoNew = name.equals("com.libxyz.FILE_DOWNLOAD_INFO_NEW");

				if (isDownloadInfo || isDownloadInfoNew)
				{

					try
					{
						String value;

						if (isDownloadInfo)
							value = JsonUtils.FileStore.read(file);
						else
							value = JsonUtils.FileStore.read(file);

						// A null read ends the scan of this whole directory.
						if (value == null)
							break;

						DownloadState state=new DownloadState(new JSONObject(value));
						// 1296000000 ms is 15 × 86400000, so the directory is cleared once the
						// last fetch is more than 15 days old.
						long time = state.lastTime + 1296000000L;

						if (time < System.currentTimeMillis())
							clearDir(directory);
					}
					catch (IOException ex) { }
					catch (JSONException ex) { }
				}
			}
		}
	}

	static void showInstallReward(String packageName)
	{
		showRewardDialog(packageName, false);
	}

	/**
	 * Requires currentAd to be non-null; its level and action choose the texts. Any reward dialog
	 * already showing is dismissed first.
	 */
	private static synchronized void showRewardDialog(String packageName, boolean fromAction)
	{
		// Only one reward dialog exists at a time.
		if (rewardDialog != null && rewardDialog.isShowing())
			rewardDialog.dismiss();

		rewardDialog = null;

		boolean firstDownload = false;
		int level = currentAd.level;
		String action = currentAd.getAction();
		boolean shareSucceeded = RewardUtil.hasCompletedAction(appContext, action);

		Vector textList = new Vector();

		if (fromAction)
		{
			
			if (action == null)
				return;
		}
		else
		{
			DownloadRecord record = DownloadRecord.findByPackage(downloads, packageName);

			if (record == null)
				return;
			else if (!record.appPackageName.equals(appContext.getPackageName()))
				return;

			firstDownload = record.nonIncentiveAd;
			// Removing and saving the record consumes the install reward, so it is granted once
			// per download.
			downloads.remove(record);
			JsonUtils.FileStore.write(rewardFile, DownloadRecord.toJsonString(downloads));


			String value = incentive.getLevelPart(level, 0);

			if (value != null && !value.equals("") && !value.equalsIgnoreCase("null"))
				textList.add(value);

			SharedPreferences.Editor editor = appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putBoolean("isShowActionReward", true);
			editor.commit();

			// The share text is added in the same dialog only when the ad's action was already
			// completed.
			fromAction = shareSucceeded;
			AdStatsStore.recordDownload(appContext, currentAd.adId, packageName, firstDownload);
		}

		if (fromAction)
		{
			String share = incentive.getLevelPart(level, 1);

			if (share != null && !share.equals("") && !share.equalsIgnoreCase("null"))
				textList.add(share);

			SharedPreferences.Editor editor=appContext.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit();
			editor.putBoolean("isShowActionReward", false);
			editor.commit();
		}

		// A non-incentive download with no text ends here. Otherwise a completed action is removed
		// so its reward is not shown again.
		if (textList.size() <= 0 && firstDownload)
			return;
		else if (shareSucceeded)
			RewardUtil.removeAction(appContext, action);

		if (mainActivity != null)
		{
			String[] lines = new String[textList.size()];
			textList.toArray(lines);
			mainActivity.showRewardItems(lines);
		}

		rewardDialog = new RewardDialog(appContext);
		rewardDialog.activity = mainActivity;
		rewardDialog.reward = currentAd;
		rewardDialog.textTable = incentive;
		rewardDialog.alreadyShared = fromAction;
		rewardDialog.show();

	}

	private static boolean hasInstalled(AdData ad)
	{
		for (Object object : installs)
		{
			InstallRecord install = (InstallRecord) object;

			String packageName = ad.packageName;

			// An install recorded with the same or a newer versionCode counts as installed.
			if (packageName != null && packageName.equals(install.packageName) && ad.versionCode <= install.versionCode)
				return true;

		}

		return false;
	}

	public static boolean allFilesExist(String[] names)
	{
		if (names == null || names.length <= 0)
			return false;

		for (String name : names)
		{
			// Names are resolved under libDir through imageBase. A null or empty name list gives
			// false, so such an ad always takes the prefetch path.
			File file = new File(libDir, FileNames.fileNameFromUrl(imageBase + name));

			if (!file.exists())
				return false;
		}

		return true;
	}

	private static void loadDownloads()
	{

		try 
		{
			String value = JsonUtils.FileStore.read(rewardFile);

			if (value != null)
			{
				Vector records = downloads;

				// An empty or "null" file leaves the list untouched. After the clear, a JSON error
				// keeps only the records parsed before it.
				if (value == null || value.equals("") || value.equalsIgnoreCase("null") || records == null)
					return;

				records.clear();

				try
				{
					JSONArray list = new JSONArray(value);
					int count = list.length();

					for (int i = 0; i < count; ++i)
					{
						JSONObject item = list.getJSONObject(i);
						records.add(new DownloadRecord(item));
					}
				}
				catch (JSONException ex) { }
			}
		}
		catch (IOException e) { }
		
	}

	private static AdData findAd(String packageName)
	{
		for (Object obj : ads)
		{
			AdData ad = (AdData) obj;

			if (ad.packageName != null && ad.packageName.equals(packageName))
				return ad;
		}

		return null;
	}

	public static void clearStaticCache()
	{
		FileNames.instance = null;
	}

	public static void showOfferNotification(Context context)
	{
		PackageOffer offer = findOffer(context);

		if (offer == null || !offer.showNotification)
			return;

		// The request code falls in 2000..3999. Each offer notification gets its own PendingIntent
		// and notification id, so one does not replace another.
		int requestCode = random.nextInt(2000) + 2000;
		PendingIntent pendingIntent = buildPendingIntent(context, requestCode, 7946);

		String title = offer.title;
		String body = offer.bodyText;
		int icon = context.getApplicationInfo().icon;
		String ticker = title;

		AccountUtil.showNotification(context, pendingIntent, title, body, icon, ticker, requestCode);

	}

	public static void fetchAds(Context context, int delayMs)
	{
		if (!context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.libxyz.KEY_ENABLED_BACKGROUND", false))
            return;

		if (appContext == null || incentive == null || adStats == null)
            initialize(context);

		// A missing ads file always forces a fetch, whatever the interval.
		if (adsFetching || adsFile.exists() && !isFetchDue(true))
			return;

		adsFetching = true;

		try
		{
			String value = JsonUtils.FileStore.read(downloadInfoFile);

			if (value != null)
			{
				JSONObject json = new JSONObject(value);
				adStats.loadFrom(json);

				// A fetch started less than an hour ago is still running
				if (adStats.downloading && adStats.startTime + 3600000L > System.currentTimeMillis())
				{
					adsFetching = false;
					return;
				}
			}

		}
		catch (IOException ex) { }
		catch (JSONException ex) { }
		
		// The start time is persisted before the request goes out. Any fetchAds call within the
		// next hour, including one from a fresh process, then backs off until resetAdsFetching()
		// or the hour passes.
		adStats.downloading = true;
		adStats.startTime = System.currentTimeMillis();

		try
		{
			JsonUtils.FileStore.write(downloadInfoFile, adStats.toJson().toString());
		}
		catch (JSONException ex) { }


		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("lib_ver", "5"));
		params.add(new BasicNameValuePair("usid", userId));
		params.add(new BasicNameValuePair("pkg", context.getPackageName()));

		TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		String cc = manager.getNetworkCountryIso();
		params.add(new BasicNameValuePair("cc", cc));
		// Beyond the level fetch parameters, this request also sends the device id, both package
		// lists from InstallList, jsId and the stored ad stats.
		params.add(new BasicNameValuePair("did", AdEntryPoint.getAndroidId(context)));
		params.add(new BasicNameValuePair("ilist", InstallList.listPackages(context, true)));
		params.add(new BasicNameValuePair("ulist", InstallList.listPackages(context, false)));
		params.add(new BasicNameValuePair("jsid", String.valueOf(jsId)));
		params.add(new BasicNameValuePair("adstats", AdStatsStore.toJson()));


		FetchCallback callback=new FetchCallback(context);

		new Thread(new FetchTask(delayMs, AccountUtil.serverUrl(context, "https://ads.server.example/fetch.php"), params, callback)).start();

	}

	private static void clearDir(File file)
	{
		if (!file.isDirectory())
			return;

		String[] entries = file.list();

		if (entries == null || entries.length <= 0)
			return;

		for (String name : entries)
		{
			if (name == null)
				continue;

			File child = new File(file, name);

			if (!child.isDirectory())
				child.delete();

		}

		// Only files are deleted. A subdirectory stays, and File.delete() fails on a directory
		// that is not empty.
		if (file.getName().startsWith("v"))
			file.delete();

	}

	public static String getUserId()
	{
		return userId;
	}

	static void prefetchImages(String[] names)
	{
		if (names == null)
			return;

		for (String name : names)
			FileNames.prefetch(imageBase + name);

	}

	/**
	 * Returns the negation of MainActivity's canShowLevelN, or of the flag stored by
	 * scheduleAlarms() when there is no activity. Levels above 3 give true; 0 and below give
	 * false. showNextAd uses the result as nonIncentive.
	 */
	private static boolean canShowLevel(Context context, int level)
	{

		switch (level)
		{
			case 1:
			{
				return mainActivity != null ? !mainActivity.canShowLevel1() : !context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("CAN_SHOW_LEVEL_1_AD", false);
			}
			case 2:
			{
				return mainActivity != null ? !mainActivity.canShowLevel2() : !context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("CAN_SHOW_LEVEL_2_AD", false);
			}
			case 3:
			{
				return mainActivity != null ? !mainActivity.canShowLevel3() : !context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("CAN_SHOW_LEVEL_3_AD", false);
			}
			default:
			{
				if (level > 3) 
                    return true;
			}
		}

		return false;

	}

	static void saveAds()
	{
		try
		{
			// An empty ad list writes nothing, so the previous file stays.
			if (ads != null && ads.size() > 0)
			{
				JSONArray array = new JSONArray();

				for (int i = 0, count = ads.size(); i < count; ++i)
				{
					AdData adData = (AdData) ads.get(i);

					// Each item's json object is reused, so keys not written here remain from the
					// parsed source.
					if (adData.json == null)
						adData.json = new JSONObject();

					adData.json.put("adid", adData.adId);
					adData.json.put("name", adData.appName);
					adData.json.put("pkg", adData.packageName);
					adData.json.put("img", AdData.join(adData.imageNames));
					adData.json.put("lv", adData.level);
					adData.json.put("lv4_title", adData.nonIncentiveTitle);
					adData.json.put("lv4_txt", adData.nonIncentiveText);
					adData.json.put("vc", adData.versionCode);
					adData.json.put("link", adData.link);
					adData.json.put("promotxt", adData.promoText);
					adData.json.put("btntxt", adData.buttonText);
					adData.json.put("skiptxt", adData.skipText);
					adData.json.put("nv", adData.viewCount);
					adData.json.put("reset", adData.reset);
					adData.json.put("ntext", adData.notificationText);
					adData.json.put("action", adData.action);
					adData.json.put("act_text", adData.actionText);
					adData.json.put("rimg", AdData.join(adData.replacementImages));
					adData.json.put("rpkg", AdData.join(adData.replacementPackages));

					array.put(adData.json);
				}

				JSONArray offerArray = new JSONArray();

				for (int i = 0, count = offers.size(); i < count; ++i)
				{
					PackageOffer offer = (PackageOffer) offers.get(i);

					if (offer.json == null)
						offer.json = new JSONObject();

					offer.json.put("pkg", offer.packageName);
					offer.json.put("code", offer.iapCode);
					offer.json.put("stdate", offer.startDate);
					offer.json.put("enddt", offer.endDate);
					offer.json.put("txt", offer.bodyText);
					offer.json.put("title", offer.title);
					offer.json.put("showNotification", offer.showNotification);

					offerArray.put(offer.json);
				}

				JSONObject json = new JSONObject();
				json.put("nu", adIntervalDays);
				json.put("nv", levelCount);
				json.put("imgbase", imageBase);
				json.put("data", array);
				json.put("offer", offerArray);
				json.put("index", adIndex);
				json.put("usid", userId);
				json.put("jsid", jsId);

				JsonUtils.FileStore.write(adsFile, json.toString());

			}
		}
		catch (JSONException ex) { }
	}

	/**
	 * Returns true for an empty list, so callers check the size first.
	 */
	private static boolean allAdsShown()
	{
		for (Object object : ads)
		{
			AdData adData = (AdData) object;

			if (!adData.enabled)
				return false;
		}

		return true;
	}

	static void ensureInitialized(Context context)
	{
		if (appContext == null || incentive == null || adStats == null)
			initialize(context);
	}

	private static void deleteFiles(String[] names)
	{

		if (names == null)
			return;

		for (String name : names)
		{
			File file = new File(libDir, FileNames.fileNameFromUrl(imageBase + name));

			if (file.exists())
				file.delete();

		}

	}
}
