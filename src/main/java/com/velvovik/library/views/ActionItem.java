/*
 * Holds one QuickAction entry whose fields are fixed at construction, except the background type,
 * which must be set with setBackgroudTyp before QuickAction.addActionItem reads it.
 */
package com.velvovik.library.views;

/**
 * An entry of a QuickAction: its action id, title and item layout. The background type marks
 * its place in a list of entries: 1 alone (cancel), 2 first, 3 between, 4 last.
 */
public class ActionItem {
    private final int itemId;
    private final String title;
    private final int layoutRes;
    /**
     * 0 until set; QuickAction gives an item of type 0 no background of its own.
     */
    private int backgroundType;

    public ActionItem(int itemId, String title, int layoutRes) {
        this.itemId = itemId;
        this.title = title;
        this.layoutRes = layoutRes;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroudTyp(int backgroundType) {
        this.backgroundType = backgroundType;
    }
}
