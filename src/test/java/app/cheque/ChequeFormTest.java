/*
 * Drives the cheque entry form, CameraFragment, against the test server after reaching it through
 * openForm or signIn. The tests act on the form's real views and then read Robolectric's records
 * of dialogs, toasts, permission requests and started activities, together with the fragment's own
 * fields, to see what the form did. They cover the account picker and its search, the form's
 * behaviour when the accounts reply is empty, fails or arrives late, photo capture through a
 * permission grant and a registered camera app, and the order in which submit checks the fields.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cedge.bdccbpositivepay.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChequeFormTest extends AppTestCase {

    /**
     * Reads the adapter's current items, so after a search it returns only the matching rows; the
     * cast assumes the adapter holds strings.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void accountsAreListedSearchedAndPicked() throws Exception {
        CameraFragment form = openForm(TWO_ACCOUNTS);
        click(R.id.edit_accNo);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog's content holds one layout whose child 0 is the search field and child 1 the
        // list; the indexes below rely on that order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        // Each account is shown as its number, a colon and its type.
        assertEquals(List.of("100200300401 : SB", "100200300402 : CA"), items(list));

        ((EditText) layout.getChildAt(0)).setText("ca");
        // The lower-case search "ca" matches "CA", so matching ignores case, and only the second
        // account is left.
        assertEquals(List.of("100200300402 : CA"), items(list));
        // Position 0 is taken in the filtered list, so it picks the second account and not the
        // first of the full list.
        list.performItemClick(null, 0, 0);
        // Only the number goes into the field, without the type suffix.
        assertEquals("100200300402", form.accNoField.getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void customerWithoutAccountsGetsNoRecord() throws Exception {
        openForm(NO_ACCOUNTS);
        // An empty account list gives the NoRecord toast, and tapping the account field then opens
        // no picker.
        assertEquals(activity.getString(R.string.NoRecord), ShadowToast.getTextOfLatestToast());
        click(R.id.edit_accNo);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerLeavesTheFormUsableWithTheError() throws Exception {
        signIn(TWO_ACCOUNTS);
        // With the server stopped the accounts request fails; the form must still end with submit
        // enabled, the progress view hidden and the error toast.
        server.stop();
        click(R.id.btn_new);
        CameraFragment form = (CameraFragment) screen();
        waitFor(() -> form.submitButton.isEnabled());
        assertEquals(View.GONE, form.progressView.getVisibility());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheFormBeforeTheAccountsComeIsHarmless() throws Exception {
        signIn(NO_ACCOUNTS);
        CameraFragment form;
        // The stand-in answers nothing while the test holds it.
        synchronized (server) {
            // Opening the form starts the accounts request, and switching to history before it is
            // answered means the reply arrives for a form no longer shown.
            click(R.id.btn_new);
            form = (CameraFragment) screen();
            click(R.id.btn_history);
        }
        // Once the monitor is released the reply arrives; the form hides its progress view and the
        // app stays on history.
        waitFor(() -> form.progressView.getVisibility() == View.GONE);
        assertTrue(screen() instanceof HistoryFragment);
    }

    @Test
    public void datePickerFillsTheDate() throws Exception {
        openForm(TWO_ACCOUNTS);
        click(R.id.edit_chequeDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 is March, and the field reads 05-03-2026 as
        // day-month-year with zero padding.
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-2026", text(R.id.edit_chequeDate));
    }

    @Test
    public void photosOfBothSidesAreCapturedShownAndDiscarded() throws Exception {
        CameraFragment form = openForm(TWO_ACCOUNTS);
        click(R.id.btn_camera);
        // Without the permission, the camera button asks for CAMERA first and shows no side
        // chooser yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The user allows the camera in the system's permission dialog.
        shadowOf(activity).getNextStartedActivityForResult();
        // Grants the permission and reports the grant to the activity the way the system dialog
        // would, so the camera flow can go on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Must come before capture so the capture intent has a handler.
        installCamera();
        capture(form, 0);
        capture(form, 1);
        // The photo file sits under a Pictures folder served through FileProvider, whose cached
        // roots AppTestCase clears after each test.
        assertTrue(form.photoFile.getPath().contains("Pictures"));
        assertEquals(View.VISIBLE, form.frontPreview.getVisibility());
        assertEquals(View.VISIBLE, form.backPreview.getVisibility());
        assertNotNull(((ImageView) view(R.id.iv_front)).getDrawable());
        assertNotNull(((ImageView) view(R.id.iv_back)).getDrawable());

        // Discarding one side clears only that side's bitmap and hides its preview; the other side
        // keeps its photo.
        click(R.id.btn_discardFront);
        assertEquals(View.GONE, form.frontPreview.getVisibility());
        assertNull(form.frontBitmap);
        assertNotNull(form.backBitmap);
        click(R.id.btn_discardBack);
        assertEquals(View.GONE, form.backPreview.getVisibility());
        assertNull(form.backBitmap);
    }

    @Test
    public void withoutACameraAppTheStyledErrorToastShows() throws Exception {
        openForm(TWO_ACCOUNTS);
        // Permission granted but no camera app registered, so the capture intent has no handler.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btn_camera);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view in which child 1 holds the message; its colour shows the
        // styled layout was used.
        TextView message = (TextView) ((ViewGroup) toast.getView()).getChildAt(1);
        assertEquals(activity.getString(R.string.cameraIntentNotSupported), message.getText().toString());
        assertEquals(activity.getColor(R.color.defaultTextColor), message.getCurrentTextColor());
        // No activity is started when nothing can handle the capture intent.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void sampleChequeOpensFullScreen() throws Exception {
        openForm(TWO_ACCOUNTS);
        click(R.id.btn_sample);
        Dialog sample = ShadowDialog.getLatestDialog();
        assertTrue(sample.isShowing());
        ImageView image = sample.findViewById(R.id.fullimage);
        // getCreatedFromResId ties the shown drawable to the chequesample resource.
        assertEquals(R.drawable.chequesample, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void checksStopAtTheFirstWrongFieldInOrder() throws Exception {
        openForm(TWO_ACCOUNTS);
        // field, a wrong value, a right one, the message, the field that gets the focus (0: none)
        Object[][] steps = {
                {R.id.edit_chequeNo, "12345", "123456", R.string.invalidInput, R.id.edit_chequeNo},
                {R.id.edit_chequeDate, "", "05-03-2026", R.string.DateValidation, 0},
                {R.id.edit_accNo, "", "100200300401", R.string.invalidInput, 0},
                {R.id.edit_MICRNo, "40000200", "400002003", R.string.invalidInput, R.id.edit_MICRNo},
                {R.id.edit_SAN, "12345", "654321", R.string.invalidInput, R.id.edit_SAN},
                {R.id.edit_TRAN, "1", "10", R.string.invalidInput, R.id.edit_TRAN},
                {R.id.edit_chequeAmount, "49999.99", "50000", R.string.amountvalidations, R.id.edit_chequeAmount},
                {R.id.edit_chequeAmountWord, "", "Fifty thousand", R.string.amountvalidations, R.id.edit_chequeAmount},
                {R.id.edit_chequePayee, "", "Asha Traders", R.string.invalidInput, R.id.edit_chequePayee},
        };
        // The table is in check order: each step's error shows because earlier fields were already
        // set right by previous steps, and the checks stop before the later fields, which are
        // still empty.
        for (Object[] step : steps) {
            type((int) step[0], (String) step[1]);
            // Counting toasts proves each submit shows exactly one message.
            int shown = ShadowToast.shownToastCount();
            // Focus is moved away first, so a passing isFocused check shows that the form itself
            // moved focus to the wrong field.
            view(R.id.edit_chequePayee).requestFocus();
            click(R.id.btn_submit);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString((int) step[3]), ShadowToast.getTextOfLatestToast());
            // Zero marks steps, such as the date and account pickers, where no focus is checked;
            // the words step focuses the amount field, not its own.
            if ((int) step[4] != 0) {
                assertTrue(view((int) step[4]).isFocused());
            }
            assertTrue(screen() instanceof CameraFragment);
            type((int) step[0], (String) step[2]);
        }
        // With all nine fields valid, submit opens the review, which carries the typed payee.
        click(R.id.btn_submit);
        assertTrue(screen() instanceof ChequeReviewFragment);
        assertEquals("Asha Traders", ((ChequeReviewFragment) screen()).payeeView.getText().toString());
    }
}
