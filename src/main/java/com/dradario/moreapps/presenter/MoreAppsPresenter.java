package com.dradario.moreapps.presenter;

import com.dradario.analytics.AnalyticsTracker;
import com.dradario.moreapps.MoreApps;
import com.dradario.moreapps.MoreAppsContract;
import com.dradario.moreapps.model.entity.AppModel;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Presenter for the more-apps screen. It keeps the selected index across view rebinds and routes
 * item clicks either to opening the app or to its market page.
 */
public final class MoreAppsPresenter {
  public static final Marker MARKER = new Marker((byte) 0);

  private final MoreAppsContract.MoreAppsModel repository;
  private int selectedIndex;
  private MoreAppsContract.MoreAppsListener view;
  private final MoreApps navigator;
  private AnalyticsTracker analytics;

  public final void enter(MoreAppsContract.MoreAppsListener view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    logEvent("enter_moreapps");
    view.onLoadStart();
  }

  public MoreAppsPresenter(MoreApps resolver, AnalyticsTracker analytics) {
    super();
    this.analytics = analytics;
    this.navigator = resolver;
    // The model comes from the navigator, so the navigator must already hold it when this
    // presenter is built.
    this.repository = this.navigator.getModel();
  }

  public final void bindView(MoreAppsContract.MoreAppsListener view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    this.view = view;

    this.repository.load();
    view.onLoadStart();

    List<AppModel> apps = this.repository.getApps();
    if (!apps.isEmpty()) {
      view.onAppsLoaded(apps);
      int index = this.selectedIndex;
      // Clamp a saved selection to the current list. With 3 apps, a saved index of 5 or -1 becomes
      // 0.
      this.selectedIndex = index >= 0 && index <= apps.size() - 1?index:0;
      view.onProgress(this.selectedIndex);
    }

    view.onError(this.repository.getState());
  }

  public final void onItemClick(int index) {
    // Only a click on the item that is already selected does anything.
    if (index == this.selectedIndex) {
      AppModel app = this.repository.getApp(index);
      if (app != null) {
        if (app.isInstalled()) {
          String packageName = app.getPackageName();
          this.navigator.openApp(packageName);
        } else {
          String url = app.getName();
          String packageName0 = app.getPackageName();
          String want = app.getMarket().getUrl();
          Intrinsics.checkExpressionValueIsNotNull(want, "app.market.url");
          logEventWithParam("more_apps_click", "appname", url);
          // The store link is the market URL followed directly by the package name, with no
          // separator added.
          this.navigator.openUrl(want + packageName0);
        }
      }
    }
  }

  public final void onItemSelected(int index) {
    // Stored without a range check; bindView clamps it on the next bind.
    this.selectedIndex = index;
    AppModel app = this.repository.getApp(index);
    if (app != null) {
      logEventWithParam("more_apps_impression", "appname", app.getName());
    }
  }

  public final void unbindView() {
    this.view = null;
  }

  /**
   * Always reports the exit as handled. The close call is skipped when no view is bound.
   */
  public final boolean exit() {
    logEvent("exit_moreapps");
    MoreAppsContract.MoreAppsListener currentView = this.view;
    if (currentView != null) {
      currentView.onLoadEnd();
    }

    return true;
  }

  private void logEvent(String event) {
    // With no tracker, events are dropped silently.
    if(analytics != null) {
      analytics.logEvent(event);
    }
  }

  private void logEventWithParam(String event, String paramName, String paramValue) {
    if(analytics != null) {
      // Every parameterized event also carries version=new.
      analytics.logEvent(event, MapsKt.mapOf(TuplesKt.to(paramName, paramValue),
              TuplesKt.to("version", "new")));
    }
  }

  public static final class Marker {

    private Marker() {
      super();
    }

    public Marker(byte marker) {
      this();
    }

  }

}
