// Stand-in for the GK live-room SDK's RoomParams, not the library: what a room is entered with.
package com.widget.Interface;

public class RoomParams {
    public String classId;
    public String p;
    public String customer;
    public boolean isLocal;
    public boolean isSupportEvaluate;
}
