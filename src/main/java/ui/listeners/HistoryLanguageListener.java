/*
 * One click listener shared by two screens, which picks its work by action number. Action 1 reads
 * MobileNumberFragment's number, saves it as "mobile_no" and posts a "check-mobile" request whose
 * reply goes to MpinStatusCallback. Any other action builds an MpinFragment LanguageDialog and
 * hands seven choice listeners to ViewActionListener.showLanguageDialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.R;

import app.api.ApiClient;
import app.api.ApiService;
import app.cheque.DialogActionListener;
import app.cheque.LanguageEnMlListener;
import app.cheque.LanguageGuKnListener;
import app.cheque.LanguageTeMrListener;
import app.cheque.MobileNumberFragment;
import app.cheque.MpinFragment;
import app.cheque.MpinStatusCallback;
import app.toast.ToastUtils;

/**
 * Action 1 is MobileNumberFragment's Continue: it stores the number and has the server check it.
 * Any other action opens MpinFragment's language dialog.
 */
public final class HistoryLanguageListener implements View.OnClickListener {

    public final Fragment fragment;
    /**
     * Fixed at construction. The fragment must be the type that its action casts to, or onClick
     * throws ClassCastException.
     */
    public final int action;

    public HistoryLanguageListener(Fragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                MobileNumberFragment mobileFragment = (MobileNumberFragment) fragment;
                String mobileNo = mobileFragment.mobileNoInput.getText().toString();
                if (mobileNo.isEmpty()) {
                    ToastUtils.makeText(mobileFragment.requireActivity(), mobileFragment.getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number is stored before the server answers, so it stays saved even if the
                // check fails.
                mobileFragment.editor.putString("mobile_no", mobileNo);
                mobileFragment.editor.apply();
                // Shown while the check is in flight.
                mobileFragment.loadingPanel.setVisibility(View.VISIBLE);
                new ApiClient().client.create(ApiService.class).postRequest(ApiClient.buildRequest("check-mobile", mobileNo))
                        .enqueue(new MpinStatusCallback(mobileFragment));
                return;
            default:
                // LanguageDialog is an inner class, so it is created from the MpinFragment
                // instance it belongs to.
                MpinFragment.LanguageDialog language = ((MpinFragment) fragment).new LanguageDialog();
                Dialog dialog = new Dialog(fragment.requireActivity());
                // The arguments are positional: the first goes to English, then Hindi, Marathi,
                // Telugu, Gujarati, Kannada and Malayalam. Reordering them changes which listener
                // each language row gets.
                ViewActionListener.showLanguageDialog(dialog,
                        new LanguageEnMlListener(language, dialog, 0),
                        new DialogActionListener(language, dialog, 2),
                        new LanguageTeMrListener(language, dialog, 1),
                        new LanguageTeMrListener(language, dialog, 0),
                        new LanguageGuKnListener(language, dialog, 0),
                        new LanguageGuKnListener(language, dialog, 1),
                        new LanguageEnMlListener(language, dialog, 1));
        }
    }
}
