/*
 * Click handler for two buttons of the language dialog: action 0 switches the locale to "gu", and
 * any other value switches it to "kn". The context returned by LocaleUtils is stored on the owning
 * MpinFragment. The hosting activity is then finished and relaunched with its own intent so its
 * screens are rebuilt under the new locale, and finally the dialog is cancelled.
 */
package app.cheque;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.LocaleUtils;

public final class LanguageGuKnListener implements View.OnClickListener {

    public final int action;

    public final MpinFragment.LanguageDialog languageDialog;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MpinFragment.LanguageDialog languageDialog = this.languageDialog;
                Dialog dialog = this.dialog;
                MpinFragment mpinFragment = languageDialog.fragment;
                mpinFragment.context = LocaleUtils.setLocale(mpinFragment.getActivity(), "gu");
                languageDialog.fragment.context.getResources();
                // finish() only schedules the activity's teardown, so the fragment can still start
                // the relaunch on the lines below.
                languageDialog.fragment.getActivity().finish();
                Fragment fragment = languageDialog.fragment;
                fragment.startActivity(fragment.getActivity().getIntent());
                dialog.cancel();
                return;
            default:
                // Same sequence as case 0, reached by every action value other than 0.
                MpinFragment.LanguageDialog languageDialog2 = this.languageDialog;
                Dialog dialog2 = this.dialog;
                MpinFragment mpinFragment2 = languageDialog2.fragment;
                mpinFragment2.context = LocaleUtils.setLocale(mpinFragment2.getActivity(), "kn");
                languageDialog2.fragment.context.getResources();
                languageDialog2.fragment.getActivity().finish();
                Fragment fragment2 = languageDialog2.fragment;
                fragment2.startActivity(fragment2.getActivity().getIntent());
                dialog2.cancel();
                return;
        }
    }

    public LanguageGuKnListener(MpinFragment.LanguageDialog languageDialog, Dialog dialog, int action) {
        this.action = action;
        this.languageDialog = languageDialog;
        this.dialog = dialog;
    }
}
