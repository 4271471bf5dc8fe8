/*
 * Runnable that sleeps for an optional delay, then POSTs params as a form-encoded body to url
 * using a new DefaultHttpClient. It hands the body bytes to the callback on status 200 and calls
 * onFailure otherwise. The network call blocks whichever thread runs it.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FetchTask implements Runnable {
	private final int delayMs;
	private final ImageLoadCallback callback;
	private final String url;
	private final ArrayList params;
	
	public FetchTask(int delayMs, String url, ArrayList params, ImageLoadCallback callback) {
		this.delayMs = delayMs;
		this.callback = callback;
		this.url = url;
		this.params = params;
	}
	public final void run() {
		// An interrupt during the delay is ignored, and the request still goes ahead.
		try { if (delayMs > 0) Thread.sleep(delayMs); } catch (InterruptedException e) {}
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);
			// params goes straight to UrlEncodedFormEntity, so its elements must be name-value
			// pairs.
			request.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			
			// Only status 200 reaches onSuccess; other statuses reach onFailure.
			if(statusCode == 200) {
				HttpEntity entity = response.getEntity();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole response body is buffered in memory before the callback sees it.
				entity.writeTo(out);
				if(callback != null) callback.onSuccess(out.toByteArray());
				out.close();
			} else if(callback != null) callback.onFailure();
		} catch(ClientProtocolException cpex) {
			// Only these two exception types turn into onFailure; runtime exceptions leave run
			// with no callback. A null callback means the result is dropped.
			if(callback != null) { cpex.getMessage(); callback.onFailure(); }
		} catch(IOException ioex) {
			if(callback != null) { ioex.getMessage(); callback.onFailure(); }
		}
	}
}
