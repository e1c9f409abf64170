/*
 * Applies one of two locales from a language dialog on MobileNumberFragment. The context returned
 * for the locale is kept in the fragment's context field. The activity is then finished and
 * started again with its own intent so the screen is rebuilt, and the dialog is cancelled.
 */
package app.cheque;

import android.app.Dialog;
import android.view.View;

import app.util.LocaleUtils;

public final class LanguageDialogListener implements View.OnClickListener {

    public final int choice;
    public final MobileNumberFragment.LanguageChoice target;
    public final Dialog dialog;

    /**
     * choice only selects the locale in onClick and is stored unchanged.
     */
    public LanguageDialogListener(MobileNumberFragment.LanguageChoice langChoice, Dialog changeLang, int choice) {
        this.choice = choice;
        target = langChoice;
        dialog = changeLang;
    }
    @Override
    public final void onClick(View view) {
        // A choice of 0 sets "gu". Any other value sets "kn".
        switch (choice) {
            default: {
                MobileNumberFragment.LanguageChoice languageChoice = target;
                languageChoice.fragment.context = LocaleUtils.setLocale(languageChoice.fragment.getActivity(), "kn");
                // The Resources returned here are not kept.
                languageChoice.fragment.context.getResources();
                languageChoice.fragment.getActivity().finish();
                // getIntent is read after finish. The activity object still exists, so its intent
                // starts the new copy.
                languageChoice.fragment.startActivity(languageChoice.fragment.getActivity().getIntent());
                dialog.cancel();
                break;
            }
            case 0: {
                MobileNumberFragment.LanguageChoice languageChoice = target;
                languageChoice.fragment.context = LocaleUtils.setLocale(languageChoice.fragment.getActivity(), "gu");
                languageChoice.fragment.context.getResources();
                languageChoice.fragment.getActivity().finish();
                languageChoice.fragment.startActivity(languageChoice.fragment.getActivity().getIntent());
                dialog.cancel();
                break;
            }
        }
    }
}
