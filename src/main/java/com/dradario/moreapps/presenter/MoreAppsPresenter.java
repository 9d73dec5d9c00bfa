/*
 * Presents the list of other apps. bindView loads the model taken from moreApps and pushes its
 * apps, a clamped selection and the title to the view. The view reports selections and clicks back
 * through onItemSelected and onItemClick, which open the app or its store page through moreApps.
 * Analytics events are logged only when a tracker was given.
 */
package com.dradario.moreapps.presenter;

import com.dradario.analytics.AnalyticsTracker;
import com.dradario.moreapps.MoreApps;
import com.dradario.moreapps.MoreAppsContract;
import com.dradario.moreapps.model.entity.AppModel;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MoreAppsPresenter {
  public static final Marker MARKER = new Marker((byte) 0);

  private final MoreAppsContract.MoreAppsModel model;
  private int selectedIndex;
  private MoreAppsContract.MoreAppsListener view;
  private final MoreApps moreApps;
  private AnalyticsTracker analytics;

  /**
   * Logs entry and tells the given view that loading starts, without binding it; only bindView
   * stores the view.
   */
  public final void enter(MoreAppsContract.MoreAppsListener view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    logEvent("enter_moreapps");
    view.onLoadStart();
  }

  public MoreAppsPresenter(MoreApps moreApps, AnalyticsTracker analytics) {
    super();
    this.analytics = analytics;
    this.moreApps = moreApps;
    // The model comes from moreApps, so moreApps must already hold it when this
    // presenter is built.
    this.model = this.moreApps.getModel();
  }

  public final void bindView(MoreAppsContract.MoreAppsListener view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    this.view = view;

    this.model.load();
    view.onLoadStart();

    List<AppModel> apps = this.model.getApps();
    if (!apps.isEmpty()) {
      view.onAppsLoaded(apps);
      int index = this.selectedIndex;
      // A remembered selection outside the new list falls back to 0; for example, index 5 with 3
      // apps gives 0.
      this.selectedIndex = index >= 0 && index <= apps.size() - 1?index:0;
      view.selectApp(this.selectedIndex);
    }

    view.showTitle(this.model.getTitle());
  }

  public final void onItemClick(int index) {
    // Clicks on any item other than the one last reported by onItemSelected are ignored.
    if (index == this.selectedIndex) {
      AppModel app = this.model.getApp(index);
      if (app != null) {
        if (app.isInstalled()) {
          String packageName = app.getPackageName();
          this.moreApps.openApp(packageName);
        } else {
          String appName = app.getName();
          String packageName = app.getPackageName();
          String marketUrl = app.getMarket().getUrl();
          Intrinsics.checkExpressionValueIsNotNull(marketUrl, "app.market.url");
          logEventWithParam("more_apps_click", "appname", appName);
          // The store link is the market URL with the package name appended. Only this branch logs
          // a click.
          this.moreApps.openUrl(marketUrl + packageName);
        }
      }
    }
  }

  public final void onItemSelected(int index) {
    this.selectedIndex = index;
    AppModel app = this.model.getApp(index);
    if (app != null) {
      logEventWithParam("more_apps_impression", "appname", app.getName());
    }
  }

  public final void unbindView() {
    this.view = null;
  }

  public final boolean exit() {
    logEvent("exit_moreapps");
    MoreAppsContract.MoreAppsListener currentView = this.view;
    if (currentView != null) {
      currentView.onExit();
    }

    // Always reports the exit as handled.
    return true;
  }

  private void logEvent(String event) {
    if(analytics != null) {
      analytics.logEvent(event);
    }
  }

  /**
   * Every event with a parameter also carries a fixed version entry next to the given parameter.
   */
  private void logEventWithParam(String event, String paramName, String paramValue) {
    if(analytics != null) {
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
