// Stand-in for SwipeToLoadLayout's SwipeTrigger, not the library: the stages of a header or footer being pulled.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
