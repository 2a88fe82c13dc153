/*
 * A failed network request that carries its HTTP status. getErrorMessage maps nine listed statuses
 * to fixed texts.
 */
package me.belvevik.beauty.model.exception;

/**
 * {@link BaseException} 的子类
 * <p>
 * 网络请求失败
 */
public class HttpException extends BaseException {
    private int status;

    /**
     * 网络失败的异常
     *
     * @param status Http错误码
     * @param e      错误异常
     */
    public HttpException(int status, Exception e) {
        super(e);
        this.status = status;
    }

    @Override
    public String getErrorMessage() {
        // Statuses not listed, including the 0 used when no response arrived, return an empty
        // string rather than the base message. Example: 418 gives "", while 404 gives its own
        // text.
        String error = "";
        switch (status) {
            case 400:
                error = "400 错误的请求";
                break;
            case 401:
                error = "401 用户未授权";
                break;
            case 403:
                error = "403 用户没有该权限";
                break;
            case 404:
                error = "404 未找到资源";
                break;
            case 405:
                error = "405 不支持该请求方法";
                break;
            case 500:
                error = "500 内部服务器错误";
                break;
            case 502:
                error = "502 网关故障";
                break;
            case 503:
                error = "503 未提供此服务";
                break;
            case 504:
                error = "504 网关超时";
                break;
        }
        return error;
    }
}
