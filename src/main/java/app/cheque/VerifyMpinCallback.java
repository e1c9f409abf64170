/*
 * Handles the reply to the MPIN verification started by MpinFragment's text watcher. The loading
 * panel is hidden first in both callbacks. Every failure path clears the hidden input, which
 * resets the MPIN dots so the user retypes from the start. On status_code "1" the decrypted
 * payload's "bank_region" has already been saved, and the screen is replaced by HistoryFragment.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import app.toast.ToastUtils;
import app.util.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VerifyMpinCallback implements Callback<String> {

    public final MpinFragment fragment;

    public VerifyMpinCallback(MpinFragment mpinFragment) {
        this.fragment = mpinFragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        if (response.raw().code() != 200) {
            this.fragment.hiddenInput.setText("");
            ToastUtils.makeText(this.fragment.requireActivity(), this.fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(CryptoUtils.decrypt(new JSONObject(response.body()).getString("data")));
            // Written before the status check, so a rejected reply still stores it. optString
            // turns a missing key into an empty string.
            this.fragment.prefsEditor.putString("bank_region", jSONObject.optString("bank_region", ""));
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            this.fragment.prefsEditor.apply();
            if (jSONObject.getString("status_code").equals("1")) {
                if (this.fragment.getFragmentManager() != null) {
                    FragmentTransaction beginTransaction = this.fragment.getFragmentManager().beginTransaction();
                    beginTransaction.replace(R.id.fl_mainFrame, new HistoryFragment(), "HistoryFragment");
                    beginTransaction.commit();
                    return;
                }
                return;
            }
            // Any status_code other than "1" shows the server's message and clears the entered
            // MPIN.
            ToastUtils.makeText(this.fragment.requireActivity(), jSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            this.fragment.hiddenInput.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
            this.fragment.hiddenInput.setText("");
            ToastUtils.makeText(this.fragment.requireActivity(), this.fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        this.fragment.hiddenInput.setText("");
    }
}
