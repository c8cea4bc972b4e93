/*
 * Shows the dialog_progress layout as a dialog that the back key and outside taps cannot close. It
 * goes away only when code calls dismiss.
 */
package com.talsavex.videoformat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talsavex.videoformat.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        TextView messageView=findViewById(R.id.message);
        // Must be applied after setContentView has run in onCreate, and it keeps the dialog open
        // until dismiss is called.
        setCancelable(false);
    }
}
