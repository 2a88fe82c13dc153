/*
 * Wraps a single Meta object for an error reply, with plain get and set access.
 */
package me.belvevik.beauty.model.object.base;

public class ErrorResponse {
    Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
