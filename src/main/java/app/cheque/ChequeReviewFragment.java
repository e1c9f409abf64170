/*
 * Shows a cheque for review before it is submitted. ReviewSubmitClickListener creates it, sets
 * frontImage and backImage directly and passes the form values as string arguments under keys such
 * as cheque_no and payee_name. onCreateView copies those values into text views and shows an image
 * card only for each non-null bitmap. The views stay in public fields because
 * SaveChequeClickListener reads the texts and images back from them to build the upload, and
 * SubmitResponseCallback hides loadingPanel and re-enables submitButton.
 */
package app.cheque;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

/**
 * frontImage and backImage are read only in onCreateView, so they must be assigned before the view
 * is created.
 */
public class ChequeReviewFragment extends Fragment {
    public TextView chequeNoView;
    public TextView chequeDateView;
    /**
     * A null value means the front card stays in its layout state and the upload sends
     * cheque_front as null.
     */
    public Bitmap frontImage;
    public TextView accountNoView;
    public TextView micrView;
    public Bitmap backImage;
    public TextView sanView;
    public TextView tranView;
    public TextView amountView;
    public TextView amountWordsView;
    public TextView payeeView;

    public Button submitButton;
    public ImageView frontImageView;
    public ImageView backImageView;
    /**
     * Shown by SaveChequeClickListener while the upload runs and hidden again by
     * SubmitResponseCallback.
     */
    public RelativeLayout loadingPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container,false);

        ((MainActivity) requireActivity()).screenNameView.setText(R.string.review);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.VISIBLE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        loadingPanel = view.findViewById(R.id.loadingPanel);
        // Starts hidden; it only becomes visible once the user confirms the save.
        loadingPanel.setVisibility(View.GONE);

        chequeNoView = view.findViewById(R.id.tv_chequeNo);
        chequeDateView = view.findViewById(R.id.tv_chequeDate);
        accountNoView = view.findViewById(R.id.tv_accNo);
        micrView = view.findViewById(R.id.tv_MICRNo);
        sanView = view.findViewById(R.id.tv_SAN);
        tranView = view.findViewById(R.id.tv_TRAN);
        amountView = view.findViewById(R.id.tv_chequeAmount);
        amountWordsView = view.findViewById(R.id.tv_chequeAmountWord);
        payeeView = view.findViewById(R.id.tv_chequePayee);

        frontImageView = view.findViewById(R.id.iv_imageDisplayFront);
        backImageView = view.findViewById(R.id.iv_imageDisplayBack);

        CardView frontCard = view.findViewById(R.id.card_imageDisplayFront);
        CardView backCard = view.findViewById(R.id.card_imageDisplayBack);

        // Cards are only ever made visible here, never hidden, so a missing bitmap leaves the card
        // as the layout defines it.
        if(frontImage != null) {
            frontCard.setVisibility(View.VISIBLE);
            frontImageView.setImageBitmap(frontImage);
        }
        if(backImage != null) {
            backCard.setVisibility(View.VISIBLE);
            backImageView.setImageBitmap(backImage);
        }

        submitButton = view.findViewById(R.id.btn_submit);
        Button editButton = view.findViewById(R.id.btn_edit);

        Bundle reviewArgs =getArguments();

        // A missing key shows an empty string; with no arguments at all, the views keep their
        // layout text.
        if (reviewArgs != null) {
            chequeNoView.setText(reviewArgs.getString("cheque_no", ""));
            chequeDateView.setText(reviewArgs.getString("cheque_date", ""));
            accountNoView.setText(reviewArgs.getString("acc_no", ""));
            micrView.setText(reviewArgs.getString("micr_code", ""));
            sanView.setText(reviewArgs.getString("san_no", ""));
            tranView.setText(reviewArgs.getString("tran_code", ""));
            amountView.setText(reviewArgs.getString("cheque_amt", ""));
            amountWordsView.setText(reviewArgs.getString("cheque_amt_in_words", ""));
            payeeView.setText(reviewArgs.getString("payee_name", ""));
        }

        submitButton.setOnClickListener(new MpinButtonListener(this, 1));

        // State 2 pops the back stack, which returns to the form that added this fragment on top
        // of itself.
        editButton.setOnClickListener(new NavigationClickListener(this, 2));

        return view;
    }
}
