/*
 * Handles taps on the cheque form of a CameraFragment and picks its action from the state number
 * it was built with. State 0 resets the fragment's accNoValidator and moves focus to the MICR
 * field. Any other state first checks the camera permission. Once the permission is granted, it
 * opens a cancelable dialog offering front and back and hands the chosen index to
 * CameraIntentClickListener.
 */
package app.cheque;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cedge.bdccbpositivepay.R;

public final class ChequeFormClickListener implements View.OnClickListener {
    public final int state;
    public final CameraFragment fragment;

    public ChequeFormClickListener(CameraFragment fragment, int state) {
        super();
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special; every other value, negative ones included, takes the camera path.
        switch (state) {
            case 0:
                fragment.accNoValidator.reset();
                fragment.micrField.requestFocus();
                return;
            default:
                // Ask for the camera permission first, then let the user pick the cheque side
                if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is missing, this tap ends without the dialog, and the
                    // answer to the request comes back through the fragment's permission callback.
                    fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 100);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(fragment.getString(R.string.chequeImage));
                    // Item index 0 is the front and 1 the back; CameraIntentClickListener receives
                    // that index.
                    builder.setItems(new String[]{fragment.getString(R.string.front), fragment.getString(R.string.back)},
                            new CameraIntentClickListener(fragment));
                    Dialog dialog = builder.create();
                    // Being cancelable, the dialog can be closed with back without choosing a
                    // side, and then the item listener does not run.
                    dialog.setCancelable(true);
                    dialog.show();
                }
                return;
        }
    }
}
