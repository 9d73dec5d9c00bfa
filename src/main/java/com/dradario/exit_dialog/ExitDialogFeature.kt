/*
 * Holds an optional array of app name and id pairs, plus a constant naming the exit dialog promo.
 */
package com.dradario.exit_dialog

class ExitDialogFeature {
    var exitApps: Array<ExitAppItem>? = null

    data class ExitAppItem(
            @JvmField
            var app_name: String? = null,
            @JvmField
            var app_id: String? = null
    )

    companion object {
        const val PROMO_NAME = "exit_dialog"
    }
}
