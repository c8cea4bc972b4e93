/*
 * Non-cancelable dialog showing a WaveProgress on a 0–100 scale, with a message. setMessage works
 * before the dialog is created, because the text is kept in message and applied in onCreate.
 * setProgress before onCreate is dropped, because progress is still null then.
 */
package com.talsavex.videoformat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talsavex.videoformat.R;
import com.littlejie.circleprogress.WaveProgress;

public class WaveProgressDialog extends Dialog {
    WaveProgress progress;
    TextView messageView;
    String message="";
    public WaveProgressDialog(@NonNull Context context) {
        super(context);
    }
    public void setProgress(int progress){
        // Values outside 0–100 are ignored: 150 or -1 leaves the wave at its current value.
        if (this.progress!=null&&progress>=0&&progress<=100) {
            this.progress.setValue(progress);
        }
    }
    public void setMessage(String message) {
        this.message = message;
        if (messageView!=null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_wave);
        progress=findViewById(R.id.progress);
        messageView=findViewById(R.id.name);
        messageView.setText(message);
        progress.setMaxValue(100);
        // The wave starts at 1 instead of 0, before any setProgress call.
        progress.setValue(1);
        setCancelable(false);
    }
}
