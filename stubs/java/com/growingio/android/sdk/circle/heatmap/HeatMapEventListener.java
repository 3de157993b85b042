// Stand-in for the GrowingIO SDK's heat map page-event listener, not the library: it belongs to one manager.
package com.growingio.android.sdk.circle.heatmap;

import com.growingio.android.sdk.models.EventListener;

class HeatMapEventListener implements EventListener {
    final HeatMapManager manager;

    HeatMapEventListener(HeatMapManager manager) {
        this.manager = manager;
    }
}
