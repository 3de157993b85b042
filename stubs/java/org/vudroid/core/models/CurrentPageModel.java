// Stand-in for VuDroid's CurrentPageModel, not the library: the stand-in's DocumentView sends no page events.
package org.vudroid.core.models;

public class CurrentPageModel {

    /**
     * No page events are sent, so listeners are not kept.
     */
    public void addEventListener(Object listener) {
    }
}
