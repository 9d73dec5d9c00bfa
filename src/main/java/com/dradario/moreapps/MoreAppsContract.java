package com.dradario.moreapps;

import com.dradario.moreapps.model.entity.AppModel;

import java.util.List;

/**
 * The more-apps screen and its list of apps, as the presenter sees them.
 */
public interface MoreAppsContract {
    interface MoreAppsListener {
        void onLoadStart();

        /**
         * Shows the title, or the reason the list could not load.
         */
        void onError(String title);

        /**
         * Centres the app at this index.
         */
        void onProgress(int progress);

        void onAppsLoaded(List<AppModel> apps);

        /**
         * Leaves the screen.
         */
        void onLoadEnd();
    }

    interface MoreAppsModel {
        /**
         * Leaves the apps ready to read.
         */
        void load();

        List<AppModel> getApps();

        /**
         * Null for an index out of the list.
         */
        AppModel getApp(int index);

        String getState();
    }
}
