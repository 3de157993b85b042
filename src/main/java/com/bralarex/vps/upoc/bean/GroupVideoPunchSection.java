/*
 * Adapts video punch student entries to sectioned list rows: the boolean-and-title constructor
 * marks a header row with its text, while the other wraps one VideoPunchStudentInfo as an item
 * row.
 */
package com.bralarex.vps.upoc.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/***
 * 视频打卡分组的Section类
 */
public class GroupVideoPunchSection extends SectionEntity<VideoPunchStudentInfo> {
    public GroupVideoPunchSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GroupVideoPunchSection(VideoPunchStudentInfo videoPunchStudentInfo) {
        super(videoPunchStudentInfo);
    }
}
