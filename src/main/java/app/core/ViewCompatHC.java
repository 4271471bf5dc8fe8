/*
 * Passes frame-delay and layer-type calls straight to the ValueAnimator and View methods of the
 * same name, which were added in API level 11.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

class ViewCompatHC {
    ViewCompatHC() {
    }

    static long getFrameDelay() {
        return ValueAnimator.getFrameDelay();
    }

    public static void setLayerType(View v, int layerType, Paint paint) {
        v.setLayerType(layerType, paint);
    }

    public static int getLayerType(View v) {
        return v.getLayerType();
    }
}
