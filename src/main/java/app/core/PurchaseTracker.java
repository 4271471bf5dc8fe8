/*
 * Reports purchase events to a remote endpoint and keeps the billing objects for one host
 * activity. attach must run first: it stores the billing activity, creates a Handler on the main
 * Looper and opens a BillingSession with the key and item list. reportPurchase builds form
 * parameters describing the app, device, account, SKU and report type. It sends them from a new
 * thread through FetchTask, whose reply goes to a ResponseHandler bound to the tracker and report
 * type.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obralin.fruitslash.InAppBillingActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class PurchaseTracker 
{
	  public static PurchaseTracker instance;
	  public Handler handler;
	  public InAppBillingActivity activity;
	  public BillingSession session;
	  
	  /**
	   * Starts at -1 to mark that no request time has been recorded.
	   */
	  public long lastRequestTime=-1L;
	      
	public final void attach(Activity hostActivity, InAppBillingActivity  activity, String key, final ArrayList items) 
	{
		this.activity = activity;
		// A Handler on the main Looper lets code on any thread post work to the UI thread.
		this.handler = new Handler(Looper.getMainLooper());
		this.session = new BillingSession(hostActivity, key, items);
	}

	public static void reportPurchase(final PurchaseTracker tracker,
			Context context, final String sku, final String reportType) {		
		ArrayList params = new ArrayList();

		params.add(new BasicNameValuePair("lib_ver",
				"5"));
		params.add(new BasicNameValuePair("pkg",
				context.getPackageName()));
		params.add(new BasicNameValuePair("did", AdEntryPoint.getAndroidId(context)));
		// "phone" is the telephony service name. The country comes from the current network, so it
		// is an empty string when no network is registered.
		params.add(new BasicNameValuePair("cc", ((TelephonyManager) context
						.getSystemService("phone")).getNetworkCountryIso()));

		params.add(new BasicNameValuePair("sku", sku));

		params.add(new BasicNameValuePair("email", AccountUtil
				.getEmail(context)));

		params.add(new BasicNameValuePair("rt",
				reportType));
		params.add(new BasicNameValuePair("usid",
				AdManager.getUserId()));

		ResponseHandler responseHandler = new ResponseHandler(
				tracker, reportType);


		// The request runs on its own thread, so the caller does not wait on network I/O.
		new Thread(new FetchTask(0, AccountUtil.serverUrl(context, "https://purchases.example/iap.php"),params, responseHandler)).start();
	}
}
