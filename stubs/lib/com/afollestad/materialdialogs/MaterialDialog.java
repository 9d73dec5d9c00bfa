// Stand-in replacement for the material-dialogs library (served only as an AAR): the dialog type that button callbacks receive.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * This stub makes an AlertDialog from a Context; the library's MaterialDialog is a Dialog
 * subclass, not an AlertDialog, and is made through its Builder.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Context context) {
        super(context);
    }

    /** Called when a dialog button is clicked, with the dialog and the button. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}
