/*
 * Draws the buy-pro popup with its OK and Later buttons across the whole screen, using sprites
 * that AssetLoaderScreen stored in SharedAssets.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.SharedAssets;
import android.view.View;

public final class ButtonsView extends View {
    public ButtonsView(Context context) {
        super(context);
        // Positions are scaled from a reference layout. Later copies OK's top, so both buttons sit
        // on one row.
        SharedAssets.okButton.setLeft(DisplayScaler.scaleWidth(350.0f));
        SharedAssets.okButton.setTop(DisplayScaler.scaleHeight(520.0f));
        SharedAssets.laterButton.setLeft(DisplayScaler.scaleWidth(720.0f));
        SharedAssets.laterButton.setTop(SharedAssets.okButton.top);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always takes the full screen size.
        setMeasuredDimension(DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The popup is drawn first so the buttons appear on top of it. A null source rectangle
        // scales the whole bitmap into its bounds.
        canvas.drawBitmap(SharedAssets.buyProPopup.bitmap, null, SharedAssets.buyProPopup.bounds, null);
        canvas.drawBitmap(SharedAssets.okButton.bitmap, null, SharedAssets.okButton.bounds, null);
        canvas.drawBitmap(SharedAssets.laterButton.bitmap, null, SharedAssets.laterButton.bounds, null);
        super.onDraw(canvas);
    }
}
