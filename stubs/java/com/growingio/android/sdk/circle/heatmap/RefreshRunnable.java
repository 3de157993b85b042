// Stand-in for the GrowingIO SDK's overlay refresh task, not the library: syncs the overlay's dot views.
package com.growingio.android.sdk.circle.heatmap;

class RefreshRunnable implements Runnable {
    private final HeatMapView view;

    RefreshRunnable(HeatMapView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateViews();
    }
}
