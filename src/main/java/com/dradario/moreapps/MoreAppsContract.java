/*
 * Pairs the screen's callbacks with the model of apps: the listener methods take the start of a
 * load, the title, the app to centre, the loaded list and the exit, and the model loads and then
 * serves the apps and the title.
 */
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
         * Shows the header title.
         */
        void showTitle(String title);

        /**
         * Centres the app at this index.
         */
        void selectApp(int index);

        void onAppsLoaded(List<AppModel> apps);

        /**
         * Leaves the screen.
         */
        void onExit();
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

        String getTitle();
    }
}
