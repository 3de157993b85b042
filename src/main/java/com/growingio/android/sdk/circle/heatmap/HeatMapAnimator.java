/*
 * Prepares a HeatMapView's dots in the order they depend on: colour table, then base dot, then one
 * tinted copy for each percent 0–100.
 */
package com.growingio.android.sdk.circle.heatmap;

class HeatMapAnimator implements Runnable {
    final HeatMapView heatMapView;

    HeatMapAnimator(HeatMapView hmv) {
        heatMapView = hmv;
    }

    @Override
    public void run() {
        heatMapView.buildGradientTable();
        heatMapView.buildDotBitmap();
        for (int i = 0; i <= 100; i++) {
            heatMapView.cacheBitmap(i);
        }
    }
}
