/*
 * Single callback fired when a tab becomes selected.
 */
package com.bralarex.vps.interf;

/**
 * Tab选中接口
 */
public interface OnTabSelectListener {
    void onTabSelect();
}
