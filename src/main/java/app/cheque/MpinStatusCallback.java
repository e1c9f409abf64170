/*
 * Handles the reply to the mobile-number check made from MobileNumberFragment. The loading panel
 * is hidden first in both onResponse and onFailure. A 200 body is decoded in two steps: the outer
 * JSON, then data passed through CryptoUtils.decrypt and parsed as inner JSON. bank_region is
 * stored through the fragment's editor before the status is checked. A status_code of 1 hands
 * is_mpin to MobileNumberFragment.proceedToMpin, while any other status or HTTP code shows a
 * message and clears the typed number.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import com.cedge.bdccbpositivepay.R;

import app.util.CryptoUtils;
import app.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MpinStatusCallback implements Callback<String> {
    public final MobileNumberFragment fragment;

    public MpinStatusCallback(MobileNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(
            Call<String> call,
            Response<String> response
    ) {
        fragment.loadingPanel.setVisibility(View.GONE);
        if (response.raw().code() == 200) {
            try {
                // The payload comes encrypted in the "data" field
                JSONObject encrypted = new JSONObject(response.body());
                String result = CryptoUtils.decrypt(encrypted.getString("data"));
                JSONObject data = new JSONObject(result);

                // The value is saved even when status_code is not 1, and a missing key stores an
                // empty string instead of throwing.
                fragment.editor.putString("bank_region", data.optString("bank_region", ""));
                fragment.editor.apply();

                if (data.getString("status_code").equals("1")) {
                    // is_mpin is required: if it is absent, getBoolean throws and the catch below
                    // only prints the error, so the screen stays as it is.
                    MobileNumberFragment.proceedToMpin(fragment, data.getBoolean("is_mpin"));
                } else {
                    ToastUtils.makeText(fragment.requireActivity(), data.getString("message"), Toast.LENGTH_SHORT).show();
                    fragment.mobileNoInput.setText("");
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        } else {
            fragment.mobileNoInput.setText("");
            ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // The spinner is hidden, the typed number cleared and the generic error shown.
        fragment.loadingPanel.setVisibility(View.GONE);
        fragment.mobileNoInput.setText("");
        ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }
}
