/*
 * Keeps one shared manager that owns the heat-map overlay window and its highlighter, both created
 * in attach(). attach() must run before resume, setEnabled(true), loadHeatMap or applyHeatData,
 * because heatView and highlighter are only set there. Enabling clears old points, requests data
 * for the current page with a HeatMapDataCallback and posts a ScheduledRefreshTask. The callback
 * later comes back through applyHeatData or showToast.
 */
package com.growingio.android.sdk.circle.heatmap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.growingio.android.sdk.api.ApiClient;
import com.growingio.android.sdk.circle.CircleConstants;
import com.growingio.android.sdk.collection.AgentCore;
import com.growingio.android.sdk.models.EventListener;
import com.growingio.android.sdk.models.HeatPoint;
import com.growingio.android.sdk.utils.ThreadUtil;

public class HeatMapManager {
    private static final Object lock = new Object();
    private static HeatMapManager instance;

    boolean enabled = false;
    private boolean initialized = false;

    private HeatMapHighlighter highlighter;
    private HeatMapView heatView;

    EventListener listener = new HeatMapEventListener(this);

    private HeatMapManager() {

    }

    @SuppressLint("RtlHardcoded")
    @TargetApi(8)
    public void attach() {
        // The flag turns repeat calls into no-ops, so only one overlay window is added.
        if (!initialized) {
            heatView = new HeatMapView(AgentCore
                    .getInstance().getContext());

            int type = CircleConstants.windowType;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    type, 312,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.setTitle("HeatMapView");
            WindowManager wm = (WindowManager) AgentCore.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.addView(heatView, params);

            // Added hidden; it appears only when resume() calls show2().
            heatView.setVisibility(View.GONE);

            highlighter = new HeatMapHighlighter(heatView);
            initialized = true;
        }
    }

    public static HeatMapManager getInstance() {
        // The lock keeps two first callers from each creating a manager.
        synchronized (lock) {
            if (instance == null)
                instance = new HeatMapManager();
        }
        return instance;
    }

    final Activity getCurrentActivity() {
        return AgentCore.getInstance().getForegroundActivity();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void resume() {
        heatView.show2();
        highlighter.refresh();
    }

    /**
     * heatView is used without a check, so pause also needs attach() to have run.
     */
    public void pause() {
        heatView.hide();
        if (highlighter != null) {
            highlighter.stop();
        }
    }

    public void refresh() {
        if (enabled) {
            highlighter.refresh();
        }
    }

    /**
     * Turning on clears and reloads the data; turning off only posts a refresh task and leaves the
     * loaded points in place.
     */
    public void setEnabled(boolean heatMapEnable) {
        this.enabled = heatMapEnable;
        if (enabled) {
            loadHeatMap();
        } else {
            scheduleUpdate();
        }
    }

    public void loadHeatMap() {
        // Old dots are cleared first so the previous page's points don't show while the request
        // runs.
        heatView.clearData();
        highlighter.clear();
        String pageName = AgentCore.getInstance().getPageName();
        ApiClient.requestHeatMap(pageName, new HeatMapDataCallback(this, pageName));
        scheduleUpdate();
    }

    final void applyHeatData(HeatPoint[] data, String pageName) {
        // pageName is the page at request time; a response that arrives after the user has moved
        // to another page is dropped.
        if (AgentCore.getInstance().getPageName().equals(pageName)) {
            highlighter.setHeatPoints(data);
            heatView.setData(data);
        }
    }

    void showToast(String message) {
        Toast.makeText(AgentCore.getInstance().getForegroundActivity(), message, Toast.LENGTH_SHORT)
                .show();
    }

    private void scheduleUpdate() {
        ThreadUtil.post(new ScheduledRefreshTask(this));
    }
}
