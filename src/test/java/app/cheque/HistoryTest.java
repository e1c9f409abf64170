/*
 * Checks the history list shown after sign-in. Cheques are first lodged on the server through the
 * same save-cheque request the review screen sends, and then appear as rows; a customer with none
 * sees the empty text in place of the list.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cedge.bdccbpositivepay.R;

import java.util.HashMap;

import org.junit.Test;

import app.api.ApiClient;
import app.api.ApiService;
import app.util.CryptoUtils;

public class HistoryTest extends AppTestCase {

    /** Lodges a cheque on the stand-in with the request the review screen sends. */
    private void lodge(String chequeNo, String amount) throws Exception {
        // The map is of Object because cheque_front is null, so no photo is sent.
        HashMap<String, Object> cheque = new HashMap<>();
        cheque.put("cheque_no", chequeNo);
        cheque.put("cheque_date", "05-03-2026");
        cheque.put("payee_name", "Asha Traders");
        cheque.put("cheque_amt", amount);
        cheque.put("acc_no", "100200300401");
        cheque.put("cheque_front", null);
        HashMap<String, String> form = new HashMap<>();
        form.put("data", CryptoUtils.encrypt(cheque));
        // buildEndpoint takes the mobile number, so these cheques belong to TWO_ACCOUNTS, the
        // customer who signs in below.
        new ApiClient().client.create(ApiService.class).postForm(ApiClient.buildEndpoint("save-cheque", TWO_ACCOUNTS), form).execute();
    }

    @Test
    public void historyListsTheCustomersCheques() throws Exception {
        // Lodged before signIn so the history request made at login already finds both.
        lodge("111111", "50000");
        lodge("222222", "75000.50");
        signIn(TWO_ACCOUNTS);
        RecyclerView list = view(R.id.rec_History);
        // The adapter is set only once the history reply has been handled.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, view(R.id.tv_noRec).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric does not lay out the list by itself; measuring and laying it out at 480x800
        // makes it create row views, so getChildAt(1) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View second = list.getChildAt(1);
        // The second row is the second cheque lodged: its reference 100002 follows the first
        // cheque's 100001, and the amount keeps the .50 it was sent with.
        String[] shown = {"222222", "05-03-2026", "Asha Traders", "75000.50", "100002", "100200300401"};
        int[] ids = {R.id.tv_chequeNo, R.id.tv_chequeDate, R.id.tv_chequePayee, R.id.tv_chequeAmount, R.id.tv_ref_no, R.id.tv_accNo};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) second.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void customerWithoutChequesSeesTheEmptyText() throws Exception {
        signIn(NO_ACCOUNTS);
        waitFor(() -> view(R.id.tv_noRec).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.rec_History).getVisibility());
    }
}
