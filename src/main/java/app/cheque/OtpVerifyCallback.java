/*
 * Handles the server's answer to OTP verification on the main thread, because ApiClient's callback
 * executor posts there. The "data" field of an HTTP 200 body is decrypted into JSON. A status_code
 * of "1" replaces the main frame with TermsAndPermissionFragment; any other code shows the
 * server's message and clears the OTP field. Non-200 replies and network failures show a generic
 * error toast.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.toast.ToastUtils;
import app.util.CryptoUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to OtpFragment's verification: success opens the terms screen, a refused OTP
 * shows the server's message and clears the field.
 */
public final class OtpVerifyCallback implements Callback<String> {

    public final OtpFragment owner;

    public OtpVerifyCallback(OtpFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        owner.loadingPanel.setVisibility(View.GONE);
        // Checks the raw HTTP status, so any other status, other 2xx codes included, takes the
        // error path.
        if (response.raw().code() == 200) {
            try {
                // Parses twice: the outer body yields the encrypted "data" string, and the
                // decrypted text is parsed again.
                JSONObject jsonObject = new JSONObject(CryptoUtils.decrypt(new JSONObject(response.body()).getString("data")));
                if (jsonObject.getString("status_code").equals("1")) {
                    // getFragmentManager returns null once the fragment is detached; no screen
                    // change happens then.
                    if (owner.getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = owner.getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fl_mainFrame, new TermsAndPermissionFragment(), "TermsAndPermissionFragment");
                        fragmentTransaction.commit();
                    }
                } else {
                    ToastUtils.makeText(owner.requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    owner.otpField.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        owner.loadingPanel.setVisibility(View.GONE);
        ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }
}
