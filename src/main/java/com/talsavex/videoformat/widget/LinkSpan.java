package com.talsavex.videoformat.widget;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.mvp.activity.ContentActivity;

/**
 * A link in agreement text: type 1 opens the privacy policy, type 2 the user agreement, in the web
 * page (page 3).
 */
public class LinkSpan extends ClickableSpan {
    private final Context context;
    private final int type;

    public LinkSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("key_fragment", 3);
        intent.putExtra("key_title", type == 1 ? "隐私协议" : "用户协议");
        intent.putExtra("key_url", type == 1 ? Constants.privacyPolicyUrl : Constants.userAgreementUrl);
        context.startActivity(intent);
    }
}
