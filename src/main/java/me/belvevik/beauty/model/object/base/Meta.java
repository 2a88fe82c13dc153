package me.belvevik.beauty.model.object.base;

/**
 * The "meta" part of every API answer: a code and a message. The code 200 means success; errors
 * carry the server's error code (1000 and up, see BeautyException.BeautyError).
 */
public class Meta {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code == 200;
    }
}
