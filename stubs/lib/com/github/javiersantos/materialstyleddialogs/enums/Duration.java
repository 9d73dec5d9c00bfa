// Stand-in replacement for the unserved MaterialStyledDialogs library. No caller names a duration,
// so none is declared, and the dialog animation keeps its default length.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
}
