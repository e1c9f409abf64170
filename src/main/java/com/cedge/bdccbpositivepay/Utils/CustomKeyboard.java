package com.cedge.bdccbpositivepay.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.GridLayout;

import com.cedge.bdccbpositivepay.R;

/**
 * On-screen keypad of the digits and a delete key. It types through the input connection it is
 * given: a digit key commits its digit, delete removes the character before the cursor.
 */
public class CustomKeyboard extends GridLayout implements View.OnClickListener {

    private static final String[] DIGITS = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    private final Button deleteKey;
    private InputConnection inputConnection;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (String digit : DIGITS) {
            addKey(digit);
        }
        deleteKey = addKey(context.getString(R.string.delete));
        addKey("0");
    }

    private Button addKey(String label) {
        Button key = new Button(getContext());
        key.setText(label);
        key.setOnClickListener(this);
        addView(key, new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f)));
        return key;
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    @Override
    public void onClick(View key) {
        if (key == deleteKey) {
            inputConnection.deleteSurroundingText(1, 0);
        } else {
            inputConnection.commitText(((Button) key).getText(), 1);
        }
    }
}
