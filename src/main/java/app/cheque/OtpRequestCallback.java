/*
 * Handles the reply to the send-otp request made by MobileNumberFragment.proceedToMpin. It hides
 * the loading panel, decrypts the reply's data field and parses it. When status_code is "1" it
 * replaces the main frame with OtpFragment. Otherwise it shows the server's message, or the
 * generic error on a non-200 status or a network failure.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

public final class OtpRequestCallback implements Callback<String> {

    public final MobileNumberFragment owner;

    public OtpRequestCallback(MobileNumberFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        owner.loadingPanel.setVisibility(View.GONE);
        // Only HTTP 200 is parsed. Any other status gets the generic error toast.
        if (response.raw().code() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");
                data = CryptoUtils.decrypt(data);

                jsonObject = new JSONObject(data);
                if (jsonObject.getString("status_code").equals("1")) {
                    // A detached fragment has no manager, and then the successful reply changes
                    // nothing on screen.
                    if (owner.getFragmentManager() != null) {
                        FragmentTransaction fragmentTransaction = owner.getFragmentManager().beginTransaction();
                        // The "OTPFragment" tag lets the frame's current fragment be found later
                        // under that name.
                        fragmentTransaction.replace(R.id.fl_mainFrame, new OtpFragment(), "OTPFragment");
                        fragmentTransaction.commit();
                    }
                } else {
                    ToastUtils.makeText(owner.requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        // On a network failure the panel is hidden first, so the user can try again.
        owner.loadingPanel.setVisibility(View.GONE);
        ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }
}
