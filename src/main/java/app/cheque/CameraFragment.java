/*
 * Builds the cheque form screen. onCreateView finds the fields, sets the title bar and wires each
 * control to its listener. When a mobile number is stored, it also asks the server for the
 * customer's accounts, with submit disabled until AccountsResponseCallback handles the reply. The
 * listeners and that callback work through this fragment's public fields, such as accountsMap,
 * accountPicker, accNoField and the two validators. Photos are written to a file from
 * createImageFile and come back through onActivityResult, which decodes that file into the front
 * or back bitmap and shows its preview.
 */
package app.cheque;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiClient;
import app.api.ApiService;
import picker.ListPickerDialog;
import ui.listeners.ViewActionListener;

/**
 * The new cheque's form: the account picked from the customer's accounts, date, MICR, SAN,
 * transaction code, amount, payee, and photos of the front and back. Submit checks the fields and
 * opens the review.
 */
public class CameraFragment extends Fragment {

    /**
     * Request codes are offset from this base, giving 201 for the front photo and 202 for the
     * back. onActivityResult tells the two apart by these values.
     */
    public static final int requestBase = 200;
    public final int frontRequestCode = requestBase + 1;
    public final int backRequestCode = requestBase + 2;

    public View rootView;
    public Button submitButton;
    public View progressView;
    /** Account label ("number : type") to the bare number, in the server's order. */
    public final LinkedHashMap<String, String> accountsMap = new LinkedHashMap<>();
    public ListPickerDialog accountPicker;
    /**
     * onActivityResult decodes the photo from this file's path rather than from the returned
     * Intent, so it must point at the file the camera wrote.
     */
    public File photoFile;
    public Uri photoUri;
    public EditText accNoField;
    public EditText micrField;
    /**
     * Both matchers are built on an empty input, so a caller must reset them with the text to
     * check. Matched whole, "\\d+" accepts any run of digits and "\\d{2}" accepts exactly two, so
     * "07" passes while "7" and "123" fail.
     */
    public Matcher accNoValidator;
    public Matcher tranValidator;
    public View frontPreview;
    public Bitmap frontBitmap;
    public View backPreview;
    public Bitmap backBitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cheque_form, container, false);
        ((MainActivity) requireActivity()).screenNameView.setText(R.string.chequeDetails);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.VISIBLE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.VISIBLE);

        EditText chequeNoField = rootView.findViewById(R.id.edit_chequeNo);
        EditText chequeDateField = rootView.findViewById(R.id.edit_chequeDate);
        accNoField = rootView.findViewById(R.id.edit_accNo);
        micrField = rootView.findViewById(R.id.edit_MICRNo);
        EditText sanField = rootView.findViewById(R.id.edit_SAN);
        EditText tranField = rootView.findViewById(R.id.edit_TRAN);
        EditText amountField = rootView.findViewById(R.id.edit_chequeAmount);
        EditText amountWordsField = rootView.findViewById(R.id.edit_chequeAmountWord);
        EditText payeeField = rootView.findViewById(R.id.edit_chequePayee);
        frontPreview = rootView.findViewById(R.id.layout_front);
        backPreview = rootView.findViewById(R.id.layout_back);
        submitButton = rootView.findViewById(R.id.btn_submit);
        progressView = rootView.findViewById(R.id.loadingPanel);
        // Hidden at first, so the form is usable at once when no mobile number is stored.
        progressView.setVisibility(View.GONE);
        accNoValidator = Pattern.compile("\\d+").matcher("");
        tranValidator = Pattern.compile("\\d{2}").matcher("");

        // The same Calendar instance goes to both date listeners, so they work on one shared date.
        Calendar calendar = Calendar.getInstance();
        chequeDateField.setOnClickListener(new DatePickerClickListener(this, new DatePickerListener(calendar, chequeDateField), calendar));
        rootView.findViewById(R.id.btn_camera).setOnClickListener(new ChequeFormClickListener(this, 1));
        rootView.findViewById(R.id.btn_sample).setOnClickListener(new ChequeImageClickListener(this, 1));
        rootView.findViewById(R.id.btn_discardFront).setOnClickListener(new ChequeImageClickListener(this, 0));
        rootView.findViewById(R.id.btn_discardBack).setOnClickListener(new NavigationClickListener(this, 0));
        micrField.setOnClickListener(new ChequeFormClickListener(this, 0));
        tranField.setOnClickListener(new DispatchClickListener(this, tranField, 0));
        accNoField.setOnClickListener(new ViewActionListener(this, 0));
        submitButton.setOnClickListener(new ReviewSubmitClickListener(this, chequeNoField, chequeDateField, sanField,
                tranField, amountField, amountWordsField, payeeField));

        // Submit waits until AccountsResponseCallback has the customer's accounts.
        String mobileNo = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mobile_no", null);
        // Without a stored number no request is made. Submit stays enabled, accountsMap stays
        // empty and accountPicker stays null, so tapping the account field does nothing.
        if (mobileNo != null) {
            submitButton.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            new ApiClient().client.create(ApiService.class).postRequest(ApiClient.buildRequest("get-accounts", mobileNo))
                    .enqueue(new AccountsResponseCallback(this));
        }
        return rootView;
    }

    /** A new JPEG file in the app's external pictures folder, for the camera to write into. */
    public File createImageFile() throws IOException {
        // Uses app-specific external storage. createTempFile puts a random part between the prefix
        // and suffix, so each call yields a new name like cheque_<digits>.jpg.
        File folder = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("cheque_", ".jpg", folder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves both bitmaps and previews as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // decodeFile returns null when the file can't be decoded, and that null is then stored and
        // set as an empty image.
        Bitmap photo = BitmapFactory.decodeFile(photoFile.getPath());
        // Any other request code stores nothing, though the file has already been decoded.
        if (requestCode == frontRequestCode) {
            frontBitmap = photo;
            showPreview(frontPreview, R.id.iv_front, photo);
        } else if (requestCode == backRequestCode) {
            backBitmap = photo;
            showPreview(backPreview, R.id.iv_back, photo);
        }
    }

    /**
     * Shared by both sides: sets the bitmap on that side's image view and makes its preview
     * container visible.
     */
    private static void showPreview(View preview, int imageId, Bitmap photo) {
        ((ImageView) preview.findViewById(imageId)).setImageBitmap(photo);
        preview.setVisibility(View.VISIBLE);
    }
}
