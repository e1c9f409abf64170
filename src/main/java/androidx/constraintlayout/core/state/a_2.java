package androidx.constraintlayout.core.state;

import app.cheque.AccountsResponseCallback;
import picker.ListPickerDialog;

/**
 * The account picker's selection listener: the chosen "number : type" label puts its bare account
 * number into the cheque form's account field.
 */
public final class a_2 implements ListPickerDialog.SelectionListener {

    public final AccountsResponseCallback callback;

    public a_2(AccountsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(String item) {
        callback.owner.accNoField.setText(callback.owner.accountsMap.get(item));
    }
}
