// Stand-in replacement for the material-dialogs library (served only as an AAR): the dialog's buttons.
package com.afollestad.materialdialogs;

import android.content.DialogInterface;

public enum DialogAction {
    POSITIVE(DialogInterface.BUTTON_POSITIVE),
    NEUTRAL(DialogInterface.BUTTON_NEUTRAL),
    NEGATIVE(DialogInterface.BUTTON_NEGATIVE);

    /** The matching AlertDialog button. */
    public final int which;

    DialogAction(int which) {
        this.which = which;
    }
}
