// Stand-in replacement for the unserved MaterialStyledDialogs library. No caller names a style, so
// none is declared, and the dialog has its one look: the header image above the text.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
}
