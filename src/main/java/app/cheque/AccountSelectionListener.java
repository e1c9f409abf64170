package app.cheque;

import picker.ListPickerDialog;

/**
 * The account picker's selection listener: the chosen "number : type" label puts its bare account
 * number into the cheque form's account field.
 */
public final class AccountSelectionListener implements ListPickerDialog.SelectionListener {

    public final AccountsResponseCallback callback;

    public AccountSelectionListener(AccountsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(String item) {
        callback.owner.accNoField.setText(callback.owner.accountsMap.get(item));
    }
}
