// Billing stand-in: the app store's billing service is not rebuilt. It lists the premium pack's two products with
// prices and never completes a purchase, so the app stays unpaid; only a test's own call to markBought sets one bought.
package com.dradario.billing;

import android.util.Log;

import com.dradario.f.IaProduct;
import com.dradario.f.ProductProvider;
import com.dradario.piano.features.PremiumPackFeature;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The products on sale, by id: the premium pack at its full price and at its sale price.
 */
public final class Billing implements ProductProvider {
    private final Map<String, Float> prices = new LinkedHashMap<>();
    private final Set<String> bought = new HashSet<>();

    public Billing() {
        prices.put(PremiumPackFeature.getInstance().getOriginalProductId(), 9.99f);
        prices.put(PremiumPackFeature.getInstance().getProductId(), 4.99f);
    }

    /**
     * The listed product of that id, or null.
     */
    @Override
    public IaProduct getProduct(String sku) {
        Float amount = prices.get(sku);
        return amount == null ? null : new IaProduct(sku, bought.contains(sku), IaProduct.ProductType.NON_CONSUMABLE,
                amount, String.format(Locale.US, "$%.2f", amount), "Premium pack", "USD");
    }

    /**
     * A purchase request: no store is behind this stand-in, so it does not complete.
     */
    public void purchase(String sku) {
        Log.i("Billing", "purchase of " + sku + " not completed: billing stand-in");
    }

    public boolean isBought(String sku) {
        return bought.contains(sku);
    }

    /**
     * For tests only: marks a listed product bought.
     */
    public void markBought(String sku) {
        if (prices.containsKey(sku)) {
            bought.add(sku);
        }
    }
}
