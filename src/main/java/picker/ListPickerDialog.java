/*
 * Builds a plain Dialog in code: an optional search field above a ListView whose adapter holds a
 * copy of the items. Typing refills the adapter with the items whose lower-cased text contains the
 * lower-cased query. Tapping a row passes that row's item to selectionListener and dismisses the
 * dialog. The public flags and the listener are read when show runs, so set them first.
 */
package picker;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cedge.bdccbpositivepay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing items to pick one from. When searchable, a search field above the list keeps
 * only the items that contain the typed text.
 */
public class ListPickerDialog {

    /** Receives the item that was tapped. */
    public interface SelectionListener {
        void onItemSelected(String item);
    }

    /**
     * Passed to setCancelable when show runs; false means Back does not close the dialog.
     */
    public boolean cancellable;
    public boolean searchable;
    /**
     * Must be set before a row is tapped, because the row's click handler calls it directly.
     */
    public SelectionListener selectionListener;

    private final Activity activity;
    private final List<String> items;

    public ListPickerDialog(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(cancellable);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The adapter gets a copy, so the filter's clear and add never touch the caller's list,
        // which stays the full source for each search.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        if (searchable) {
            EditText search = new EditText(activity);
            search.setHint(R.string.search);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable text) {
                    // Locale.ROOT keeps case folding the same whatever the device language. For
                    // example, "sav" matches "1234 : SAVINGS", and an empty query matches every
                    // item, restoring the full list.
                    String query = text.toString().toLowerCase(Locale.ROOT);
                    adapter.clear();
                    for (String item : items) {
                        if (item.toLowerCase(Locale.ROOT).contains(query)) {
                            adapter.add(item);
                        }
                    }
                }
            });
            layout.addView(search);
        }
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // Reads from the adapter, not from items, because positions in a filtered list differ
            // from positions in the full one.
            selectionListener.onItemSelected(adapter.getItem(position));
            dialog.dismiss();
        });
        layout.addView(list);
        dialog.setContentView(layout);
        dialog.show();
    }
}
