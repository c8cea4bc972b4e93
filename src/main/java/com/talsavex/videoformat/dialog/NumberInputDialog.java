/*
 * Collects two numbers from the dialog_number_input layout and passes them as ints to an
 * OnNumbersConfirmListener when the sure button is pressed. Both buttons close the dialog. The
 * sure button calls the listener only when one is set and both fields hold text; otherwise it just
 * dismisses.
 */
package com.talsavex.videoformat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.talsavex.videoformat.R;

public class NumberInputDialog extends Dialog {
    OnNumbersConfirmListener listener;

    public void setListener(OnNumbersConfirmListener listener) {
        this.listener = listener;
    }

    public NumberInputDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Assigned in onCreate, so they are null until the dialog is first created.
     */
    EditText firstInput;
    EditText secondInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_input);
        firstInput = findViewById(R.id.input1);
        secondInput = findViewById(R.id.input2);
        findViewById(R.id.cencel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, "12" and "" closes the dialog without a callback, while "12" and
                // "3" calls onConfirm(12, 3).
                if (listener != null && !TextUtils.isEmpty(firstInput.getText().toString()) && !TextUtils.isEmpty(secondInput.getText().toString())) {
                    listener.onConfirm(Integer.parseInt(firstInput.getText().toString()), Integer.parseInt(secondInput.getText().toString()));
                }
                // Runs whether or not the listener was called, so every press of sure closes the
                // dialog.
                dismiss();
            }
        });
    }

    public interface OnNumbersConfirmListener {
        void onConfirm(int number1, int number2);
    }
}
