/*
 * Forwards a flag to the ViewGroup's motion-event splitting setting.
 */
package app.core;

import android.view.ViewGroup;

class ViewGroupUtil
{

    public static void setMotionEventSplitting(ViewGroup viewgroup, boolean flag)
    {
        viewgroup.setMotionEventSplittingEnabled(flag);
    }
}
