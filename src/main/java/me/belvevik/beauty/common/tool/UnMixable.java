package me.belvevik.beauty.common.tool;

/**
 * Marker for classes whose names must survive obfuscation (JS bridges, push receivers).
 */
public interface UnMixable {
}
