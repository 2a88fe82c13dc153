/*
 * Holds the button text resources and click listeners of a dialog, with zero and null as the unset
 * values.
 */
package me.belvevik.beauty.common.component;

import android.content.DialogInterface;

public class AlertAction {
	public int positiveButtonRes = 0;
	public int negativeButtonRes = 0;
	public int neutralButtonRes = 0;
	public DialogInterface.OnClickListener positiveListener = null;
	public DialogInterface.OnClickListener negativeListener = null;
	public DialogInterface.OnClickListener neutralListener = null;
}
