/*
 * Wraps a view in a frame that saves and restores only its own state, so the wrapped child's
 * instance state is neither frozen nor thawed.
 */
package app.core;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class NoSaveStateFrameLayout extends FrameLayout {
    
    static NoSaveStateFrameLayout wrap(View view)
    {
        NoSaveStateFrameLayout frame = new NoSaveStateFrameLayout(view.getContext());
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        // The frame takes over the child's original layout params, so the frame occupies the
        // child's old slot.
        if(layoutparams != null)
            frame.setLayoutParams(layoutparams);
        // -1 is MATCH_PARENT, so the child fills the whole frame.
        view.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        frame.addView(view);
        return frame;
    }

    @Override
    protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> sparsearray)
    {
        // The ThawSelfOnly and FreezeSelfOnly variants skip the children, which is what keeps the
        // child's state out of the saved bundle.
        dispatchThawSelfOnly(sparsearray);
    }

    @Override
    protected final void dispatchSaveInstanceState(SparseArray<Parcelable> sparsearray)
    {
        dispatchFreezeSelfOnly(sparsearray);
    }

    public NoSaveStateFrameLayout(Context context)
    {
        super(context);
    }
}
