/*
 * A click listener whose key picks the action. Keys 0 and 1 switch the app locale to "en" and "ml"
 * through MobileNumberFragment's LanguageChoice. Any other key handles the terms screen's continue
 * button. The meaning of target and box changes with the key: a LanguageChoice and its Dialog for
 * 0 and 1, and a TermsAndPermissionFragment and its CheckBox otherwise.
 */
package app.cheque;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import app.toast.ToastUtils;
import app.util.LocaleUtils;

public final class TermsContinueListener implements View.OnClickListener {

    public final int key;
    public final Object target;
    /**
     * Typed as KeyEvent.Callback because both Dialog and CheckBox implement it. onClick casts it
     * back according to key.
     */
    public final KeyEvent.Callback box;

    /**
     * A target and box that do not fit the key throw ClassCastException on the first click.
     */
    public TermsContinueListener(Object owner, KeyEvent.Callback checkBox, int choice) {
        key = choice;
        target = owner;
        box = checkBox;
    }
    @Override
    public final void onClick(View v) {
        switch (key) {
            default: {
                TermsAndPermissionFragment fragment = (TermsAndPermissionFragment) target;
                CheckBox checkBox = (CheckBox) box;
                // An unticked box keeps the screen and shows a toast asking for acceptance.
                if(checkBox.isChecked()) {
                    // With no fragment manager, as when the fragment is detached, a ticked click
                    // does nothing.
                    if (fragment.getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fl_mainFrame, new SetMpinFragment(), "SetMpinFragment");
                        fragmentTransaction.commit();
                    }
                } else {
                    ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.acceptTC), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                MobileNumberFragment.LanguageChoice choice = (MobileNumberFragment.LanguageChoice) target;
                Dialog changeLang = (Dialog) box;
                choice.fragment.context = LocaleUtils.setLocale(choice.fragment.getActivity(), "ml");
                // The Resources returned here are not kept.
                choice.fragment.context.getResources();
                // Finishing and starting again with the same intent rebuilds the screens under the
                // new locale.
                choice.fragment.getActivity().finish();
                choice.fragment.startActivity(choice.fragment.getActivity().getIntent());
                changeLang.cancel();
                break;
            }
            case 0: {
                MobileNumberFragment.LanguageChoice choice = (MobileNumberFragment.LanguageChoice) target;
                Dialog changeLang = (Dialog) box;
                choice.fragment.context = LocaleUtils.setLocale(choice.fragment.getActivity(), "en");
                choice.fragment.context.getResources();
                choice.fragment.getActivity().finish();
                choice.fragment.startActivity(choice.fragment.getActivity().getIntent());
                changeLang.cancel();
                break;
            }
        }
    }
}
