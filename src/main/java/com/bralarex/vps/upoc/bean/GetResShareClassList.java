/*
 * Holds a list of class entries on top of BaseResult. Each GetResShareClassItem holds counts,
 * dates, codes and names alongside selection state such as isSelect, selectedLessonNO,
 * selectedSectBegin and lessonNoPosition. Its one piece of logic is getList, which uses fastjson
 * to turn the stored list text into LessonAndSectBegin objects and accepts either a JSON array or
 * a single JSON object. Most counts and dates are kept as strings, so callers parse them before
 * doing arithmetic or comparing by value.
 */
package com.bralarex.vps.upoc.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 班级的数据集合
 */
public class GetResShareClassList extends BaseResult implements Serializable {
    //返回的集合数据
    private List<GetResShareClassItem> data;

    /**
     * Returns the stored list itself, not a copy; it is null until setData runs.
     */
    public List<GetResShareClassItem> getData() {
        return data;
    }

    public void setData(List<GetResShareClassItem> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so changing fields alters the computed default and older
     * serialized items can no longer be read back. Serializing an item with a filled lessonNoList
     * also requires UpocLessonNo to be serializable.
     */
    public static class GetResShareClassItem implements Serializable {

        public List<UpocLessonNo> getLessonNoList() {
            return lessonNoList;
        }

        /**
         * One of three item setters that return this, along with setStudentsNum and
         * setStudentsName; the rest return void and cannot be chained.
         */
        public GetResShareClassItem setLessonNoList(List<UpocLessonNo> lessonNoList) {
            this.lessonNoList = lessonNoList;
            return this;
        }

        /**
         * Stays null until set; the getter hands back the stored list itself.
         */
        private List<UpocLessonNo> lessonNoList;
        //课时段的下标  主要用于选中某一个课程下的课时段
        private int lessonNoPosition;
        /**
         * studentsNum is text while memberCount is a separate int; nothing here keeps the two in
         * agreement.
         */
        private String studentsNum;//成员数
        private String studentsName;//成员名字
        private String beginTime;//学习开始时间
        private String endTime;//学习结束时间
        private boolean isSelect;//课程是否被选中
        private boolean isRecall;
        private String list;//返回的章节信息, 可能是数组或单个对象的JSON

        private String Hot;

        /**
         * The accessor names keep the field's lowercase first letter right after get and set, so
         * the bean property name derived from them is bVideoClass, matching the field.
         */
        public String getbVideoClass() {
            return bVideoClass;
        }

        public void setbVideoClass(String bVideoClass) {
            this.bVideoClass = bVideoClass;
        }

        private String bVideoClass;

        /**
         * Same naming as getbVideoClass, giving the property name nClassCombine.
         */
        public String getnClassCombine() {
            return nClassCombine;
        }

        public void setnClassCombine(String nClassCombine) {
            this.nClassCombine = nClassCombine;
        }

        /**
         * yubaoMing is an int, so an unset value reads 0.
         */
        public int getYubaoMing() {
            return yubaoMing;
        }

        public void setYubaoMing(int yubaoMing) {
            this.yubaoMing = yubaoMing;
        }

        private int yubaoMing;

        public String getSelectedSectBegin() {
            return selectedSectBegin;
        }

        /**
         * Stored as given and not checked against the entries returned by getList.
         */
        public void setSelectedSectBegin(String selectedSectBegin) {
            this.selectedSectBegin = selectedSectBegin;
        }

        private String selectedSectBegin; //选中的章节课时

        public String getSelectedLessonNO() {
            return selectedLessonNO;
        }

        /**
         * Stored independently of lessonNoPosition; setting one does not update the other.
         */
        public void setSelectedLessonNO(String selectedLessonNO) {
            this.selectedLessonNO = selectedLessonNO;
        }

        private String selectedLessonNO; //选中的课时段

        /**
         * normalCount and memberCount are ints defaulting to 0, unlike the string counts below,
         * which stay null when unset.
         */
        private int normalCount;

        private int memberCount;
        private String areaCode;

        private String cityName;
        private String beginDate;
        private String examCount;
        private String endDate;
        private String videoCount;
        private String hasOutLessonCount;
        private String className;
        private String resourceCount;
        private String classCode;
        private String areaName;
        /**
         * Dates and times in this class are strings as given, so ordering them needs parsing
         * first.
         */
        private String effectiveEndDate;
        private String limitViewCount;
        private String boundCount;
        private String nClassCombine;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        private String fee;
        private String id;
        /**
         * studentNames is a separate field from studentsName above, each with its own accessors.
         */
        private String studentNames;//学生名字
        private String videoViewCount;
        private String reNewCount;
        private String schoolId;
        private String examViewCount;
        private String resViewCount;
        private String effectiveBeginDate;
        private String totalLessonCount;//总课时
        private String readResourceCount;
        private String printAddress;//配送地址
        private String classStatus;
        private String shareStatus;
        private String isPublish;
        private String classTypeName;
        private String printTime;//配送时间
        private String classTypeCode;

        /**
         * The field is named Hot with a capital while the accessors give the property name hot;
         * the setter parameter hot does not shadow it because Java names are case-sensitive.
         */
        public String getHot() {
            return Hot;
        }

        public void setHot(String hot) {
            Hot = hot;
        }

        public String getStudentNames() {
            return studentNames;
        }

        public void setStudentNames(String studentNames) {
            this.studentNames = studentNames;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassTypeName() {
            return classTypeName;
        }

        public void setClassTypeName(String classTypeName) {
            this.classTypeName = classTypeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getResourceCount() {
            return resourceCount;
        }

        public void setResourceCount(String resourceCount) {
            this.resourceCount = resourceCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public String getPrintAddress() {
            return printAddress;
        }

        public void setPrintAddress(String printAddress) {
            this.printAddress = printAddress;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getVideoViewCount() {
            return videoViewCount;
        }

        public void setVideoViewCount(String videoViewCount) {
            this.videoViewCount = videoViewCount;
        }

        public String getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(String shareStatus) {
            this.shareStatus = shareStatus;
        }

        public String getIsPublish() {
            return isPublish;
        }

        public void setIsPublish(String isPublish) {
            this.isPublish = isPublish;
        }

        public String getClassTypeCode() {
            return classTypeCode;
        }

        public void setClassTypeCode(String classTypeCode) {
            this.classTypeCode = classTypeCode;
        }

        public String getEffectiveEndDate() {
            return effectiveEndDate;
        }

        public void setEffectiveEndDate(String effectiveEndDate) {
            this.effectiveEndDate = effectiveEndDate;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getReNewCount() {
            return reNewCount;
        }

        public void setReNewCount(String reNewCount) {
            this.reNewCount = reNewCount;
        }

        public String getExamViewCount() {
            return examViewCount;
        }

        public void setExamViewCount(String examViewCount) {
            this.examViewCount = examViewCount;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getReadResourceCount() {
            return readResourceCount;
        }

        public void setReadResourceCount(String readResourceCount) {
            this.readResourceCount = readResourceCount;
        }

        public String getResViewCount() {
            return resViewCount;
        }

        public void setResViewCount(String resViewCount) {
            this.resViewCount = resViewCount;
        }

        public String getPrintTime() {
            return printTime;
        }

        public void setPrintTime(String printTime) {
            this.printTime = printTime;
        }

        public String getClassStatus() {
            return classStatus;
        }

        public void setClassStatus(String classStatus) {
            this.classStatus = classStatus;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getEffectiveBeginDate() {
            return effectiveBeginDate;
        }

        public void setEffectiveBeginDate(String effectiveBeginDate) {
            this.effectiveBeginDate = effectiveBeginDate;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public String getTotalLessonCount() {
            return totalLessonCount;
        }

        public void setTotalLessonCount(String totalLessonCount) {
            this.totalLessonCount = totalLessonCount;
        }

        public String getExamCount() {
            return examCount;
        }

        public void setExamCount(String examCount) {
            this.examCount = examCount;
        }

        public String getBoundCount() {
            return boundCount;
        }

        public void setBoundCount(String boundCount) {
            this.boundCount = boundCount;
        }

        public String getHasOutLessonCount() {
            return hasOutLessonCount;
        }

        public void setHasOutLessonCount(String hasOutLessonCount) {
            this.hasOutLessonCount = hasOutLessonCount;
        }

        public int getNormalCount() {
            return normalCount;
        }

        public void setNormalCount(int normalCount) {
            this.normalCount = normalCount;
        }

        public String getLimitViewCount() {
            return limitViewCount;
        }

        public void setLimitViewCount(String limitViewCount) {
            this.limitViewCount = limitViewCount;
        }

        public String getStudentsNum() {
            return studentsNum;
        }

        public GetResShareClassItem setStudentsNum(String studentsNum) {
            this.studentsNum = studentsNum;
            return this;
        }

        public String getStudentsName() {
            return studentsName;
        }

        public GetResShareClassItem setStudentsName(String studentsName) {
            this.studentsName = studentsName;
            return this;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Boolean accessors use is and set with the prefix dropped, so the bean property is
         * select, not isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Assigns straight to isSelect with no other effect; clearing it leaves selectedLessonNO,
         * selectedSectBegin and lessonNoPosition unchanged.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Same pattern: property recall, backed by the field isRecall.
         */
        public boolean isRecall() {
            return isRecall;
        }

        public void setRecall(boolean recall) {
            isRecall = recall;
        }

        public int getLessonNoPosition() {
            return lessonNoPosition;
        }

        /**
         * Stores any int with no range check against lessonNoList, so callers keep it within
         * bounds; if never set, it reads 0, the same as an explicit first position.
         */
        public void setLessonNoPosition(int lessonNoPosition) {
            this.lessonNoPosition = lessonNoPosition;
        }

        /**
         * Stores the raw JSON text unparsed; parsing waits until getList, so malformed text is
         * only noticed when it is read.
         */
        public void setList(String list) {
            this.list = list;
        }

        /**
         * Returns a new list on each call by parsing the text again, so changes to the returned
         * list or its entries are not written back into list, and the next call starts fresh.
         */
        public List<LessonAndSectBegin> getList() {
            List<LessonAndSectBegin> lessonAndSectBegins;
            try {
                // Tries the array form first: text like [{"LessonNO":"1"},{"LessonNO":"2"}] gives
                // a list of two entries.
                lessonAndSectBegins = JSON.parseArray(list, LessonAndSectBegin.class);
            } catch (Exception e) {
                // Reached on any exception from parseArray, such as text that is a single object
                // like {"LessonNO":"1"}. The text is then parsed as one object and wrapped in a
                // one-element list; if that parse also throws, the exception leaves getList.
                LessonAndSectBegin lessonAndSectBegin = JSON.parseObject(list, LessonAndSectBegin.class);
                lessonAndSectBegins = new ArrayList<>();
                lessonAndSectBegins.add(lessonAndSectBegin);
            }

            return lessonAndSectBegins;
        }
    }
}
