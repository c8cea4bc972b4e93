/*
 * Abstract helper that keeps an int state from 1 to 4 and, in a(), passes the ids from f(), d()
 * and c() to the holder's P with one flag or none set true. Subclasses supply a layout id from b()
 * and the three ids from f(), d() and c().
 */
package com.chad.library.adapter.base.c;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class a_2 {

    /**
     * 当前状态，取值1到4，默认为1
     */
    private int a = 1;

    private boolean b = false;

    /**
     * 按当前状态切换f()、d()、c()对应视图的显示
     */
    public void a(com.chad.library.adapter.base.BaseViewHolder helper) {
        // The flag goes true for f() in state 2, for d() in state 3 and for c() in state 4, and
        // all go false in state 1. Any other state returns before P is called at all.
        switch (a) {
            case 4:
                k(helper, false);
                j(helper, false);
                i(helper, true);
                // Returning here skips the shared i(helper, false) below, so in state 4 the c()
                // flag stays true.
                return;
            case 3:
                k(helper, false);
                j(helper, true);
                break;
            case 2:
                k(helper, true);
                j(helper, false);
                break;
            case 1:
                k(helper, false);
                j(helper, false);
                break;
            default:
                return;
        }
        i(helper, false);
    }

    /**
     * c()返回0时不做处理
     */
    private void i(com.chad.library.adapter.base.BaseViewHolder helper, boolean visible) {
        int id = c();
        if (id != 0) {
            helper.P(id, visible);
        }
    }


    @LayoutRes
    public abstract int b();

    @IdRes
    protected abstract int c();

    @IdRes
    protected abstract int d();

    /**
     * 设置当前状态
     */
    public void h(int state) {
        // There is no range check; a value outside 1 to 4 makes a() return without calling P.
        a = state;
    }

    @IdRes
    protected abstract int f();

    private void j(com.chad.library.adapter.base.BaseViewHolder helper, boolean visible) {
        // Unlike i(), j() and k() have no zero check, so d() and f() must return real ids.
        helper.P(d(), visible);
    }

    private void k(com.chad.library.adapter.base.BaseViewHolder helper, boolean visible) {
        helper.P(f(), visible);
    }

    /**
     * 获取当前状态
     *
     * @return the state
     */
    public int e() {
        return a;
    }

    /**
     * c()返回0时始终为true
     */
    public final boolean g() {
        if (c() == 0) {
            return true;
        }
        return b;
    }

}
