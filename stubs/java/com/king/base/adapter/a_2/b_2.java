// Stand-in for KingBase's adapter OnItemClickListener (obfuscated a_2.b_2): a = onItemClick.
package com.king.base.adapter.a_2;

import android.view.View;

public interface b_2 {
    void a(View v, int position);
}
