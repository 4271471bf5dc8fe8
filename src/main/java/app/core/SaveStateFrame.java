package app.core;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wrapper that saves and restores only its own state, not the state of the child view it holds.
 */
final class SaveStateFrame extends FrameLayout {
    
    static SaveStateFrame wrap(View view)
    {
        SaveStateFrame savestateframe = new SaveStateFrame(view.getContext());
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        if(layoutparams != null)
            savestateframe.setLayoutParams(layoutparams);
        // The child takes the wrapper's old layout params and is itself set to fill the frame (-1
        // is MATCH_PARENT).
        view.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        savestateframe.addView(view);
        return savestateframe;
    }

    @Override
    protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> sparsearray)
    {
        // Self-only thaw and freeze keep the child's view state out of the SparseArray.
        dispatchThawSelfOnly(sparsearray);
    }

    @Override
    protected final void dispatchSaveInstanceState(SparseArray<Parcelable> sparsearray)
    {
        dispatchFreezeSelfOnly(sparsearray);
    }

    public SaveStateFrame(Context context)
    {
        super(context);
    }
}
