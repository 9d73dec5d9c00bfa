package com.dradario.moreapps.screen;

import com.dradario.moreapps.screen.orientation.ScreenOrientation;

// Maps orientation ordinals to the case labels used when switching on them.
public final class OrientationSwitchMap {
  /**
   * Each table is indexed by ScreenOrientation ordinal: PORTRAIT maps to 1, LANDSCAPE to 2, and
   * any other constant stays 0. The ordinals are read at class initialization, so reordering the
   * enum keeps the mapping. All three tables hold the same contents.
   */
  public static final int[] $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation = new int[ScreenOrientation.values().length];
  public static final int[] $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$;
  public static final int[] $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$$;

  static {
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation[ScreenOrientation.PORTRAIT.ordinal()] = 1;
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation[ScreenOrientation.LANDSCAPE.ordinal()] = 2;
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$ = new int[ScreenOrientation.values().length];
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$[ScreenOrientation.PORTRAIT.ordinal()] = 1;
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$[ScreenOrientation.LANDSCAPE.ordinal()] = 2;
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$$ = new int[ScreenOrientation.values().length];
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$$[ScreenOrientation.PORTRAIT.ordinal()] = 1;
    $SwitchMap$com$dradario$moreapps$screen$orientation$ScreenOrientation$$[ScreenOrientation.LANDSCAPE.ordinal()] = 2;
  }
}
