package me.belvevik.beauty.model.exception;

import org.json.JSONException;

/**
 * 网络，JSON解析异常基类
 * <p>
 * 网络请求时，将会抛出本异常或者BeautyException，
 * <p>
 * 本异常可以处理网络请求异常，JSON解析异常
 * <p>
 * 子类需要自行进行其他需要异常处理。
 * <p>
 * 子类：
 * 1. {@link BeautyException} 美人软件发出的错误请求
 */
public class BaseException extends Exception {

    /**
     * 根据原始异常，构造成可读性的异常提示语
     *
     * @param e 错误信息
     */
    public BaseException(Exception e) {
        // JSON parse failures get a fixed readable message; other causes keep their own message,
        // which may be null.
        super(e instanceof JSONException ? "数据解析错误" : e.getMessage());
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    /**
     * 错误提示信息
     *
     * @return 错误提示信息
     */
    public String getErrorMessage() {
        // Subclasses override this to give a display message; here it equals getMessage.
        return this.getMessage();
    }
}
