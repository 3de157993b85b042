// Stand-in for the Xiaomi push SDK's MiPushCommandMessage, not the library: the result of a command such as setting the user account.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * No result code or reason is carried, unlike the SDK's message.
 */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final String argument;

    public MiPushCommandMessage(String command, String argument) {
        this.command = command;
        this.argument = argument;
    }

    public String getCommand() {
        return command;
    }

    public String getArgument() {
        return argument;
    }
}
