/*
 * Action 0 sends a forgot-MPIN request for MpinFragment's stored number, and ForgotMpinCallback
 * handles the reply. Action 1 reads "mobile_no" and, when it is present, shows a warning dialog:
 * Continue runs SaveChequeClickListener and edit runs DismissClickListener. Other actions check
 * the new and confirmed MPIN on SetMpinFragment. If they pass, the encrypted MPIN goes to
 * set-mpin, and MpinSetResponseCallback takes the reply.
 */
package app.cheque;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.api.ApiService;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.util.HashMap;

/**
 * Shared click handler for three screens. The action picks the branch and fixes the fragment type:
 * 0 expects MpinFragment, 1 ChequeReviewFragment, and any other value SetMpinFragment. A mismatched
 * pair fails with ClassCastException on click.
 */
public final class MpinButtonListener implements View.OnClickListener {

    public final int action;

    public final Fragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View focusTarget;
        switch (this.action) {
            case 0:
                MpinFragment mpinFragment = (MpinFragment) this.fragment;
                ((MainActivity) mpinFragment.getActivity()).loggedIn = false;
                mpinFragment.loadingPanel.setVisibility(View.VISIBLE);
                // The number is the one MpinFragment read from preferences when its view was
                // created, and it may be null.
                new ApiClient().client.create(ApiService.class).forgotMpin(ApiClient.buildEndpoint("forgot-mpin", mpinFragment.mobileNumber)).enqueue(new ForgotMpinCallback(mpinFragment));
                return;
            case 1:
                ChequeReviewFragment reviewFragment = (ChequeReviewFragment) this.fragment;
                // Disabled while the number is looked up. Both paths below re-enable it before
                // returning, so it is usable again while the dialog is showing.
                reviewFragment.submitButton.setEnabled(false);
                String mobileNo = PreferenceManager.getDefaultSharedPreferences(reviewFragment.getActivity()).getString("mobile_no", null);
                if (mobileNo != null) {
                    AlertDialog dialog = new AlertDialog.Builder(reviewFragment.getActivity()).create();
                    dialog.setTitle(reviewFragment.getString(R.string.warning));
                    dialog.setMessage(reviewFragment.getString(R.string.warningmessage));
                    // Only the positive button carries the mobile number onward to saving the
                    // cheque.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, reviewFragment.getString(R.string.Continue), new SaveChequeClickListener(reviewFragment, mobileNo));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, reviewFragment.getString(R.string.edit), new DismissClickListener());
                    reviewFragment.submitButton.setEnabled(true);
                    dialog.show();
                    return;
                }
                ToastUtils.makeText(reviewFragment.requireActivity(), reviewFragment.getString(R.string.MobileNotFound), Toast.LENGTH_SHORT).show();
                reviewFragment.submitButton.setEnabled(true);
                return;
            default:
                SetMpinFragment setMpinFragment = (SetMpinFragment) this.fragment;
                boolean matches = false;
                // Checks stop at the first failure, in this order: new length, confirm length,
                // then equality. Example: new "12345" (5 characters) clears only the new field and
                // focuses it. "123456" against "123457" clears both fields and focuses the new
                // one.
                if (setMpinFragment.newMpinField.getText().length() != 6) {
                    ToastUtils.makeText(setMpinFragment.requireActivity(), setMpinFragment.getString(R.string.invalidPin), Toast.LENGTH_SHORT).show();
                    setMpinFragment.newMpinField.setText("");
                    focusTarget = setMpinFragment.newMpinField;
                } else if (setMpinFragment.confirmMpinField.getText().length() != 6) {
                    ToastUtils.makeText(setMpinFragment.requireActivity(), setMpinFragment.getString(R.string.invalidPin), Toast.LENGTH_SHORT).show();
                    setMpinFragment.confirmMpinField.setText("");
                    focusTarget = setMpinFragment.confirmMpinField;
                } else {
                    // Compared as strings, so a match needs identical characters, not equal
                    // numeric values.
                    if (setMpinFragment.newMpinField.getText().toString().equals(setMpinFragment.confirmMpinField.getText().toString())) {
                        matches = true;
                    }
                    if (matches) {
                        String mobileNumber = PreferenceManager.getDefaultSharedPreferences(setMpinFragment.getActivity()).getString("mobile_no", null);
                        if (mobileNumber != null) {
                            HashMap<String, String> mpinData = new HashMap<>();
                            // Either field would do, since they are equal here. The value is
                            // wrapped in a one-key map and encrypted into the "data" field of the
                            // body.
                            mpinData.put("mpin", setMpinFragment.confirmMpinField.getText().toString());
                            HashMap<String, String> input = new HashMap<>();
                            input.put("data", CryptoUtils.encrypt(mpinData));
                            new ApiClient().client.create(ApiService.class).setMpin(ApiClient.buildEndpoint("set-mpin", mobileNumber), input).enqueue(new MpinSetResponseCallback(setMpinFragment));
                            return;
                        }
                        // With no saved number nothing is sent, and both fields keep their input.
                        ToastUtils.makeText(setMpinFragment.requireActivity(), setMpinFragment.getString(R.string.MobileNotFound), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ToastUtils.makeText(setMpinFragment.requireActivity(), setMpinFragment.getString(R.string.pinMismatch), Toast.LENGTH_SHORT).show();
                    setMpinFragment.newMpinField.setText("");
                    setMpinFragment.confirmMpinField.setText("");
                    focusTarget = setMpinFragment.newMpinField;
                }
                // Reached only by the three validation failures; every other path has already
                // returned.
                focusTarget.requestFocus();
                return;
        }
    }

    public MpinButtonListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
