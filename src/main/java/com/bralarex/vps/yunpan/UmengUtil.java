/*
 * Holds the event ids passed to MobclickAgent.onEvent. For example, SendClassesActivity reports
 * FAGEIXUESHENG_YUNPAN2 when send is tapped and FASONGGEISHUI_YUNPAN when the class picker opens.
 * The fields are public static and not final, so any code can reassign them.
 */
package com.bralarex.vps.yunpan;

/**
 * 友盟数据统计项
 * 
 */
public class UmengUtil {

	/** 云盘文件模块进入次数 **/
	public static String YUNPAN = "yunpan";
	/**
	 * 云盘列表/宫格视图切换
	 */
	public static String QIEHUANKU = "qiehuanku";
	/**
	 * 点击云盘排序按钮
	 */
	public static String YUNPANPAIXU = "yunpanpaixu";
	/**
	 * 云盘排序按钮（按文件名排序）
	 */
	public static String WENJIANMINGPAIXU = "wenjianmingpaixu";
	/**
	 * 云盘排序按钮（按时间排序）
	 */
	public static String SHIJIANPAIXU = "shijianpaixu";
	/**
	 * 点击云盘搜索框
	 */
	public static String YUNPANSOUSUO = "yunpansousuo";
	/**
	 * 云盘搜索按钮
	 */
	public static String SOUSUOANNIU = "sousuoanniu";
	/**
	 * 云盘文件预览（图片、文本、office、pdf等）
	 */
	public static String YULANWENJIAN = "yulanwenjian";
	/**
	 * 云盘文件发送到校云班级（从云盘内部发送时）：老师端
	 */
	public static String FAGEIXUESHENG_YUNPAN2 = "fageixuesheng_yunpan2";
	/**
	 * 云盘文件下拉同步加载次数
	 */
	public static String XIALAANNIU = "xialaanniu";
	/**
	 * 云盘文件发送到校云班级（从云盘功能块导入时）：老师端
	 */
	public static String FAGEIXUESHENG_YUNPAN1 = "fageixuesheng_yunpan1";
	/**
	 * 老师端云盘文件分享到微信、QQ、朋友圈或微博
	 */
	public static String FENXIANG_YUNPANWENJIAN = "fenxiang_yunpanwenjian";
	/**
	 * These four ids have no doc comment; each name ends in the share target it counts.
	 */
	public static String FENXIANG_YUNPAN_WEIBO = "fenxiang_yunpan_weibo";
	public static String FENXIANG_YUNPAN_QQ = "fenxiang_yunpan_QQ";
	public static String FENXIANG_YUNPAN_WEIXIN = "fenxiang_yunpan_weixin";
	public static String FENXIANG_YUNPAN_PENGYOUQUAN = "fenxiang_yunpan_pengyouquan";
	/**
	 * 老师端云盘删除文件
	 */
	public static String SHANCHUWENJIAN = "shanchuwenjian";
	/**
	 * 发送给谁界面进入次数（云盘）
	 */
	public static String FASONGGEISHUI_YUNPAN = "fasonggeishui_yunpan";
}
