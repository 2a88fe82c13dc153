package me.belvevik.beauty.common.tool;

import android.text.TextUtils;

public class PhoneNumberUtils {

	/**
	 * A mainland mobile number: 11 digits starting with 1, e.g. "13800138000".
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("1\\d{10}");
	}
}
