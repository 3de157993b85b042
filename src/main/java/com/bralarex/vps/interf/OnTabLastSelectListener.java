/*
 * Single callback fired when an already selected tab is selected again.
 */
package com.bralarex.vps.interf;

/**
 * Tab选中再选择接口
 */
public interface OnTabLastSelectListener {
   void onTabLastSelect();
}
