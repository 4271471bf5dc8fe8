/*
 * Dialog button listener that only clears the shared DialogState.showing flag, whichever button
 * was clicked.
 */
package app.core;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    private RatingDialog owner = null;


    DismissClickListener(RatingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        DialogState.showing = false;
    }

}
