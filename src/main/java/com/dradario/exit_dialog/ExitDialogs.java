/*
 * Picks a product to advertise in an exit dialog, wires the activity's controller to it, and shows
 * the dialog. show checks the feature's advertised apps in order through the package manager. It
 * asks findProduct for the product of the first app that is not installed, and uses the caller's
 * default when there is none. The controller gets the activity, product and market before onShow
 * runs. Each of the four dialog actions then forwards to one controller callback.
 */
package com.dradario.exit_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class ExitDialogs {

    /**
     * Returns true when the package manager knows app_id and false when it throws
     * NameNotFoundException; any other exception from the lookup propagates to the caller.
     */
    private static boolean isInstalled(ExitDialogFeature.ExitAppItem item, Context context) {
        boolean isInstalled = true;
        Intrinsics.checkParameterIsNotNull(item, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = item.app_id;
            // A null app_id is looked up as the empty string, so it goes through the same
            // NameNotFoundException path instead of being passed on as null.
            if (packageName == null) {
                packageName = "";
            }
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * A null feature leaves defaultProduct in use.
     */
    public static final ExitDialog show(Activity activity, Market market, AppProduct defaultProduct, ExitDialogFeature feature, ExitDialogController controller) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(market, "market");
        Intrinsics.checkParameterIsNotNull(defaultProduct, "defaultProduct");
        Intrinsics.checkParameterIsNotNull(controller, "controller");

        final Context context = activity;
        // Repeats the market check and applies the same check to the activity through its Context
        // view, before the package lookups use it.
        Intrinsics.checkParameterIsNotNull(market, "market");
        Intrinsics.checkParameterIsNotNull(context, "context");

        // The first advertised app that is not installed replaces the default product
        AppProduct alternative = null;
        if (feature != null) {
            ExitDialogFeature.ExitAppItem[] exitApps = feature.getExitApps();
            if (exitApps != null) {
                List apps = ArraysKt.asList((Object[]) exitApps);
                if (apps != null) {
                    Iterator<ExitDialogFeature.ExitAppItem> iterator = apps.iterator();
                    while (iterator.hasNext()) {
                        ExitDialogFeature.ExitAppItem item = iterator.next();
                        // Installed apps are skipped; only an app that is missing on the device
                        // can replace the default.
                        if (!isInstalled(item, context)) {
                            try {
                                // findProduct throws when no product matches, so setKey runs only
                                // on a real match, naming that product after the item's app_name.
                                alternative = findProduct(item.app_id, market);
                                alternative.setKey(item.app_name);
                            } catch (NoSuchElementException e) {
                                // No AppProduct matches this app_id for the market: the default
                                // product stays.
                            }
                            // The loop stops at the first missing app even when findProduct threw,
                            // so later items are never tried and the default stays; with items A
                            // (installed), B (missing, no product), C (missing, has product), the
                            // default is kept.
                            break;
                        }
                    }
                }
            }
        }
        if (alternative != null) {
            defaultProduct = alternative;
        }

        // The controller is filled before onShow and before any button can fire, so its callbacks
        // see the activity, the chosen product and the market.
        controller.setActivity(activity);
        controller.setProduct(defaultProduct);
        controller.setMarket(market);

        // Both the button callbacks and the builder callback below use this view of the controller.
        final ExitDialog.ActionCallbacks callbacks = controller;
        callbacks.onShow();
        // The header image comes from the chosen product for this market, so it matches the app
        // the dialog advertises.
        ExitDialogBuilder builder = new ExitDialogBuilder(activity).setDescriptionRes(R.string.dialog_close_app_msg)
                .setHeaderDrawableRes(defaultProduct.imageResFor(market))
                .setHeaderColorRes(android.R.color.black)
                .setPositiveTextRes(R.string.dialog_close_app_yes)
                .setPositiveCallback(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
                        Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                        Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
                        // Confirm maps to onExitConfirm, negative to onExitCancel, neutral to
                        // onMoreAppsClick.
                        callbacks.onExitConfirm();
                    }
                })
                .setNegativeTextRes(R.string.dialog_close_app_no)
                .setNegativeCallback(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
                        Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                        Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
                        callbacks.onExitCancel();
                    }
                })
                .setNeutralTextRes(R.string.dialog_close_app_more)
                .setNeutralCallback(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
                        Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                        Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
                        callbacks.onMoreAppsClick();
                    }
                });

        // A zero-argument Kotlin function object; super(0) passes its arity of zero.
        final class DialogCallback extends Lambda implements Function0 {
            DialogCallback() {
                super(0);
            }

            @Override
            public final Object invoke() {
                callbacks.onBannerClick();
                return Unit.INSTANCE;
            }
        }
        // The builder's own callback forwards to onBannerClick and returns the unit value Unit.INSTANCE.
        Function0<Unit> dialogCallback = new DialogCallback();
        Intrinsics.checkParameterIsNotNull(dialogCallback, "callback");
        // The callback and product are set as builder fields rather than through chained setters,
        // and both must be in place before showDialog builds the dialog.
        builder.callback = dialogCallback;
        Intrinsics.checkParameterIsNotNull(defaultProduct, "appModel");
        builder.product = defaultProduct;
        // Returns the dialog that the builder shows, so the caller can keep or dismiss it.
        return builder.showDialog();
    }

    /**
     * Matches case-insensitively and returns the first match in values() order. A null pkgName
     * matches only a product whose package for the market is null. Throws when nothing matches.
     */
    public static final AppProduct findProduct(String pkgName, Market market) {
        Intrinsics.checkParameterIsNotNull(market, "market");
        for (AppProduct product : AppProduct.values()) {
            String packageName = product.packageFor(market);
            // For example, a product whose package is "a.B" matches pkgName "a.b", while a
            // non-null pkgName never matches a product whose package is null.
            if (packageName == null ? pkgName == null : packageName.equalsIgnoreCase(pkgName)) {
                return product;
            }
        }

        // show catches this exception and keeps its default product.
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
