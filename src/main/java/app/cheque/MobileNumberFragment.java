/*
 * First sign-in screen, where the user enters a mobile number. onCreateView sets the activity's
 * title, hides the logout and history buttons and takes a SharedPreferences editor for later
 * callbacks. It also underlines the change-language link and wires it and the continue button to
 * listeners from ui.listeners. proceedToMpin is the branch point once the number is known.
 * LanguageChoice lets the language listeners reach this fragment's context field.
 */
package app.cheque;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import app.api.ApiClient;
import app.api.ApiService;
import ui.listeners.HistoryLanguageListener;
import ui.listeners.ViewActionListener;

public class MobileNumberFragment extends Fragment {

    public static final int requestCode = 0;
    /**
     * Set by the language listeners to the context returned for the chosen locale.
     */
    public Context context;
    /** Taken in onCreateView; MpinStatusCallback writes bank_region through it. */
    public SharedPreferences.Editor editor;
    public EditText mobileNoInput;
    public TextView changeLangText;
    public Button continueButton;
    public RelativeLayout loadingPanel;

    public MobileNumberFragment() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);
        // Only an editor is taken here. Nothing is written or committed in this method.
        editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        ((MainActivity) requireActivity()).screenNameView.setText(R.string.signIn);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        mobileNoInput = view.findViewById(R.id.edit_mobileNo);
        changeLangText = view.findViewById(R.id.tv_changeLanguage);
        continueButton = view.findViewById(R.id.btn_continue);
        loadingPanel = view.findViewById(R.id.loadingPanel);
        // Hidden at start. proceedToMpin shows it before sending the OTP, and OtpRequestCallback
        // hides it again.
        loadingPanel.setVisibility(View.GONE);

        String underlined = getResources().getString(R.string.changeLang);
        SpannableString spannableString = new SpannableString(underlined);
        // The span runs from 0 to the full length, so the whole label is underlined, e.g. 0 to 15
        // for a 15-character string.
        spannableString.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
        changeLangText.setText(spannableString);
        // Choice 1 selects the ViewActionListener action for the change-language link.
        changeLangText.setOnClickListener(new ViewActionListener(this,1));   // Change Language
        // Choice 1 selects the HistoryLanguageListener action for the continue button.
        continueButton.setOnClickListener(new HistoryLanguageListener(this,1));

        return view;
    }

    /**
     * After the server knew the number: one with an MPIN goes to the MPIN login, one without is
     * sent an OTP, and OtpRequestCallback opens the OTP screen.
     */
    public static void proceedToMpin(MobileNumberFragment fragment, boolean isMpin) {
        if (isMpin) {
            // With no fragment manager, as when the fragment is detached, nothing is replaced but
            // the method still returns without sending an OTP.
            if (fragment.getFragmentManager() != null) {
                FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_mainFrame, new MpinFragment(), "MpinFragment");
                fragmentTransaction.commit();
            }
            return;
        }
        fragment.loadingPanel.setVisibility(View.VISIBLE);
        // The number is read again from the input at this point, so the current text is what gets
        // the OTP.
        String mobileNo = fragment.mobileNoInput.getText().toString();
        new ApiClient().client.create(ApiService.class).postRequest(ApiClient.buildRequest("send-otp", mobileNo))
                .enqueue(new OtpRequestCallback(fragment));
    }

    /**
     * A non-static inner class, so each instance must be made from a fragment, e.g. fragment.new
     * LanguageChoice().
     */
    public final class LanguageChoice {
        // Outer fragment, used by the language listeners
        public final MobileNumberFragment fragment = MobileNumberFragment.this;
    }
}
