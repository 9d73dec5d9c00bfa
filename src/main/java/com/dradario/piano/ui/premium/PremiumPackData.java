package com.dradario.piano.ui.premium;

import com.dradario.core.util.StringUtils;
import com.dradario.piano.features.PremiumPackFeature;

/**
 * Values for the premium pack dialog. It is a fallback when productId or title is empty, and the
 * view then shows one generic buy label. The extra-message settings are read once, at
 * construction.
 */
public final class PremiumPackData {

    private final String productId;
    private final String title;
    private final int discount;
    private boolean fallback;
    private boolean hasExtra;
    private String extraMessage;

    public PremiumPackData(String productId, String title, int discount) {
        this.productId = productId;
        this.title = title;
        this.discount = discount;
        if (StringUtils.isEmpty(productId) || StringUtils.isEmpty(title)) {
            fallback = true;
        }

        hasExtra = PremiumPackFeature.getInstance().hasExtraMessage();
        extraMessage = PremiumPackFeature.getInstance().getExtraMessage();
    }

    final String getProductId() {
        return productId;
    }

    final String getTitle() {
        return title;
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
