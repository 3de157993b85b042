package com.bralarex.vps;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run under Robolectric (registered in robolectric.properties). Robolectric's own
 * ShadowTabHost fakes it: it adds the tab indicators to the TabHost instead of its TabWidget, keeps the current tab
 * on the side and never shows the tab's content, so FragmentTabHost would switch no fragment.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec, whose indicator the fake keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
