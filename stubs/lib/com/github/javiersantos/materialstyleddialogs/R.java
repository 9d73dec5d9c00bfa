// Stand-in replacement for the unserved MaterialStyledDialogs library: the id of its header view.
package com.github.javiersantos.materialstyleddialogs;

import android.view.View;

public final class R {
    public static final class id {
        /** Set on the header ImageView that MaterialStyledDialog.initStyle builds. */
        public static final int md_styled_header = View.generateViewId();
    }
}
