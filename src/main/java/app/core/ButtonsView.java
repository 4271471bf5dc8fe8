package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;

public final class ButtonsView extends View {
    public ButtonsView(Context context) {
        super(context);
        // Places the two buttons of the popup; both share one Y so they sit on one row, scaled
        // from fixed reference coordinates.
        FragmentActivity$2.ʾ.setLeft(DisplayScaler.scaleWidth(350.0f));
        FragmentActivity$2.ʾ.setTop(DisplayScaler.scaleHeight(520.0f));
        FragmentActivity$2.ʿ.setLeft(DisplayScaler.scaleWidth(720.0f));
        FragmentActivity$2.ʿ.setTop(FragmentActivity$2.ʾ.top);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always fills the whole screen, whatever size the parent offers.
        setMeasuredDimension(DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Draw order matters: the popup goes first so the buttons paint on top of it.
        canvas.drawBitmap(FragmentActivity$2.ι.bitmap, null, FragmentActivity$2.ι.bounds, null);
        canvas.drawBitmap(FragmentActivity$2.ʾ.bitmap, null, FragmentActivity$2.ʾ.bounds, null);
        canvas.drawBitmap(FragmentActivity$2.ʿ.bitmap, null, FragmentActivity$2.ʿ.bounds, null);
        super.onDraw(canvas);
    }
}
