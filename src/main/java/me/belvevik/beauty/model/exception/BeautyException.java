package me.belvevik.beauty.model.exception;

import me.belvevik.beauty.model.R;
import me.belvevik.beauty.model.object.base.ErrorResponse;

import retrofit.RetrofitError;

/**
 * {@link BaseException} 的子类，美人软件异常
 * <p>
 * 美人软件发出的错误请求，可以展示的异常：因为用户的原因造成的：
 * <p>
 * 例如：短信验证码为空
 */
public class BeautyException extends BaseException {

    private int code;

    private String message;

    /**
     * 美人软件发出的错误请求
     *
     * @param e 错误信息
     */
    public BeautyException(Exception e) {
        super(e);
        // Needs a RetrofitError; the handler builds this only for HTTP 400. A body that is empty,
        // not JSON or without meta leaves code 0 and no message, which callers show as an
        // unknown error.
        ErrorResponse error = null;
        try {
            error = (ErrorResponse) ((RetrofitError) e).getBodyAs(ErrorResponse.class);
        } catch (RuntimeException conversionFailed) {
            // a body that is not JSON
        }
        if (error != null && error.getMeta() != null) {
            // Server error code; pass it to BeautyError.fromCode to get a message resource.
            code = error.getMeta().getCode();
            message = error.getMeta().getMessage();
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * 错误提示信息
     *
     * @return 错误提示信息
     */
    @Override
    public String getErrorMessage() {
        // Returns the server's message rather than the message derived from the cause.
        return this.message;
    }

    /**
     * 异常码 - 错误信息
     */
    public enum BeautyError {
        OTHER(1000, R.string.other_error),

        SMS_ERR_LIMIT(1001, R.string.sms_error_limit),

        SMS_EXPIRED(1002, R.string.sms_expired),

        SMS_IS_USED(1003, R.string.sms_is_used),

        SMS_CODE_INVALID(1004, R.string.sms_code_invalid),

        SMS_CODE_ERROR(1005, R.string.sms_code_error),

        SMS_REQ_LIMIT(1006, R.string.sms_req_limit),

        // 手机号不存在
        MOBILE_NUMBER_NOEXIST(1007, R.string.mobile_number_noexist),

        // 手机号码非法
        MOBILE_NUMBER_INVALID(1029, R.string.mobile_number_invalid),

        // 手机号已注册
        MOBILE_NUMBER_EXIST(1030, R.string.mobile_number_exist);

        public int code;
        public int messageRes;

        public int getCode() {
            return code;
        }

        BeautyError(int code, int messageRes) {
            this.code = code;
            this.messageRes = messageRes;
        }

        /**
         * Linear scan over the constants; an unknown code returns OTHER, never null.
         */
        public static BeautyError fromCode(int code) {
            for (BeautyError error : values()) {
                if (code == error.getCode()) {
                    return error;
                }
            }
            return OTHER;
        }
    }
}
