/*
 * Shows at most one loading dialog at a time through a static field, plus a separate confirm
 * dialog. showLoading creates an 80 dp square dialog with a transparent background, and
 * dismissDialog closes it and clears the field. isDialogShowing lets showDialog skip a second
 * request while one is visible.
 */
package com.talsavex.videoformat.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talsavex.videoformat.R;

public class LoadingDialog {

    /**
     * Set by showDialog and cleared only by dismissDialog. After a back-press cancel it still
     * holds the closed dialog, which isDialogShowing then reports as not showing.
     */
    private static Dialog dialog;

    /**
     * 取消加载对话框
     */
    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even if dismiss throws, so the next show always builds a fresh dialog.
            dialog = null;
        }
    }

    /**
     * 返回加载对话框是否显示
     */
    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing while a dialog is visible, so the earlier message stays; an empty msg keeps the
     * layout's default text.
     */
    private static void showDialog(Context context, String msg, boolean cancelable) {
        if (isDialogShowing()) return;

        dialog = new Dialog(context, R.style.loadingDialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        TextView tip_content_tv = dialog.findViewById(R.id.tip_content_tv);
        if(!TextUtils.isEmpty(msg)){
            tip_content_tv.setText(msg);
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = com.blankj.utilcode.util.ConvertUtils.dp2px(80.0F);
        lp.height = com.blankj.utilcode.util.ConvertUtils.dp2px(80.0F);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading(Context context, String msg) {
        showDialog(context, msg, true);
    }

    /**
     * This dialog is not tracked by the static field, so dismissDialog does not close it.
     */
    public static void showConfirmDialog(Context context, String msg,
                                         DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelListener) {

        new AlertDialog.Builder(context)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("确定", clickListener)
                .setMessage(msg)
                .show();
    }
}
