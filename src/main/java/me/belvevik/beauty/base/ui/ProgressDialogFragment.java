/*
 * Shows an indeterminate progress dialog whose message and cancelability come from configure,
 * which must run before onCreateDialog reads the stored message.
 */
package me.belvevik.beauty.base.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private CharSequence message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }

    public void configure(CharSequence message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }
    
}
