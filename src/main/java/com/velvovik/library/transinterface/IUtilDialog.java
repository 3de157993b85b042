/*
 * A one-method contract the app implements to show its network-lost dialog.
 */
package com.velvovik.library.transinterface;

/**
 * The app's side of UtilDialog.
 */
public interface IUtilDialog {
    void showNetDisconnectDialog();
}
