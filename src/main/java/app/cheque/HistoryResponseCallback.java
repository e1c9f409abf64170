/*
 * Turns the reply to the history request into the list that HistoryFragment shows. The body's data
 * field is decrypted and parsed again. On status_code "1" each element of the history array
 * becomes a ChequeItem in a fresh list, which a new HistoryAdapter and a vertical
 * LinearLayoutManager put into historyList. An empty array shows the empty-text view instead, and
 * any other status shows the server's message. The loading panel is hidden on every outcome.
 */
package app.cheque;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cedge.bdccbpositivepay.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.HistoryAdapter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import model.ChequeItem;
import app.toast.ToastUtils;
import app.util.CryptoUtils;

public final class HistoryResponseCallback implements Callback<String> {

    public final HistoryFragment owner;

    public HistoryResponseCallback(HistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // This runs before the attach check, so the panel is hidden even when the reply is then
        // dropped.
        owner.loadingPanel.setVisibility(View.GONE);
        // Once the user has left the history (Logout) there is no activity to show the reply in.
        if (owner.getActivity() == null) {
            return;
        }
        // Only HTTP 200 is parsed. Other codes, e.g. 401, get the generic error toast.
        if (response.raw().code() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");
                data = CryptoUtils.decrypt(data);

                jsonObject = new JSONObject(data);
                // getString also turns a numeric 1 into "1", so the status may come as a number or
                // as a string.
                if (jsonObject.getString("status_code").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("history");
                    if (jsonArray.length() > 0) {
                        owner.emptyText.setVisibility(View.GONE);
                        owner.historyList.setVisibility(View.VISIBLE);
                        // A new list on each reply, so a second reply replaces the rows instead of
                        // adding to them.
                        owner.cheques = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ChequeItem chequeObject = new ChequeItem();
                            // Every field is required. A row without ref_no, for example, throws
                            // JSONException, and the list and adapter are not set.
                            chequeObject.chequeNo = jsonArray.getJSONObject(i).getString("cheque_no");
                            chequeObject.chequeDate = jsonArray.getJSONObject(i).getString("cheque_date");
                            chequeObject.payeeName = jsonArray.getJSONObject(i).getString("payee_name");
                            // The amount is kept as the server sends it, so 12.75 stays 12.75.
                            chequeObject.chequeAmt = jsonArray.getJSONObject(i).getString("cheque_amt");
                            chequeObject.refNo = jsonArray.getJSONObject(i).getString("ref_no");
                            chequeObject.accNo = jsonArray.getJSONObject(i).getString("acc_no");
                            owner.cheques.add(chequeObject);
                        }

                        // The layout manager and adapter are made new on each reply and attached
                        // only after all rows parsed.
                        owner.layoutManager = new LinearLayoutManager(owner.getActivity(), LinearLayoutManager.VERTICAL, false);
                        owner.historyList.setLayoutManager(owner.layoutManager);
                        owner.chequeAdapter = new HistoryAdapter(owner.cheques);
                        owner.historyList.setAdapter(owner.chequeAdapter);
                    } else {
                        // For an empty history the two views swap, so the empty text replaces the
                        // list.
                        owner.emptyText.setVisibility(View.VISIBLE);
                        owner.historyList.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.makeText(owner.requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and gets the generic error.
                e.printStackTrace();
                ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(owner.requireActivity(), owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A network failure only hides the panel. No toast is shown and neither the empty text nor
        // the list changes.
        owner.loadingPanel.setVisibility(View.GONE);
    }
}
