/*
 * A shared click listener whose state number selects both the action and how its untyped target
 * and view are cast. State 0 expects a CameraFragment and an EditText: it resets the fragment's
 * tranValidator and focuses that field. Any other state expects a
 * MobileNumberFragment.LanguageChoice and a Dialog, and a wrong type for either throws
 * ClassCastException.
 */
package app.cheque;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.util.LocaleUtils;

public final class DispatchClickListener implements View.OnClickListener {
    public final int state;
    public final Object target;
    public final KeyEvent.Callback view;

    public DispatchClickListener(
            Object target,
            KeyEvent.Callback view,
            int state
    ) {
        super();
        this.state = state;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (state) {
            case 0:
                ((CameraFragment) this.target).tranValidator.reset();
                ((EditText) this.view).requestFocus();
                return;
            default:
                // Switch the app language to Hindi and restart the activity
                MobileNumberFragment.LanguageChoice language = (MobileNumberFragment.LanguageChoice) this.target;
                Dialog dialog = (Dialog) this.view;
                MobileNumberFragment fragment = language.fragment;
                // The locale-wrapped context is stored on the fragment. The activity is then
                // finished and started again with its own intent, so the new language applies to
                // the fresh instance.
                fragment.context = LocaleUtils.setLocale(fragment.getActivity(), "hi");
                fragment.context.getResources();
                fragment.getActivity().finish();
                fragment.startActivity(fragment.getActivity().getIntent());
                dialog.cancel();
                return;
        }
    }
}
