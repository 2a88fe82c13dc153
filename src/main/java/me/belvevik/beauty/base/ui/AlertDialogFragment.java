/*
 * Builds a plain alert dialog from a title, a message and an optional set of buttons that setAlert
 * stores beforehand. onCreateDialog reads those fields each time the dialog is created, so
 * setAlert must run before show, and a button whose resource id is 0 is left out.
 */
package me.belvevik.beauty.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import me.belvevik.beauty.common.component.AlertAction;

public class AlertDialogFragment extends DialogFragment {

    private CharSequence title;
    private CharSequence message;
    private AlertAction action;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message);
        if (action != null) { // 自定义按钮
            if (action.positiveButtonRes != 0) {
                builder.setPositiveButton(action.positiveButtonRes, action.positiveListener);
            }
            if (action.negativeButtonRes != 0) {
                builder.setNeutralButton(action.negativeButtonRes, action.negativeListener);
            }
            if (action.neutralButtonRes != 0) {
                builder.setNegativeButton(action.neutralButtonRes, action.neutralListener);
            }
        } else { // 默认按钮
            // Without an AlertAction the dialog gets a single OK button whose null listener just
            // closes it.
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }

    public void setAlert(CharSequence title, CharSequence message, AlertAction action) {
        this.title = title;
        this.message = message;
        this.action = action;
    }
}
