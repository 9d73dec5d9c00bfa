/*
 * Supplies the premium offer's settings from one shared instance; each field starts at the value
 * shown and is read through its getter.
 */
package com.dradario.piano.features;

/**
 * Settings of the premium pack offer: the product sold, the product whose price is shown struck
 * through, the discount, and an optional extra line.
 */
public final class PremiumPackFeature {
    private static final PremiumPackFeature INSTANCE = new PremiumPackFeature();

    private String originalProductId = "premium_pack_full";
    private String productId = "premium_pack";
    private int discount = 50;
    private String extraMessage = "";

    public static PremiumPackFeature getInstance() {
        return INSTANCE;
    }

    public String getOriginalProductId() {
        return originalProductId;
    }

    public String getProductId() {
        return productId;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * False for null or empty text, so the default empty message shows no extra line.
     */
    public boolean hasExtraMessage() {
        return extraMessage != null && !extraMessage.isEmpty();
    }

    public String getExtraMessage() {
        return extraMessage;
    }
}
