/*
 * One click listener serves several language buttons, chosen by kind. Kind 1 sets locale "mr" and
 * kind 0 sets "te" through MobileNumberFragment's LanguageChoice. Any other kind sets "hi" through
 * MpinFragment's LanguageDialog. Each branch stores the new context in the fragment, finishes the
 * activity, starts it again with its own intent so the screen is rebuilt, and then cancels the
 * dialog.
 */
package app.cheque;

import android.app.Dialog;
import android.view.View;

import app.util.LocaleUtils;

public final class DialogActionListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Dialog dialog;

    /**
     * language must fit choice: a LanguageChoice for 0 or 1, and a MpinFragment.LanguageDialog for
     * any other value. Otherwise the cast in onClick throws ClassCastException.
     */
    public DialogActionListener(Object language, Dialog changeLang, int choice) {
        kind = choice;
        target = language;
        dialog = changeLang;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                MpinFragment.LanguageDialog language = (MpinFragment.LanguageDialog) target;
                language.fragment.context = LocaleUtils.setLocale(language.fragment.getActivity(), "hi");
                // The Resources returned here are not kept.
                language.fragment.context.getResources();
                // getIntent is read after finish. The activity object still exists at that point,
                // so its intent can start the new copy.
                language.fragment.getActivity().finish();
                language.fragment.startActivity(language.fragment.getActivity().getIntent());
                dialog.cancel();
                break;
            }
            case 1: {
                MobileNumberFragment.LanguageChoice language = (MobileNumberFragment.LanguageChoice) target;
                language.fragment.context = LocaleUtils.setLocale(language.fragment.getActivity(), "mr");
                language.fragment.context.getResources();
                language.fragment.getActivity().finish();
                language.fragment.startActivity(language.fragment.getActivity().getIntent());
                dialog.cancel();
                break;
            }
            case 0: {
                MobileNumberFragment.LanguageChoice language = (MobileNumberFragment.LanguageChoice) target;
                language.fragment.context = LocaleUtils.setLocale(language.fragment.getActivity(), "te");
                language.fragment.context.getResources();
                language.fragment.getActivity().finish();
                language.fragment.startActivity(language.fragment.getActivity().getIntent());
                dialog.cancel();
                break;
            }
        }
    }
}
