package com.dradario.f;

/**
 * Gives one IaProduct through getProduct().
 */
public interface ProductProvider {

    IaProduct getProduct();
}
