/*
 * Login screen where a six-digit MPIN is entered on an in-app keyboard that types into a hidden
 * EditText. A text watcher mirrors the input length onto six dot images. At the sixth character it
 * encrypts the input and posts it to verify-mpin, and VerifyMpinCallback handles the reply. The
 * saved "mobile_no" preference supplies the number for that call and for the forgot-MPIN link. The
 * listeners and callbacks reach back into this fragment's public fields.
 */
package app.cheque;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.api.ApiService;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;
import com.cedge.bdccbpositivepay.Utils.CustomKeyboard;

import java.util.HashMap;

import ui.listeners.HistoryLanguageListener;

public class MpinFragment extends Fragment {

    /**
     * Localized context replaced by the language listeners when a language is picked.
     */
    public Context context;

    /**
     * Editor over the default preferences, created in onCreateView. VerifyMpinCallback writes
     * "bank_region" through it, so the view must have been created before a verify reply arrives.
     */
    public SharedPreferences.Editor prefsEditor;

    public TextView languageLabel;
    public ImageView otpView1;
    public ImageView otpView2;
    public ImageView otpView3;
    public ImageView otpView4;
    public ImageView otpView5;
    public ImageView otpView6;
    public RelativeLayout loadingPanel;
    public TextView resetMpinLink;
    public TextView greetingText;
    public EditText hiddenInput;
    /**
     * Read from "mobile_no" in onCreateView. If no number is saved it stays null, and the verify
     * and forgot endpoints are built with null.
     */
    public String mobileNumber = null;

    /**
     * Inner holder that gives the language listeners a path back to this fragment, whose context
     * field they replace.
     */
    public final class LanguageDialog {

        // Enclosing fragment, reachable from the language listeners
        final MpinFragment fragment = MpinFragment.this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mpin, container, false);
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        this.hiddenInput = view.findViewById(R.id.tv_hidden);
        this.otpView1 = view.findViewById(R.id.iv_otp1);
        this.otpView2 = view.findViewById(R.id.iv_otp2);
        this.otpView3 = view.findViewById(R.id.iv_otp3);
        this.otpView4 = view.findViewById(R.id.iv_otp4);
        this.otpView5 = view.findViewById(R.id.iv_otp5);
        this.otpView6 = view.findViewById(R.id.iv_otp6);
        this.greetingText = view.findViewById(R.id.tv_greeting);
        this.languageLabel = view.findViewById(R.id.tv_changeLanguage);
        this.resetMpinLink = view.findViewById(R.id.tv_resetMPIN);
        this.loadingPanel = view.findViewById(R.id.loadingPanel);
        // Hidden until a request is in flight; the verify and forgot flows show it, and their
        // callbacks hide it again.
        this.loadingPanel.setVisibility(View.GONE);
        this.languageLabel.setOnClickListener(new HistoryLanguageListener(this, 2));
        // Action 0 selects MpinButtonListener's forgot-MPIN branch.
        this.resetMpinLink.setOnClickListener(new MpinButtonListener(this, 0));
        CustomKeyboard customKeyboard = view.findViewById(R.id.custom_keyboard);
        this.hiddenInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        this.hiddenInput.setTextIsSelectable(true);
        // The custom keyboard writes through the hidden field's own input connection, so its key
        // presses edit that field and fire the text watcher below.
        customKeyboard.setInputConnection(this.hiddenInput.onCreateInputConnection(new EditorInfo()));
        ((MainActivity) requireActivity()).screenNameView.setText(R.string.Login);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        this.mobileNumber = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mobile_no", null);
        if (this.mobileNumber != null) {
            // Appends the number on its own line after the greeting text already set in the
            // layout.
            this.greetingText.setText(this.greetingText.getText().toString() + "\n" + this.mobileNumber);
        } else {
            // With no saved number only a toast appears; the screen still loads and an MPIN can
            // still be typed.
            ToastUtils.makeText(requireActivity(), getString(R.string.MobileNotFound), Toast.LENGTH_SHORT).show();
        }
        this.hiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each case lights the first n dots and dims the rest, and cases 0 to 5 break to
                // the shared line at the end that dims the sixth dot. Example: length 3 lights
                // dots 1 to 3 and dims 4 and 5 here, then dims dot 6 below.
                switch (charSequence.length()) {
                    case 0:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_off);
                        break;
                    case 1:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_off);
                        break;
                    case 2:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_off);
                        break;
                    case 3:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_off);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_off);
                        break;
                    case 4:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_off);
                        break;
                    case 5:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_on);
                        break;
                    // Six characters is the full MPIN and starts verification at once, with no
                    // submit button.
                    case 6:
                        MpinFragment.this.otpView1.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView2.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView3.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView4.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView5.setImageResource(R.drawable.ic_otp_on);
                        MpinFragment.this.otpView6.setImageResource(R.drawable.ic_otp_on);
                        // The panel stays up until VerifyMpinCallback hides it.
                        MpinFragment.this.loadingPanel.setVisibility(View.VISIBLE);
                        HashMap<String, String> mpinData = new HashMap<>();
                        mpinData.put("mpin", MpinFragment.this.hiddenInput.getText().toString());
                        HashMap<String, String> input = new HashMap<>();
                        // The one-key map is encrypted by CryptoUtils and sent as the "data" field
                        // of the request body.
                        input.put("data", CryptoUtils.encrypt(mpinData));
                        // Every failed or rejected verify clears the hidden field in the callback.
                        // That runs this watcher again with length 0, which dims all six dots.
                        new ApiClient().client.create(ApiService.class).verifyMpin(ApiClient.buildEndpoint("verify-mpin", MpinFragment.this.mobileNumber), input)
                                .enqueue(new VerifyMpinCallback(MpinFragment.this));
                        return;
                    // Longer input does nothing further: the dots stay lit and no second request
                    // is sent.
                    default:
                        return;
                }
                // Shared tail of cases 0 to 5; case 6 returns before reaching it, so the sixth dot
                // stays lit.
                MpinFragment.this.otpView6.setImageResource(R.drawable.ic_otp_off);
            }
        });
        return view;
    }
}
