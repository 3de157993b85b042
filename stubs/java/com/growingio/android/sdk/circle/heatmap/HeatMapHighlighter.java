// Stand-in for the GrowingIO SDK's heat map highlighter, not the library: turns heat points into the overlay's dot items.
package com.growingio.android.sdk.circle.heatmap;

import com.growingio.android.sdk.models.HeatPoint;

import java.util.ArrayList;

class HeatMapHighlighter {
    private final HeatMapView view;
    private final ArrayList<HeatMapItem> items = new ArrayList<>();

    HeatMapHighlighter(HeatMapView view) {
        this.view = view;
    }

    void setHeatPoints(HeatPoint[] points) {
        items.clear();
        for (HeatPoint point : points) {
            for (HeatPoint.HeatValue value : point.getValues()) {
                items.add(new HeatMapItem(value.getValue()));
            }
        }
        refresh();
    }

    void refresh() {
        view.setItems(items);
        view.updateViews();
    }

    void stop() {
        view.removeCallbacks(view.refreshTask);
    }

    void clear() {
        items.clear();
        refresh();
    }
}
