// Stand-in for MNDialog's MToast (obfuscated b_2): b(context, text) = makeTextShort, shown at once.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.widget.Toast;

public class b_2 {
    private b_2() {
    }

    public static Toast b(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
