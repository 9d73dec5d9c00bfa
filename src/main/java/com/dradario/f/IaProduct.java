/*
 * Holds one in-app product's sku, bought flag, type, numeric price, display price, name and
 * currency as a value with field-by-field equality. Only the display price is exposed, and the
 * fields are set once by the constructor.
 */
package com.dradario.f;

import kotlin.jvm.internal.Intrinsics;

public final class IaProduct {

    private String sku;
    private boolean bought;
    private ProductType productType;
    private float priceAmount;
    private String price;
    private String name;
    private String currency;

    public IaProduct(String sku, boolean bought, ProductType productType, float priceAmount, String price, String name, String currency) {
        this.sku = sku;
        this.bought = bought;
        this.productType = productType;
        this.priceAmount = priceAmount;
        this.price = price;
        this.name = name;
        this.currency = currency;
    }

    public final String getPrice() {
        return this.price;
    }

    @Override
    public final boolean equals(Object other) {
        // An object always equals itself; otherwise all seven fields must match, with null fields
        // equal only to null.
        if (this != other) {
            if (!(other instanceof IaProduct)) {
                return false;
            }

            IaProduct product = (IaProduct) other;
            // Float.compare makes NaN prices equal to each other and keeps 0.0f and -0.0f apart,
            // which matches the floatToIntBits used in hashCode.
            if (!Intrinsics.areEqual(this.sku, product.sku) || this.bought != product.bought || !Intrinsics.areEqual(this.productType, product.productType) || Float.compare(this.priceAmount, product.priceAmount) != 0 || !Intrinsics.areEqual(this.price, product.price) || !Intrinsics.areEqual(this.name, product.name) || !Intrinsics.areEqual(this.currency, product.currency)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        String sku = this.sku;
        int result = (sku != null ? sku.hashCode() : 0) * 31;
        int bought = this.bought ? 1 : 0;
        result = (result + bought) * 31;
        ProductType productType = this.productType;
        result = ((result + (productType != null ? productType.hashCode() : 0)) * 31 + Float.floatToIntBits(this.priceAmount)) * 31;
        String text = this.price;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.name;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.currency;
        result += text != null ? text.hashCode() : 0;
        return result;
    }

    @Override
    public final String toString() {
        return "IaProduct(sku=" + this.sku + ", isBought=" + this.bought + ", productType=" + this.productType + ", priceAmount=" + this.priceAmount + ", price=" + this.price + ", name=" + this.name + ", currency=" + this.currency + ")";
    }

    public enum ProductType {
        NON_CONSUMABLE,
        CONSUMABLE,
        SUBSCRIPTION;

        ProductType() {

        }
    }
}
