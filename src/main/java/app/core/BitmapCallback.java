/*
 * Callback that receives a Bitmap once one is ready.
 */
package app.core;

import android.graphics.Bitmap;

public abstract interface BitmapCallback {
  public abstract void onBitmapReady(Bitmap bitmap);
}
