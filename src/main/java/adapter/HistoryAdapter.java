/*
 * Binds a list of lodged cheques to a RecyclerView. onCreateViewHolder inflates an item_cheque
 * row, and its ChequeHolder looks up the six text views once. onBindViewHolder then copies the
 * ChequeItem at each position into those views. The adapter reads the list it was given on every
 * bind and count, so changes to that list show only after the caller notifies the adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cedge.bdccbpositivepay.R;

import java.util.ArrayList;

import model.ChequeItem;

/**
 * One row a lodged cheque, showing its number, date, payee, amount, reference and account.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ChequeHolder> {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder both read it, so its size
     * and order decide the rows.
     */
    public final ArrayList<ChequeItem> cheques;

    public HistoryAdapter(ArrayList<ChequeItem> cheques) {
        this.cheques = cheques;
    }

    /**
     * Caches the row's views, so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    static final class ChequeHolder extends RecyclerView.ViewHolder {
        final TextView chequeNo;
        final TextView chequeDate;
        final TextView payeeName;
        final TextView chequeAmt;
        final TextView refNo;
        final TextView accNo;

        ChequeHolder(View row) {
            super(row);
            chequeNo = row.findViewById(R.id.tv_chequeNo);
            chequeDate = row.findViewById(R.id.tv_chequeDate);
            payeeName = row.findViewById(R.id.tv_chequePayee);
            chequeAmt = row.findViewById(R.id.tv_chequeAmount);
            refNo = row.findViewById(R.id.tv_ref_no);
            accNo = row.findViewById(R.id.tv_accNo);
        }
    }

    @NonNull
    @Override
    public ChequeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChequeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cheque, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChequeHolder holder, int position) {
        // All six fields are set on every bind, so a recycled row never keeps text from the cheque
        // it showed before.
        ChequeItem cheque = cheques.get(position);
        holder.chequeNo.setText(cheque.chequeNo);
        holder.chequeDate.setText(cheque.chequeDate);
        holder.payeeName.setText(cheque.payeeName);
        holder.chequeAmt.setText(cheque.chequeAmt);
        holder.refNo.setText(cheque.refNo);
        holder.accNo.setText(cheque.accNo);
    }

    @Override
    public int getItemCount() {
        return cheques.size();
    }
}
