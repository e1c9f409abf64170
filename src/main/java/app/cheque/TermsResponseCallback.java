/*
 * Puts the terms text from the get-tmc reply into TermsAndPermissionFragment. The loading panel is
 * hidden, and the data field is decrypted and parsed again. On status_code "1" the tmc value
 * becomes tcText's text. Other statuses show the server's message, and a non-200 code shows the
 * generic error.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import com.cedge.bdccbpositivepay.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

public final class TermsResponseCallback implements Callback<String> {

    public final TermsAndPermissionFragment owner;

    public TermsResponseCallback(TermsAndPermissionFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        owner.loadingPanel.setVisibility(View.GONE);
        // Only HTTP 200 is parsed. Other codes get the generic error toast.
        if (response.raw().code() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");
                data = CryptoUtils.decrypt(data);

                jsonObject = new JSONObject(data);
                if (jsonObject.getString("status_code").equals("1")) {
                    // The text is set as plain text, so no markup in tmc is applied.
                    owner.tcText.setText(jsonObject.getString("tmc"));
                } else {
                    ToastUtils.makeText(owner.requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged. tcText keeps its earlier text and no toast
                // appears.
                e.printStackTrace();
            }
        } else {
            ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {

    }
}
