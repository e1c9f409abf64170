/*
 * Runs when the user confirms saving a reviewed cheque in a dialog. It shows the loading panel and
 * reads every value back from the ChequeReviewFragment's text views. Each present cheque image is
 * encoded as JPEG at quality 100 and then as Base64 without line breaks. The whole map goes
 * through CryptoUtils.encrypt into a single data form field. The request is posted asynchronously
 * to the save-cheque endpoint built with the mobile number, and SubmitResponseCallback hides the
 * panel again and handles the reply.
 */
package app.cheque;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import app.util.CryptoUtils;
import app.api.ApiClient;
import app.api.ApiService;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import retrofit2.Call;

public final class SaveChequeClickListener implements DialogInterface.OnClickListener {
    public final ChequeReviewFragment fragment;
    public final String mobileNumber;

    public SaveChequeClickListener(
            ChequeReviewFragment fragment,
            String mobileNumber
    ) {
        this.fragment = fragment;
        this.mobileNumber = mobileNumber;
    }
    @Override
    public final void onClick(
            DialogInterface dialog,
            int id
    ) {
        fragment.loadingPanel.setVisibility(View.VISIBLE);

        ApiClient api = new ApiClient();

        HashMap<String, Object> data = new HashMap<>();
        // The values come from the review fragment's views, so they are exactly the texts shown on
        // that screen.
        data.put("cheque_no", fragment.chequeNoView.getText().toString());
        data.put("cheque_date", fragment.chequeDateView.getText().toString());
        data.put("san_no", fragment.sanView.getText().toString());
        data.put("tran_code", fragment.tranView.getText().toString());
        data.put("acc_no", fragment.accountNoView.getText().toString());
        data.put("micr_code", fragment.micrView.getText().toString());
        data.put("cheque_amt", fragment.amountView.getText().toString());
        data.put("cheque_amt_in_words", fragment.amountWordsView.getText().toString());
        data.put("payee_name", fragment.payeeView.getText().toString());

        // A missing image is still put into the map as a null value, so the cheque_front and
        // cheque_back keys are always present.
        String front = null;
        if (fragment.frontImage != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail at the largest size; SubmitResponseCallback gives
            // a 413 reply its own message.
            fragment.frontImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // NO_WRAP leaves out the line breaks that default Base64 output inserts every 76
            // characters.
            front = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }
        data.put("cheque_front", front);

        String back = null;
        if (fragment.backImage != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            fragment.backImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            back = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }
        data.put("cheque_back", back);

        HashMap<String, String> input = new HashMap<>();
        input.put("data", CryptoUtils.encrypt(data));

        ApiService service = api.client.create(ApiService.class);
        String url = ApiClient.buildEndpoint("save-cheque", mobileNumber);
        Call<String> call = service.postForm(url, input);
        // enqueue returns at once and the reply arrives later on the callback.
        call.enqueue(new SubmitResponseCallback(fragment));
    }
}
