/*
 * Reads the bundled apps' list and header title from a JSON file in the internal files and turns
 * each entry into an AppModel. Until load runs, the title is empty and the list holds no apps;
 * getApps, getApp and getTitle read whatever load left.
 */
package com.dradario.moreapps

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.JsonReader
import com.dradario.moreapps.model.entity.AppModel

/**
 * The apps that ship with the game, read from "more_apps/apps.json" with the header title; their
 * art is in the more-apps atlases, under each app's name. Links go to the given market, and
 * isInstalled tells, by package name, which apps the device has.
 */
class BundledApps(
    private val market: AppModel.Market,
    private val isInstalled: (String) -> Boolean
) : MoreAppsContract.MoreAppsModel {
    private var title = ""
    private var apps: List<AppModel> = emptyList()

    /**
     * Reads the file on the game's thread, so the apps are ready when it returns.
     */
    override fun load() {
        val root = JsonReader().parse(Gdx.files.internal("more_apps/apps.json"))
        // Every field must be present: getString and getBoolean throw for a missing name, and then
        // apps keeps its former list even if the title was already replaced.
        title = root.getString("title")
        apps = root.get("apps").map { app ->
            val packageName = app.getString("package")
            // Each bundled app is marked default, keeps the empty URL defaults, and has
            // isInstalled asked once here, so a later install shows only after another load.
            AppModel(
                name = app.getString("name"),
                packageName = packageName,
                title = app.getString("title"),
                description = app.getString("description"),
                market = market,
                isDefault = true,
                isInstalled = isInstalled(packageName),
                hasNewMark = app.getBoolean("new"),
                hasFreeMark = app.getBoolean("free")
            )
        }
    }

    override fun getApps(): List<AppModel> = apps

    override fun getApp(index: Int): AppModel? = apps.getOrNull(index)

    /**
     * The header's title.
     */
    override fun getTitle(): String = title
}
