/*
 * A click listener for two screens, picked by action number. Action 1 opens MobileNumberFragment's
 * language dialog through a LanguageChoice; any other action shows CameraFragment's account
 * picker. showLanguageDialog, also used by HistoryLanguageListener, binds seven listeners to the
 * dialog's language rows by position and shows the dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.R;

import app.cheque.CameraFragment;
import app.cheque.DialogActionListener;
import app.cheque.DispatchClickListener;
import app.cheque.LanguageDialogListener;
import app.cheque.MobileNumberFragment;
import app.cheque.TermsContinueListener;

/**
 * Action 1 opens MobileNumberFragment's language dialog; any other action opens CameraFragment's
 * account list once the accounts have come.
 */
public final class ViewActionListener implements View.OnClickListener {

    public final Fragment fragment;
    public final int action;

    public ViewActionListener(Fragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                // LanguageChoice is an inner class, so it is created from the MobileNumberFragment
                // instance it belongs to.
                MobileNumberFragment.LanguageChoice choice = ((MobileNumberFragment) fragment).new LanguageChoice();
                Dialog dialog = new Dialog(fragment.requireActivity());
                showLanguageDialog(dialog,
                        new TermsContinueListener(choice, dialog, 0),
                        new DispatchClickListener(choice, dialog, 1),
                        new DialogActionListener(choice, dialog, 1),
                        new DialogActionListener(choice, dialog, 0),
                        new LanguageDialogListener(choice, dialog, 0),
                        new LanguageDialogListener(choice, dialog, 1),
                        new TermsContinueListener(choice, dialog, 1));
                return;
            default:
                CameraFragment cameraFragment = (CameraFragment) fragment;
                // CameraFragment never assigns accountPicker itself, and a tap while it is null
                // does nothing.
                if (cameraFragment.accountPicker != null) {
                    cameraFragment.accountPicker.show();
                }
        }
    }

    /**
     * Shows the seven-language dialog with one listener a choice, in the order English, Hindi,
     * Marathi, Telugu, Gujarati, Kannada, Malayalam.
     */
    static void showLanguageDialog(Dialog dialog, View.OnClickListener... choices) {
        // The layout is set before the findViewById calls, which would otherwise find no views.
        dialog.setContentView(R.layout.dialog_language);
        int[] choiceIds = {R.id.tv_english, R.id.tv_hindi, R.id.tv_marathi, R.id.tv_telugu,
                R.id.tv_gujarati, R.id.tv_kannada, R.id.tv_malayalam};
        // Loops over the seven ids. Passing fewer than seven listeners throws
        // ArrayIndexOutOfBoundsException, and any extra listeners are ignored.
        for (int i = 0; i < choiceIds.length; i++) {
            dialog.findViewById(choiceIds[i]).setOnClickListener(choices[i]);
        }
        dialog.show();
    }
}
