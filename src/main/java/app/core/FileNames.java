package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads bitmaps from the memory cache first, then from files under AdManager.libDir, then by
 * download.
 */
public final class FileNames {
	

	BitmapCache memoryCache = new BitmapCache(this);
	public static FileNames instance;

	private Bitmap loadBitmapFromFile(File file, String fileName){
		Bitmap bitmap = null;
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(file);
			// decodeStream yields null for undecodable data, and only non-null bitmaps are cached.
			bitmap = BitmapFactory.decodeStream(fileInputStream);

			if(memoryCache != null && bitmap != null)
				memoryCache.put(fileName, bitmap);
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public static void prefetch(String fileidString) {
		// The literal text "null" is treated the same as a missing value.
		if(fileidString == null || fileidString.equals("") || fileidString.equalsIgnoreCase("null")) return;
		String fileName = fileNameFromUrl(fileidString);
		if(fileName == null || fileName.equals("") || fileName.equalsIgnoreCase("null")) return;
			
		File file = new File(AdManager.libDir, fileName);
		// An existing file skips the download. Prefetch never fills the memory cache.
		if(file.exists()) return;
		BitmapFileWriter callback = new BitmapFileWriter(file);
		new Thread(new HttpGetRunnable(callback, fileidString)).start();
	}
	/**
	 * Takes the text between the last '/' and the last '.'; for example, "x/img/a.png" gives "a".
	 * With no '.' after the last '/', the text after the last '/' is taken; a null url gives "null".
	 */
	public static String fileNameFromUrl(String url) {
		try {
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			return url.substring(url.lastIndexOf("/") + 1, dot);
		} catch(Exception ex) {
			return "null";
		}
	}

	public void load(BitmapListener listener, String fileidString) {
		if(fileidString == null || fileidString.equals("") || fileidString.equalsIgnoreCase("null")) return;
		
		String fileName = fileNameFromUrl(fileidString);
		
		Bitmap bitmap = memoryCache != null ? (Bitmap) memoryCache.get(fileName) : null;
		if(bitmap != null) {
			if(listener != null) listener.onBitmapReady(bitmap);
		} else {
			File file = new File(AdManager.libDir, fileName);
			if(file.exists()) {
				// A file that fails to decode falls through to a fresh download.
				bitmap = loadBitmapFromFile(file, fileName);
				if(bitmap != null) {
					if(listener != null) listener.onBitmapReady(bitmap);
					return;
				}
			}
			// not cached anywhere: download it
			new Thread(new HttpGetRunnable(new ImageFileCallback(this, listener, fileName, file), fileidString)).start();
		}
	}
}
