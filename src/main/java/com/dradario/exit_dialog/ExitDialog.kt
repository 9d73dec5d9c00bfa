/*
 * Lets the parent build the styled content view, then attaches a header click listener only when
 * the builder is an ExitDialogBuilder, so other builders get the view unchanged; the nested
 * interface lists the dialog's action events.
 */
package com.dradario.exit_dialog

import android.view.View
import android.widget.ImageView
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.R

internal class ExitDialog(
    builder: ExitDialogBuilder
) : MaterialStyledDialog(builder) {

    override fun initStyle(builder: MaterialStyledDialog.Builder): View {
        val contentView = super.initStyle(builder)

        // Throws if the header view is missing or is not an ImageView.
        val header = contentView.findViewById<View>(R.id.md_styled_header) as ImageView

        // Clicking the header closes the dialog and notifies the builder's callback
        when (builder) {
            is ExitDialogBuilder -> {
                header.setOnClickListener {
                    dismiss()
                    builder.callback()
                }
            }
        }
        return contentView
    }

    interface ActionCallbacks {
        fun onMoreAppsClick()
        fun onBannerClick()
        fun onShow()
        fun onExitCancel()
        fun onExitConfirm()
    }
}
