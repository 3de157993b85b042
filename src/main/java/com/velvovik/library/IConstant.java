/*
 * Gathers constants in one interface: string keys, URI scheme prefixes, small int codes for
 * gallery, lock and handle modes, list size limits, identifier strings and an action string.
 * Fields of an interface are implicitly public, static and final, so every class that implements
 * or imports it reads the same fixed values.
 */
package com.velvovik.library;

public interface IConstant {
    /**
     * Both scheme prefixes end in "://", so appending a path directly yields a full URI string;
     * the two differ only in the scheme name.
     */
    String PROTOCOL_SCHEME = "ykp://";
    String NEW_PROTOCOL_SCHEME = "ykp-xdf://";
    /**
     * Only the string values matter at run time: changing a value changes the key itself, while
     * renaming a constant leaves the key unchanged.
     */
    String EXTRA_USERNAME = "key_username";
    String EXTRA_PASSWORD = "key_password";
    String EXTRA_LASTMEMBERNAME = "last_member_name";
    String EXTRA_MEMBERTYPE = "member_type";
    String EXTRA_MEMBER_ID = "member_id";
    String EXTRA_MEMBER_NAME = "member_name";
    String EXTRA_ORG_ID = "org_id";
    String EXTRA_HAS_CHATS = "has_chats";
    String EXTRA_HAS_NEWS = "has_news";
    String EXTRA_ENT_ID = "ent_id";

    String EXTRA_FIRST_LOGIN = "first_login";
    String EXTRA_REGISTER_LOGIN = "register_login";
    String EXTRA_IS_OTHER_METHOD_LOGIN = "is_othermethod_login";

    String EXTRA_KEY_MEMBER_DATA = "member_data";
    String EXTRA_KEY_MOUNT_PROPERTY_DATA = "mount_property_data";
    String EXTRA_KEY_FILE_PROPERTY_DATA = "file_property_data";
    String EXTRA_KEY_FILE_LINK = "file_link";
    String EXTRA_KEY_FILE_READ = "file_read";
    String EXTRA_KEY_CHAT_META_DATA = "chat_meta_data";
    String EXTRA_KEY_LOCAL_PAGE_TYPE = "local_page_type";
    String EXTRA_KEY_REFRESH_VIEW = "refresh_view";

    String EXTRA_ORG_NAME = "org_name";
    String EXTRA_MOUNT_ID = "mount_id";

    String EXTRA_DIR = "dir";

    String EXTRA_UPLOAD_PATH = "upload_fullpath";
    String EXTRA_FOLDER_ACTION = "folder_action";
    String EXTRA_PARENT_PATH = "parent_path";
    String EXTRA_DISCUSS_AT_ACTION = "discuss_at_action";

    String EXTRA_REMIND_RESULT = "remind_persons";

    String EXTRA_SLIDE_TITLE = "slide_title";
    String EXTRA_SLIDE_URL = "slide_url";
    String EXTRA_SLIDE_KEY = "slide_key";


    String EXTRA_YKPACTION = "ykp_action";

    String EXTRA_REDIRECT_PAGE = "redirect_file";
    String EXTRA_REDIRECT_FILE_PATH = "redirect_file_path";

    /**
     * The value is the generic word "name", unlike most keys here, which carry a topic word or
     * prefix.
     */
    String EXTRA_CLOUD_LIB_NAME = "name";


    String EXTRA_ACTION_TYPE = "action_type";
    String EXTRA_FILEHASH = "filehash";
    String EXTRA_FULLPATH = "fullpath";
    String EXTRA_FULLPATHS = "fullpaths";
    String EXTRA_FILENAME = "filename";
    String EXTRA_FILESIZE = "filesize";
    String EXTRA_FILEDATA = "filedata";
    String EXTRA_DATELINE = "dateline";
    String EXTRA_NAME_ORIGINPATH = "originPath";
    String EXTRA_KEY_UUIDHASH = "uuidhash";

    String EXTRA_GALLERY_MODE = "gallery_mode";                               //相册模式 0是single 1list 2localfile 3search
    int EXTRA_GALLERY_MODE_LIST = 1;
    int EXTRA_GALLERY_MODE_LOCAL = 2;
    int EXTRA_GALLERY_MODE_SINGLE = 0;
    int EXTRA_GALLERY_MODE_SEARCH = 3;

    String EXTRA_GALLERY_FILEDATA_ARRAYLIST = "file_array_list";
    String EXTRA_GALLERY_PIC_ARRAYLIST = "pic_array_list";

    String EXTRA_UPLOAD_LIST = "upload_list";

    /**
     * AUTHTOKEN_TYPE and ACCOUNT_TYPE hold the same string, as do DATA_BASE_AUTHORITY and
     * APPLICATION_PACKAGE_NAME below, yet each is a separate constant.
     */
    String AUTHTOKEN_TYPE = "cn.xdf.woxue.teacher";
    String ACCOUNT_KEY = "key";
    String ACCOUNT_TYPE = "cn.xdf.woxue.teacher";

    String LOCK_HANDLE_CHANGE = "lockchange";
    String LOCK_HANDLE_CLOSE = "lockclose";
    String LOCK_HANDLE_PATTERN_TO_NUMBER = "pattern_to_number";
    String LOCK_PATTERN_NO_TITLE = "lock_pattern_no_title";
    String LOCK_MODE = "lockmode";
    String STATUS_NUMBER_PWD = "number_pwd_status";

    String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * The two lock modes use -1 and 1, so neither equals the int value 0.
     */
    int LOCK_MODE_PATTERN = -1;
    int LOCK_MODE_NUMBER = 1;

    /**
     * Four distinct codes, 1 through 4, none of them 0.
     */
    int MY_CREATE_PATTERN = 1;
    int MY_COMPARE_PATTERN = 2;
    int MY_CHANGE_COMPARE_PATTERN = 3;
    int MY_CHANGE_CREATE_PATTERN = 4;

    int HANDLE_TYPE_OPEN = 0;
    int HANDLE_TYPE_SEND = 1;

    String DATA_BASE_AUTHORITY = "cn.xdf.woxue.teacher";

    String APPLICATION_PACKAGE_NAME = "cn.xdf.woxue.teacher";

    String FOLDER_ACTION_MOVE = "move";
    String FOLDER_ACTION_COPY = "copy";
    String FOLDER_ACTION_SELECT_FILE = "selelct_file";
    String FOLDER_ACTION_UPLOAD_FILE = "upload_file";

    /**
     * A fixed 40-character lowercase hex string; compare it with equals rather than ==, since
     * strings built at run time are separate objects.
     */
    String EMPTY_FILEHASH = "da39a3ee5e6b4b0d3255bfef95601890afd80709";
    int CHAT_MESSAGE_LIST_NORMAL_SIZE = 50;
    /**
     * The larger limit, 200, is four times the normal 50.
     */
    int CHAT_MESSAGE_LIST_GET_ALL_SIZE = 200;

    int CONTACT_LIST_SIZE = 50;

    int PRE_UPLOAD_LIMIT_COUNT = 50;

    /*
     * 获取图片类型
     */
    int IMAGE_FETCHER_BACKGROUND_TYPE_NORMAL = 0;
    /**
     * Together with the 0 type above, the three image fetch types run 0, 1, 2.
     */
    int IMAGE_FETCHER_BACKGROUND_TYPE_PSD = 1;
    int IMAGE_FETCHER_BACKGROUND_TYPE_AI = 2;

    /**
     * 结束编辑模式
     */
    int REQUESTCODE_END_EDIT_MODE = 1013;

    /*
     * 从分享页跳转过来时的意图
     */
    String LINK_SHARE_ACTION = "shareAction";
    String LINK_SHARE_TITLE = "shareTitle";

    /*
     * 应用内保持service活动状态
     */
    String INTENT_ACTION_KEEP_SERVICE_ALIVE = "com.velvovik.library.action.KEEP_ALIVE";
}
