/*
 * Adds a list of GroupAndMemberData to the reply fields of BaseData.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

/** The members and groups of a library, as cached by UtilOffline. */
public class ContactAndGroupListData extends BaseData {
    private ArrayList<GroupAndMemberData> list;
}
