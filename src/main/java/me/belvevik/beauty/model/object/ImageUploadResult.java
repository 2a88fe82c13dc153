/*
 * Declares no fields or methods, so its instances carry no data.
 */
package me.belvevik.beauty.model.object;

public class ImageUploadResult {
}
