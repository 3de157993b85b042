/*
 * Answers the library's request for a network-disconnected dialog with a short toast instead of a
 * dialog.
 */
package com.velvovik.cloud.tansinterface;

import com.velvovik.cloud.R;
import com.velvovik.library.transinterface.IUtilDialog;
import com.velvovik.library.util.UtilDialog;

/**
 * The cloud app's side of UtilDialog.
 */
public class YKUtilDialog implements IUtilDialog {

    @Override
    public void showNetDisconnectDialog() {
        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
    }
}
