/*
 * Shows the OTP screen with the title bar's Logout and History hidden, and on Verify sends the
 * typed code to the server. The code is wrapped as {"otp": ...} and encrypted by CryptoUtils into
 * a "data" form field. It is then posted to "verify-otp/<mobile>", and OtpVerifyCallback hides the
 * loading panel and acts on the reply.
 */
package app.cheque;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.ApiService;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

/**
 * Takes the OTP sent to the stored mobile number and has the server verify it; OtpVerifyCallback
 * handles the reply.
 */
public class OtpFragment extends Fragment {

    /**
     * Public so that OtpVerifyCallback can clear it, and hide the panel, after a reply.
     */
    public EditText otpField;
    public RelativeLayout loadingPanel;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        ((MainActivity) requireActivity()).screenNameView.setText(R.string.verifyOTP);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        otpField = view.findViewById(R.id.edit_otp);
        loadingPanel = view.findViewById(R.id.loadingPanel);
        // Hidden at start and shown only while a verification request is in flight.
        loadingPanel.setVisibility(View.GONE);
        Button verifyButton = view.findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(button -> verifyOtp());
        return view;
    }

    private void verifyOtp() {
        String otp = otpField.getText().toString();
        // Only emptiness is checked here; length and digits are left to the server's answer.
        if (otp.isEmpty()) {
            ToastUtils.makeText(requireActivity(), getString(R.string.invalidInput), Toast.LENGTH_SHORT).show();
            return;
        }
        // The number stored in the default preferences under "mobile_no" supplies the URL's second
        // path segment.
        String mobileNo = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mobile_no", null);
        // Shown before the call is queued; both onResponse and onFailure hide it again.
        loadingPanel.setVisibility(View.VISIBLE);
        HashMap<String, String> otpData = new HashMap<>();
        otpData.put("otp", otp);
        HashMap<String, String> input = new HashMap<>();
        // Only the encrypted string goes over the wire, under the "data" key.
        input.put("data", CryptoUtils.encrypt(otpData));
        new ApiClient().client.create(ApiService.class).postForm(ApiClient.buildEndpoint("verify-otp", mobileNo), input)
                .enqueue(new OtpVerifyCallback(this));
    }
}
