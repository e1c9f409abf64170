/*
 * A dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package app.cheque;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(
            DialogInterface dialog,
            int id
    ) {
        dialog.dismiss();
    }
}
