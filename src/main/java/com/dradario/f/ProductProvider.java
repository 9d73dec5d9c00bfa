package com.dradario.f;

/**
 * Gives the IaProduct of a product id.
 */
public interface ProductProvider {

    IaProduct getProduct(String sku);
}
