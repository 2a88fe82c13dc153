package me.belvevik.beauty.model;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f06003e;

		// 异常码 - 错误信息
		public static final int mobile_number_exist = 0x7f0600c2;
		public static final int mobile_number_invalid = 0x7f0600c3;
		public static final int mobile_number_noexist = 0x7f0600c4;
		public static final int other_error = 0x7f0600d1;

		public static final int sms_code_error = 0x7f06010e;
		public static final int sms_code_invalid = 0x7f06010f;
		public static final int sms_error_limit = 0x7f060110;
		public static final int sms_expired = 0x7f060111;
		public static final int sms_is_used = 0x7f060112;
		public static final int sms_req_limit = 0x7f060113;

	}

	public final static class array {
		public static final int artwork_state = 0x7f0c0000;
		public static final int design_state = 0x7f0c0001;
		public static final int face_type = 0x7f0c0002;
		public static final int gender_customer = 0x7f0c0003;
		public static final int gender_stylist = 0x7f0c0004;
		public static final int hair_type = 0x7f0c0005;
		public static final int stylist_level = 0x7f0c0006;
	}
}
