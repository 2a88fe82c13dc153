/*
 * Manager-side product type that adds nothing to Product.
 */
package me.belvevik.beauty.model.object.manager;

import me.belvevik.beauty.model.object.customer.Product;

public class ProductDetailB extends Product{
}
