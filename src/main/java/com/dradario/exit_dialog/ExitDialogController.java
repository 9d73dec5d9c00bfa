/*
 * Handles the exit dialog's show and button events, logging each one to analytics with the current
 * product's name. The more-apps, banner and confirm actions then leave the app by finishing the
 * activity and killing the process. setActivity, setMarket and setProduct must be called before
 * the dialog raises events. Navigation is skipped silently while activity or market is null, and
 * the banner also needs a product. Event names and the intent action come from static fields set
 * once in the static initializer and read through the ExitKeys helpers.
 */
package com.dradario.exit_dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.dradario.analytics.AnalyticsTracker;

import java.util.Collections;
import java.util.Map;

/**
 * Abstract, but every callback is final, so a subclass only supplies the analytics tracker to the
 * constructor.
 */
public abstract class ExitDialogController implements ExitDialog.ActionCallbacks {

    public static final ExitKeys keys;
    private static String viewAction;
    private static String impressionEvent;
    private static String yesEvent;
    private static String noEvent;
    private static String moreAppsClickEvent;
    private static String bannerClickEvent;
    private static String appName;
    public static final class ExitKeys {

        /**
         * The instance argument is ignored; each helper returns the matching static field of the
         * outer class.
         */
        public static final String getImpressionKey(ExitKeys instance) {
            return ExitDialogController.getImpressionEvent();
        }

        public static final String getMoreAppsClickKey(ExitKeys instance) {
            return ExitDialogController.getMoreAppsClickEvent();
        }

        public static final String getBannerClickKey(ExitKeys instance) {
            return ExitDialogController.getBannerClickEvent();
        }

        public static final String getYesKey(ExitKeys instance) {
            return ExitDialogController.getYesEvent();
        }

        public static final String getNoKey(ExitKeys instance) {
            return ExitDialogController.getNoEvent();
        }

        public static final String getViewActionKey(ExitKeys instance) {
            return ExitDialogController.getViewAction();
        }

        public static final String getAppNameKey(ExitKeys instance) {
            return ExitDialogController.getAppName();
        }

        private ExitKeys() {
        }

    }
    private final AnalyticsTracker analytics;
    private AppProduct product;
    private Activity activity;
    private Market market;

    /**
     * A null tracker is allowed, and trackEvent then logs nothing.
     */
    protected ExitDialogController(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onShow() {
        trackEvent(ExitKeys.getImpressionKey(keys));
    }

    @Override
    public final void onMoreAppsClick() {
        trackEvent(ExitKeys.getMoreAppsClickKey(keys));
        Activity activity = this.activity;
        if (activity != null) {
            Market market = this.market;
            if (market != null) {
                openUri(activity, market.getDeveloperUrl());
                // Called after openUri, so the store intent is started before the process dies. If
                // no app handles the link, the app still exits.
                finishAndKill();
            }
        }
    }

    @Override
    public final void onBannerClick() {
        trackEvent(ExitKeys.getBannerClickKey(keys));
        Activity activity = this.activity;
        if (activity != null) {
            Market market = this.market;
            if (market != null) {
                AppProduct product = this.product;
                if (product != null) {
                    // "from" is the running app, "to" is the advertised one
                    openUri(activity, market.buildAppUrl(ExitDialogs.findProduct(activity.getPackageName(), market), product));
                    finishAndKill();
                }
            }
        }
    }

    @Override
    public final void onExitConfirm() {
        trackEvent(ExitKeys.getYesKey(keys));
        // Tracked first because finishAndKill ends the process, and nothing after it runs.
        finishAndKill();
    }

    @Override
    public final void onExitCancel() {
        // Only logs; the app stays open.
        trackEvent(ExitKeys.getNoKey(keys));
    }

    private void finishAndKill() {
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        // Runs even when activity is null or already finishing, so every exit path ends the
        // process.
        Process.killProcess(Process.myPid());
    }

    private static void openUri(Activity activity, String uri) {
        Intent intent = new Intent(ExitKeys.getViewActionKey(keys));
        intent.setData(Uri.parse(uri));
        // Starts the activity only if something can handle the URI. Otherwise the click only
        // tracks and exits.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public final void setProduct(AppProduct product) {
        this.product = product;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setMarket(Market market) {
        this.market = market;
    }

    private void trackEvent(String event) {
        AnalyticsTracker analytics = this.analytics;
        if (analytics != null) {
            String appNameKey = ExitKeys.getAppNameKey(keys);
            AppProduct product = this.product;
            // singletonMap accepts a null value, so events logged before setProduct carry app_name
            // mapped to null.
            Map map = Collections.singletonMap(appNameKey, product != null ? product.name() : null);
            analytics.logEvent(event, map);
        }
    }

    public static final String getViewAction() {
        return viewAction;
    }

    public static final String getImpressionEvent() {
        return impressionEvent;
    }

    public static final String getYesEvent() {
        return yesEvent;
    }

    public static final String getNoEvent() {
        return noEvent;
    }

    public static final String getMoreAppsClickEvent() {
        return moreAppsClickEvent;
    }

    public static final String getBannerClickEvent() {
        return bannerClickEvent;
    }

    public static final String getAppName() {
        return appName;
    }

    static  {
        // The strings are the event names and payload key sent to analytics.
        keys = new ExitKeys();
        // Intent.ACTION_VIEW is the action openUri puts on each intent.
        viewAction = Intent.ACTION_VIEW;
        impressionEvent = "exit_impression";
        yesEvent = "exit_yes";
        noEvent = "exit_no";
        moreAppsClickEvent = "exit_moreapps_click";
        bannerClickEvent = "exit_banner_click";
        appName = "app_name";
    }

}
