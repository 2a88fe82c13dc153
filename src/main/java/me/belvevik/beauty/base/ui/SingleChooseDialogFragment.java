/*
 * Shows an alert dialog that lists items with one preselected and passes clicks to a
 * caller-supplied listener, plus a Cancel button that only dismisses.
 */
package me.belvevik.beauty.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SingleChooseDialogFragment extends DialogFragment {

    private CharSequence title;
    private CharSequence[] items;
    private int checkedItem;
    private DialogInterface.OnClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // The listener receives the dialog and the clicked item's index. A click on the list does
        // not dismiss the dialog, so the listener must do that if needed.
        builder.setSingleChoiceItems(items, checkedItem, listener);
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Must run before the dialog is shown, as AlertDialogFragment.setAlert does.
     */
    public void setItems(CharSequence title, CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.items = items;
        this.checkedItem = checkedItem;
        this.listener = listener;
    }
}
