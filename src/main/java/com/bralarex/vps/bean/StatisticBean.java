/*
 * Carries one record of eight string fields, such as an operation, a user id and a class code, and
 * defines string constants that name operations and share options. A record is built either with
 * the no-argument constructor and setters, or with one of two shortcut constructors that fill a
 * fixed subset of fields and leave the rest null. Getters and setters read and write the fields
 * directly with no checks or conversion, so null and empty values pass through unchanged. The
 * constants are plain public values grouped by the prefix of their Java names.
 */
package com.bralarex.vps.bean;

public class StatisticBean {

    /**
     * Every field starts null and nothing in this class supplies a default, so readers must handle
     * null for any field that was never set.
     */
    private String operate;
    private String userId;
    private String studentNumber;
    private String classCode;
    private String content;
    private String schoolId;
    private String lessonId;
    private String source;

    /**
     * Leaves all eight fields null; fill them through the setters before the record is used.
     */
    public StatisticBean() {

    }

    /**
     * Sets only operate, userId and studentNumber, so classCode, content, schoolId, lessonId and
     * source stay null.
     */
    public StatisticBean(String operate, String userId, String studentNumber) {
        this.operate = operate;
        this.userId = userId;
        this.studentNumber = studentNumber;
    }

    /**
     * Sets operate, userId, classCode and content, and leaves studentNumber, schoolId, lessonId
     * and source null. Java picks between the two shortcut constructors by argument count, so a
     * student number passed as the third of four arguments lands in classCode.
     */
    public StatisticBean(String operate, String userId, String classCode, String content) {
        this.operate = operate;
        this.userId = userId;
        this.classCode = classCode;
        this.content = content;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    /**
     * Neither shortcut constructor sets schoolId, lessonId or source, so they hold a value only
     * after their setters run.
     */
    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * These are compile-time String constants, so other classes copy the values when they are
     * compiled; after changing a value, recompile every class that uses it or that class keeps the
     * old text.
     */
    public static final String TABCLASS_TO_NOTICE = "tabClassToNotice";
    public static final String MAIN_CLASS = "homePageClass";
    public static final String MAIN_NOTICE = "homePageNotice";
    public static final String MAIN_FIND = "homePageFind";
    public static final String MAIN_SET = "homePageSet";
    public static final String TABMY_TO_YIKATONG = "tabMyToYikatong";
    public static final String TABMY_TO_TEMPLATELIST = "tabMyToTemplateList";
    /**
     * Java names and values often differ: CLASS_FRAGMENT_CLASSSEARCH holds homePageSearchBar and
     * CLASS_FRAGMENT_SELECTDATE holds hpCalendarClickDay. Search by value when matching text seen
     * outside the code.
     */
    public static final String CLASS_FRAGMENT_CLASSSEARCH = "homePageSearchBar";
    public static final String CLASS_FRAGMENT_SELECTDATE = "hpCalendarClickDay";
    public static final String CLASS_LEFT_CALENDAR = "hpLeftCalendar";
    public static final String CLASS_RIGHT_TODAY = "hpRightToday";
    public static final String CLASS_RIGHT_ADD = "hpRightAdditive";
    public static final String CLASS_SEARCH_CLASSCONTENT = "hpSearchToClassDetail";
    public static final String CLASS_TO_CLASSCONTENT = "hpToClassDetail";
    public static final String CLASS_TO_LISTTASK = "classToListTask";
    public static final String CLASS_ADDITIVE_HOMEWORK = "AdditiveAssignHomework";
    public static final String CLASS_ADDITIVE_PUBLISHSTATUES = "AdditivePublishStatus";
    public static final String CLICK_HOMEPAGEGROUP = "clickHomepageGroup";
    public static final String CLICK_HOMEPAGEADD = "clickHomepageAdd";
    public static final String HPADD_TO_CREATEGROUP = "hpAddToCreateGroup";
    public static final String HPADD_TO_ADDTASK = "hpAddToAddTask";

    /**
     * A prefix match on notice selects exactly these four values among all the constants in this
     * class.
     */
    public static final String NOTICE_TO_RIGHTSEARCHBAR = "noticeRightSearchBar";
    public static final String NOTICECHECKBOX = "noticeCheckBox";
    public static final String NOTICESEARCHBAR_TO_HOMEWORKDETAIL = "noticeSearchBarToHomeworkDetail";
    public static final String NOTICESEARCHBAR_TO_NOTICEDETAIL = "noticeSearchBarToNoticeDetatil";

    /**
     * Every value from PLAY_BACK through OPERATE_SHARE starts with AT, while the FIND_TO values
     * after them do not.
     */
    public static final String PLAY_BACK = "ATVideoPlayback";
    public static final String OPERATE_LOGIN = "ATLogin";
    public static final String OPERATE_SENDSTATUSFROMROOT = "ATSendStatusFromRoot";
    public static final String OPERATE_SENDSTATUSFROMDETAIL = "ATSendStatusFromDetail";
    public static final String OPERATE_RESENDDRAFT = "ATResendDraft";
    public static final String OPERATE_DELETEDRAFT = "ATDeleteDraft";
    public static final String OPERATE_OPENDRAFT = "ATOpenDraft";
    public static final String OPERATE_WITHDRAWSTATUS = "ATWithdrawStatus";
    public static final String OPERATE_WITHDRAWSCORE = "ATWithdrawScore";
    public static final String OPERATE_YUNPAN = "ATOpenYunpan";
    public static final String OPERATE_YUNPAN_SHARE = "ATYunpanShare";
    /**
     * Values are matched as exact, case-sensitive text: this one is ATshare with a lowercase s, so
     * ATShare would not match it.
     */
    public static final String OPERATE_SHARE = "ATshare";
    public static final String FIND_TO_MYSTUDENT = "findToMyStudent";
    public static final String FIND_TO_YUNPAN = "findToYunPan";
    public static final String FIND_TO_INSTALGUIDE = "findToInstalGuide";
    public static final String FIND_TO_INTRODUCTION = "findToIntroduction";

    /**
     * The task values use an underscore after task, while the class values that follow use lower
     * camel case starting with classTo.
     */
    public static final String TASK_CHECKINDETAIL = "task_taskCheckinDetail";
    public static final String TASK_MOKCHECKINDETAIL = "task_mokTaskCheckinDetail";
    public static final String TASK_TASKCOMMENT = "task_taskComment";
    public static final String CLASS_CONTENT_INVITEPARENT = "classToInviteParent";
    public static final String CLASS_CONTENT_PUBLISH = "classToPublishStatus";
    public static final String CLASS_CONTENT_BINDASSISTANT = "classToBindAssistant";
    public static final String CLASS_CONTENT_CLASSREGIST = "classToCassRegist";
    public static final String CLASS_CONTENT_STUDENTLIST = "classToStudent";
    public static final String CLASS_CONTENT_HOMEWORKLIST = "classToHomework";
    public static final String CLASS_CONTENT_ENTRYTEST = "classToRecordResults";

    /**
     * Most values in this block are the constant name in lower camel case (for example,
     * TASK_REPOSITORY_ADD_TASK becomes taskRepositoryAddTask), but not all of them, so copy values
     * verbatim rather than deriving them from names.
     */
    public static final String TASK_REPOSITORY_ADD_TASK ="taskRepositoryAddTask";
    public static final String TASK_REPOSITORY_EDIT_TASK ="taskRepositoryEditTask";
    public static final String TASK_REPOSITORY_REMOVE_TASK ="taskRepositoryRemoveTask";
    public static final String TASK_REPOSITORY_CLICK_MARKER ="taskRepositoryClickMarker";
    public static final String TASK_REPOSITORY_REMOVE_MARKER ="taskRepositoryRemoveMarker";
    public static final String GROUPDETAIL_TO_ADDTASK ="groupDetailToAddTask";
    public static final String TEMPLATELIST_ADD_TEMPLATE ="templateListAddTemplate";
    public static final String TEMPLATELIST_EDIT_TEMPLATE ="templateListEidtTemplate";
    public static final String TEMPLATELIST_REMOVE_TEMPLATE ="templateListRemoveTemplate";
    public static final String TEMPLATELIST_CLICK_MARKER ="templateListClickMarker";
    public static final String TEMPLATELIST_REMOVE_MARKER ="templateListRemoveMarker";
    public static final String GROUPDETAIL_TO_MEMBERLIST ="groupDetailToMemberList";
    public static final String ADDTASK_CLICK_ALLMARKER ="addTaskClickAllMarker";
    public static final String ADDTASK_TO_TEMPLATELIST ="addTaskToTemplateList";
    public static final String ADDTASK_CLICK_ADD_MARKER ="addTaskClickAddMarker";
    public static final String ADDTASK_CLICK_REMOVE_MARKER ="addTaskClickRemoveMarker";
    public static final String GROUPDETAIL_TO_TASKREVOKE ="groupDeatilToTaskRevoke";
    public static final String MANAGEMEMBER_SHAREBTN ="manageMemberShareBtn";
    public static final String ADDTEMPLATE_CLICK_ALLMARKER ="addTemplateClickAllMarker";
    public static final String ADDTEMPLATE_CLICK_ADD_MARKER ="addTemplateClickAddMarker";
    public static final String ADDTEMPLATE_CLICK_REMOVE_MARKER ="addTemplateClickRemoveMarker";
    public static final String SET_TO_HEADIMG ="setToHeadImg";
    public static final String SET_TO_CONTINUECOLOR ="setToContinueColor";
    public static final String SET_TO_CHECKUPDATE ="setToCheckUpdate";
    public static final String SET_TO_FEEDBACK ="setToFeedback";
    public static final String SET_TO_ABOUT ="setToAbout";
    public static final String SET_TO_SIGNOUT ="setToSignOut";
    public static final String MYGROUP_CREATEGROUP ="myGroupCreateGroup";
    public static final String MYGROUP_SETGROUP ="myGroupSetGroup";
    public static final String MANAGEMEMBER_SEARCH ="manageMemberSearch";
    public static final String MANAGEMEMBER_LONGCLICK_DELUSER ="manageMemberLongClickDelUser";
    public static final String SETGROUP_DISSOLVE ="setGroupDissolve";
    /**
     * Here the name reads MANAGERMEMBER while the value reads myGroupManageMember, which shows why
     * a value cannot be rebuilt from its name.
     */
    public static final String MYGROUP_MANAGERMEMBER ="myGroupManageMember";
    public static final String CLICK_CHICKINSHAREBTN ="clickChickInShareBtn";
    /**
     * This value starts with hpTo, the same prefix as HPTOSENDJDXKHOMEWORK below, even though the
     * two names begin differently.
     */
    public static final String HTTOSENDNORMALHOMEWORK ="hpTosendNormalHomwork";
    public static final String HPTOSENDJDXKHOMEWORK ="hpTosendJDXKHomework";
    public static final String HOMEWORKCOMMENT_ADDTEXT ="homeworkComment_addText";
    public static final String TASK_ADDMOKTASK ="task_addMokTask";
    public static final String TASK_ADDTASK ="task_addTask";
    /**
     * SHARE_APP and SHARE_DATA use lower-case words joined by underscores, the same style as the
     * share values that follow.
     */
    public static final String SHARE_APP ="share_app";
    public static final String SHARE_DATA ="share_data";

    /**
     * Any text compared against these keys must match exactly, underscores included, as in
     * cheng_ji_qu_xian.
     */
    public static final String SHARE_JOIN_GROUP ="join_group";//分享内容 加入群组
    public static final String SHARE_CONTENT_INVITEPARENT ="invite_parents";//分享内容 邀请家长
    public static final String SHARE_CONTENT_INVITEASSISTANT ="invite_assistant";//分享内容 邀请助教
    public static final String SHARE_CONTENT_CLASSRGISTRATION ="classrgistration";//分享内容 班级注册
    public static final String SHARE_CONTENT_CHENG_JI_QU_XIAN ="cheng_ji_qu_xian";//分享内容 成绩曲线
    public static final String SHARE_CONTENT_PAI_HANG_BANG ="pai_hang_bang";//分享内容 排行榜
    public static final String SHARE_CONTENT_YUN_PAN ="yunpan";//分享内容 云盘
    public static final String SHARE_CONTENT_CHENG_ZHANG_GUI_JI ="cheng_zhang_gui_ji";//分享内容 成长轨迹

    /**
     * None of the three share way values equals any share content value, so one string alone shows
     * which of the two groups it belongs to.
     */
    public static final String SHARE_WAY_WEIXIN = "weixin";//微信好友分享
    public static final String SHARE_WAY_PENG_YOU_QUAN = "peng_you_quan";//微信朋友圈分享
    public static final String SHARE_WAY_QQ = "qq";//qq分享

}
