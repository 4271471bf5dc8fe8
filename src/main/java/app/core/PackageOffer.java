/*
 * Parses a promotional offer from a JSON string into public fields and decides whether it applies
 * to the running app today. The constructor reads the JSON keys, then splits the two date strings
 * into day, month and year integers through parseDatePart. isWithinPeriod later compares those
 * integers with the current calendar date. If the JSON cannot be parsed, the exception is printed
 * and the remaining fields keep their defaults (null, 0 or false).
 */
package app.core;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageOffer {
	public JSONObject json;
	public String packageName;
	public String iapCode;
	public String startDate;
	public String endDate;
	public String bodyText;
	public String title;
	private String rawJson;
	private int startDay;
	private int startMonth;
	private int startYear;
	private int endDay;
	private int endMonth;
	private int endYear;
	public boolean showNotification;

	public PackageOffer(String jsonString) {
		this.rawJson = jsonString;
		try {
			this.json = new JSONObject(jsonString);
			this.packageName = JsonUtils.FileStore.getString(this.json, "pkg", null);
			this.iapCode = JsonUtils.FileStore.getString(this.json, "code", null);
			this.startDate = JsonUtils.FileStore.getString(this.json, "stdate", null);
			this.endDate = JsonUtils.FileStore.getString(this.json, "enddt", null);
			this.bodyText = JsonUtils.FileStore.getString(this.json, "txt", null);
			this.title = JsonUtils.FileStore.getString(this.json, "title", null);
			this.showNotification = JsonUtils.FileStore.getBoolean(this.json, "showNotification", true);

			// Dates are read as year-month-day separated by '-', so indexes 0, 1 and 2 give year,
			// month and day. A null or malformed date, or a missing part, yields -1 for that part.
			this.startDay = parseDatePart(this.startDate, 2);
			this.startMonth = parseDatePart(this.startDate, 1);
			this.startYear = parseDatePart(this.startDate, 0);
			this.endDay = parseDatePart(this.endDate, 2);
			this.endMonth = parseDatePart(this.endDate, 1);
			this.endYear = parseDatePart(this.endDate, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static int parseDatePart(String dateString, int index) {
		try {
			String[] parts = dateString.split("-");
			return Integer.parseInt(parts[index]);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public final String toString() {
		return "Package Name : " + this.packageName + "\nIap Code : " + this.iapCode + "\nStart Date : " + this.startDate
				+ "\nEnd Date : " + this.endDate + "\nTitle : " + this.title + "\nText : " + this.bodyText;
	}

	/**
	 * Returns false unless the offer's package name matches the running app's package name.
	 */
	public final boolean isWithinPeriod(Context context) {
		if (!context.getPackageName().equals(this.packageName)) {
			return false;
		} else {
			Calendar cal = Calendar.getInstance();
			int day = cal.get(5);
			// Calendar months count from 0, so one is added to match the 1-based month in the
			// offer dates.
			int month = cal.get(2) + 1;
			int year = cal.get(1);
			// compare as yyyymmdd so periods spanning a month or year boundary work
			int today = year * 10000 + month * 100 + day;
			int start = this.startYear * 10000 + this.startMonth * 100 + this.startDay;
			int end = this.endYear * 10000 + this.endMonth * 100 + this.endDay;
			return today >= start && today <= end;
		}
	}
}
