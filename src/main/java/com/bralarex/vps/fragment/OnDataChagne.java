/*
 * The adapter fires this callback after a deletion, passing true when no words remain.
 */
package com.bralarex.vps.fragment;

interface OnDataChagne {
    void isHaveData(boolean isHaveData);
}
