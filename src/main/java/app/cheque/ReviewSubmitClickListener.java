/*
 * Validates the cheque form of a CameraFragment and, when every check passes, opens
 * ChequeReviewFragment on top of it. The checks run in a fixed order and stop at the first
 * failure. A failure shows a toast and, except for the date, moves focus to the offending field.
 * The MICR, SAN, transaction code, amount and payee checks run only when the account number is
 * non-empty. On success the field texts go into the review fragment's arguments, and the bitmaps
 * whose previews are visible are handed over directly.
 */
package app.cheque;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import app.toast.ToastUtils;

public final class ReviewSubmitClickListener implements View.OnClickListener {
    public final CameraFragment fragment;
    public final EditText chequeNoField;
    public final EditText chequeDateField;
    public final EditText sanField;
    public final EditText tranField;
    public final EditText amountField;
    public final EditText amountWordsField;
    public final EditText payeeField;

    public ReviewSubmitClickListener(
            CameraFragment fragment,
            EditText chequeNoField,
            EditText chequeDateField,
            EditText sanField,
            EditText tranField,
            EditText amountField,
            EditText amountWordsField,
            EditText payeeField
    ) {
        super();
        this.fragment = fragment;
        this.chequeNoField = chequeNoField;
        this.chequeDateField = chequeDateField;
        this.sanField = sanField;
        this.tranField = tranField;
        this.amountField = amountField;
        this.amountWordsField = amountWordsField;
        this.payeeField = payeeField;
    }

    @Override
    public final void onClick(View view) {
        // Check if cheque number is 6 digits
        if (chequeNoField.getText().length() != 6) {
            ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
            chequeNoField.requestFocus();
            return;
        }

        // The date only has to be non-empty; its format is not checked and focus is not moved.
        if (chequeDateField.getText().length() == 0) {
            ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.DateValidation), Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-empty account number gates every remaining check; an empty one goes to the else
        // branch at the end.
        if (fragment.accNoField.getText().length() > 0) {
            // Check for MICR number
            if (fragment.micrField.getText().length() != 9) {
                ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
                fragment.micrField.requestFocus();
                return;
            }

            // Check for SAN number
            if (sanField.getText().length() != 6) {
                ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
                sanField.requestFocus();
                return;
            }

            // Check for Tran code
            if (tranField.getText().length() != 2) {
                ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
                tranField.requestFocus();
                fragment.tranValidator.reset();
                return;
            }

            // Check for Amount
            boolean validAmount = false;
            String chequeAmount = amountField.getText().toString();
            try {
                if (Float.parseFloat(chequeAmount) >= 50000.00) {
                    validAmount = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The words field only has to be non-empty; it is not compared with the numeric
            // amount.
            if (!validAmount || amountWordsField.getText().length() == 0) {
                ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.amountvalidations), Toast.LENGTH_SHORT).show();
                amountField.requestFocus();
                return;
            }

            // Check for Payee Name
            if (payeeField.getText().length() == 0) {
                ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
                payeeField.requestFocus();
                return;
            }

            // If the fragment has been detached, a fully valid form does nothing.
            if (fragment.getFragmentManager() != null) {
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

                ChequeReviewFragment reviewFragment = new ChequeReviewFragment();

                Bundle formData = new Bundle();

                formData.putString("cheque_no", chequeNoField.getText().toString());
                formData.putString("cheque_date", chequeDateField.getText().toString());
                formData.putString("acc_no", fragment.accNoField.getText().toString());
                formData.putString("micr_code", fragment.micrField.getText().toString());
                formData.putString("san_no", sanField.getText().toString());
                formData.putString("tran_code", tranField.getText().toString());
                formData.putString("cheque_amt", amountField.getText().toString());
                formData.putString("cheque_amt_in_words", amountWordsField.getText().toString());
                formData.putString("payee_name", payeeField.getText().toString());

                // Only images whose preview is still shown are passed on, and the remove handlers
                // hide the previews, so a removed image is left out.
                if (fragment.frontPreview.getVisibility() == View.VISIBLE) {
                    reviewFragment.frontImage = fragment.frontBitmap;
                }
                if (fragment.backPreview.getVisibility() == View.VISIBLE) {
                    reviewFragment.backImage = fragment.backBitmap;
                }

                // The arguments are set before the commit because the review fragment reads them
                // in onCreateView.
                reviewFragment.setArguments(formData);

                // add rather than replace keeps the form fragment underneath, so the review's edit
                // button can pop back to it.
                ft.add(R.id.fl_mainFrame, reviewFragment, "reviewFragment").addToBackStack(null);
                ft.commit();
            }
        } else {
            // When the account number is empty, focus returns to it and its validator is reset, as
            // in the form's state-0 handler.
            ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
            fragment.accNoField.requestFocus();
            fragment.accNoValidator.reset();
        }
    }
}
