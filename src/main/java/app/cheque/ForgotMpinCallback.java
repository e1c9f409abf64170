/*
 * Handles the server reply to the forgot-MPIN request sent from MpinFragment. Every outcome first
 * hides the fragment's loading panel, and a non-200 status or a transport failure shows the
 * generic error toast. On 200 the encrypted "data" field is decrypted into JSON. A status_code of
 * "1" clears all default preferences and swaps in MobileNumberFragment, and any other code toasts
 * the server's message.
 */
package app.cheque;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import app.toast.ToastUtils;
import app.util.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForgotMpinCallback implements Callback<String> {

    public final MpinFragment fragment;

    public ForgotMpinCallback(MpinFragment mpinFragment) {
        this.fragment = mpinFragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        // Any status other than exactly 200 counts as an error, including other 2xx codes.
        if (response.raw().code() != 200) {
            ToastUtils.makeText(this.fragment.requireActivity(), this.fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The decrypted text must itself be JSON with "status_code", plus "message" when the
            // request is refused. A missing key throws JSONException, which is only logged, so the
            // user sees no toast.
            JSONObject jSONObject = new JSONObject(CryptoUtils.decrypt(new JSONObject(response.body()).getString("data")));
            if (jSONObject.getString("status_code").equals("1")) {
                // Wipes every saved preference, "mobile_no" included, before leaving the screen.
                PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().clear().apply();
                // If the fragment has no manager, the reply ends here with the preferences already
                // cleared and the screen unchanged.
                if (this.fragment.getFragmentManager() != null) {
                    // A null name with the inclusive flag pops the whole back stack before the
                    // replace.
                    this.fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction beginTransaction = this.fragment.getFragmentManager().beginTransaction();
                    beginTransaction.replace(R.id.fl_mainFrame, new MobileNumberFragment(), "MobileNumberFragment");
                    beginTransaction.commit();
                    return;
                }
                return;
            }
            ToastUtils.makeText(this.fragment.requireActivity(), jSONObject.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        ToastUtils.makeText(this.fragment.requireActivity(), this.fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }
}
