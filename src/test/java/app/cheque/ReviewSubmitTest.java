/*
 * Takes a valid cheque form to the review screen and submits it. The review shows every typed
 * value and the photos, and edit returns to the form with its values kept. Submitting always
 * passes through a confirmation dialog, handled by the submit helper; a confirmed submission leads
 * to the success screen and then a one-entry history, while a body too large for the server leaves
 * the review usable, with the image error.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cedge.bdccbpositivepay.R;

import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewSubmitTest extends AppTestCase {

    private ChequeReviewFragment review() {
        // The form's own submit runs the field checks and opens the review, so the form must
        // already be valid.
        click(R.id.btn_submit);
        return (ChequeReviewFragment) screen();
    }

    private static String shown(TextView view) {
        return view.getText().toString();
    }

    /** Submit, then Continue in the confirmation. */
    private void submit(ChequeReviewFragment review) {
        review.submitButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation must carry the warning text; its positive button goes ahead with the
        // submission.
        assertEquals(activity.getString(R.string.warningmessage), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chequeIsReviewedEditedSubmittedAndListed() throws Exception {
        CameraFragment form = openForm(TWO_ACCOUNTS);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        installCamera();
        capture(form, 0);
        capture(form, 1);
        fillValidForm();

        ChequeReviewFragment review = review();
        assertEquals("100200300401", shown(review.accountNoView));
        assertEquals("123456", shown(review.chequeNoView));
        assertEquals("05-03-2026", shown(review.chequeDateView));
        assertEquals("400002003", shown(review.micrView));
        assertEquals("654321", shown(review.sanView));
        assertEquals("10", shown(review.tranView));
        assertEquals("75000", shown(review.amountView));
        assertEquals("Seventy five thousand", shown(review.amountWordsView));
        assertEquals("Asha Traders", shown(review.payeeView));
        assertEquals(View.VISIBLE, review.getView().findViewById(R.id.card_imageDisplayFront).getVisibility());
        assertEquals(View.VISIBLE, review.getView().findViewById(R.id.card_imageDisplayBack).getVisibility());
        // The review holds a bitmap equal to the form's front photo.
        assertEquals(form.frontBitmap, review.frontImage);

        review.getView().findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof CameraFragment);
        // Edit returns to the form with the typed values kept.
        assertEquals("123456", text(R.id.edit_chequeNo));

        submit(review());
        waitForScreen(SubmissionSuccessFragment.class);
        // The first cheque saved on this test's own server gets reference 100001.
        assertEquals("REF #100001", text(R.id.tv_ref_no));

        click(R.id.btn_home);
        waitForScreen(HistoryFragment.class);
        // Home leaves an empty back stack, so back cannot return to the success screen.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        RecyclerView list = view(R.id.rec_History);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bodyOverTheServersLimitShowsTheImageError() throws Exception {
        openForm(TWO_ACCOUNTS);
        fillValidForm();
        ChequeReviewFragment review = review();
        assertNull(review.frontImage);
        // A large, detailed photo: its JPEG alone is over the limit.
        int[] noise = new Random(1).ints(1200 * 1200).toArray();
        // Replaces the empty front image directly on the review fragment.
        review.frontImage = Bitmap.createBitmap(noise, 1200, 1200, Bitmap.Config.ARGB_8888);
        submit(review);
        waitFor(() -> review.loadingPanel.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.imageerror), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ChequeReviewFragment);
        // After the error, submit is enabled again so the user can retry.
        assertTrue(review.submitButton.isEnabled());

        // Leaving the review before the reply comes is harmless; the stand-in waits while held.
        synchronized (server) {
            submit(review);
            // Edit is pressed while the request is held; the late reply then only hides the
            // loading panel, and the app stays on the form.
            review.getView().findViewById(R.id.btn_edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> review.loadingPanel.getVisibility() == View.GONE);
        assertTrue(screen() instanceof CameraFragment);
    }
}
