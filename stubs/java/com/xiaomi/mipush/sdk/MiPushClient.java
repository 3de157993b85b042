// Stand-in for the Xiaomi push SDK's MiPushClient, not the library: there is no push server; a command is answered to the app's receivers at once.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";

    public static void setUserAccount(Context context, String userAccount, String category) {
        sendCommandResult(context, COMMAND_SET_ACCOUNT, userAccount);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        sendCommandResult(context, COMMAND_UNSET_ACCOUNT, userAccount);
    }

    private static void sendCommandResult(Context context, String command, String argument) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, new MiPushCommandMessage(command, argument)));
    }
}
