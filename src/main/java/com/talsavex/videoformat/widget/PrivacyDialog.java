/*
 * Consent dialog that back or an outside touch can't close. onCreate() inflates the layout, turns
 * the two bracketed titles in the text into LinkSpan links, and wires the two buttons. Each button
 * first dismisses the dialog and then reports to the listener, if one is set.
 */
package com.talsavex.videoformat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talsavex.videoformat.R;

/**
 * First-start consent: the privacy policy and user agreement as links, and agree / disagree.
 * It can't be cancelled; the listener decides what each answer does.
 */
public class PrivacyDialog extends Dialog {

    public interface DialogClickListener {
        void onAgree(View view);

        void onDisagree(View view);
    }

    private DialogClickListener listener;

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        TextView content = findViewById(R.id.privacy_content);
        String text = getContext().getString(R.string.privacy_dialog_text);
        SpannableString span = new SpannableString(text);
        // Both bracketed titles must appear in the string resource. If one is missing, indexOf
        // gives -1 and setSpan gets an out-of-range start.
        int p = text.indexOf("《隐私政策》");
        int u = text.indexOf("《用户协议》");
        // 6 is the length of each bracketed title, brackets included.
        span.setSpan(new LinkSpan(getContext(), 1), p, p + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new LinkSpan(getContext(), 2), u, u + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(span);
        // Without LinkMovementMethod, the spans would render but taps would not reach
        // LinkSpan.onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onAgree(v);
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onDisagree(v);
        });
    }
}
