/*
 * Single-choice list dialog. showChoices() stores the title, items and click listener in fields
 * and then shows the fragment, and onCreateDialog() builds an AlertDialog from those fields.
 */
package com.talsavex.videoformat.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A titled single-choice list; a tap hands the item's index to the listener and closes the dialog.
 */
public class ChoiceDialog extends DialogFragment {
    private String title;
    private String[] items;
    private DialogInterface.OnClickListener listener;

    public void showChoices(String title, String[] items, DialogInterface.OnClickListener listener, FragmentManager fm) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        show(fm, "ChoiceDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setItems passes the tapped index to the listener as which, and the list dialog closes
        // itself after the click.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, listener).create();
    }
}
