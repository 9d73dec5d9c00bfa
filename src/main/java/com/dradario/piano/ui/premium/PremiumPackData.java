package com.dradario.piano.ui.premium;

import com.dradario.core.util.StringUtils;
import com.dradario.piano.features.PremiumPackFeature;

/**
 * Values for the premium pack dialog. It is a fallback when originalPrice or price is empty, and
 * the view then shows one generic buy label. The extra-message settings are read once, at
 * construction.
 */
public final class PremiumPackData {

    private final String originalPrice;
    private final String price;
    private final int discount;
    private boolean fallback;
    private boolean hasExtra;
    private String extraMessage;

    public PremiumPackData(String originalPrice, String price, int discount) {
        this.originalPrice = originalPrice;
        this.price = price;
        this.discount = discount;
        if (StringUtils.isEmpty(originalPrice) || StringUtils.isEmpty(price)) {
            fallback = true;
        }

        hasExtra = PremiumPackFeature.getInstance().hasExtraMessage();
        extraMessage = PremiumPackFeature.getInstance().getExtraMessage();
    }

    final String getOriginalPrice() {
        return originalPrice;
    }

    final String getPrice() {
        return price;
    }

    final int getDiscount() {
        return discount;
    }

    final boolean isFallback() {
        return fallback;
    }

    final boolean hasExtra() {
        return hasExtra;
    }

    final String getExtraMessage() {
        return extraMessage;
    }
}
