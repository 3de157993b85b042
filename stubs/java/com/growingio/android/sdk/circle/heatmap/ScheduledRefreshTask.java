// Stand-in for the GrowingIO SDK's scheduled heat map refresh, not the library: refreshes the manager's highlighter.
package com.growingio.android.sdk.circle.heatmap;

class ScheduledRefreshTask implements Runnable {
    private final HeatMapManager manager;

    ScheduledRefreshTask(HeatMapManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.refresh();
    }
}
