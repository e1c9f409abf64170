/*
 * Handles the reply to the account-list request made from CameraFragment. On every reply it first
 * re-enables the submit button and hides the progress view. If the fragment is still attached, it
 * decrypts the data field and parses it again. On status_code "1" it fills the fragment's
 * accountsMap and builds a searchable, cancellable ListPickerDialog over the map's keys. A pick
 * from that dialog goes to an AccountSelectionListener built around this callback. Any other
 * status, malformed JSON and non-200 replies each end in a toast.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import com.cedge.bdccbpositivepay.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import picker.ListPickerDialog;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

public final class AccountsResponseCallback implements Callback<String> {

    public final CameraFragment owner;

    public AccountsResponseCallback(CameraFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // These two resets run before the attach check, so they happen even when the reply is then
        // dropped.
        owner.submitButton.setEnabled(true);
        owner.progressView.setVisibility(View.GONE);
        // Once the user has left the form there is no activity to show the reply in.
        if (owner.getActivity() == null) {
            return;
        }

        // Only HTTP 200 is parsed. Any other status, e.g. 500, shows only the generic error toast.
        if (response.raw().code() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");
                data = CryptoUtils.decrypt(data);

                jsonObject = new JSONObject(data);
                if (jsonObject.getString("status_code").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("acc_nos");
                    // An empty array leaves accountPicker as it was and shows a no-record toast.
                    if (jsonArray.length() > 0) {
                        String accountString;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The label joins number and type, e.g. acc_no 1234 with acc_type SB
                            // gives "1234 : SB". The map turns the label back into the bare
                            // number. A repeated label replaces its earlier entry, so it appears
                            // in the picker once.
                            accountString = new StringBuilder().append(jsonArray.getJSONObject(i).getString("acc_no"))
                                    .append(" : ").append(jsonArray.getJSONObject(i).getString("acc_type")).toString();
                            owner.accountsMap.put(accountString, jsonArray.getJSONObject(i).getString("acc_no"));
                        }
                        // The picker is rebuilt from every key in accountsMap. That includes keys
                        // left by earlier replies, since the map is not cleared in this method.
                        owner.accountPicker = new ListPickerDialog(owner.getActivity(), new ArrayList<>(owner.accountsMap.keySet()));
                        owner.accountPicker.cancellable = true;
                        owner.accountPicker.searchable = true;
                        // The selection listener receives this callback, not the fragment, and so
                        // reaches the fragment through owner.
                        owner.accountPicker.selectionListener = new AccountSelectionListener(this);
                    } else {
                        ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.NoRecord), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeText(owner.requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        owner.submitButton.setEnabled(true);
        owner.progressView.setVisibility(View.GONE);
        if (owner.getActivity() != null) {
            ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
