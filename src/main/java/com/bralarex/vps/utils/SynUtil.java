/*
 * Pushes records that were changed offline to the server and then updates the local BeanDao tables
 * from each reply. syn is the entry point: it submits unsynced phrase rows, withdraws deleted
 * publish states, deletes removed work batches, and resends unsent work batches, in that order.
 * Requests go through HttpUtil.post or the activities' submit methods, so syn returns before any
 * replies arrive. For resent score and publish batches, the result comes back as a message to the
 * shared mHandler, which either restores the batch to the drafts or clears its local rows.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bralarex.vps.VPSApp;
import com.bralarex.vps.activity.EntryTestActivity;
import com.bralarex.vps.activity.MyWorkActivity;
import com.bralarex.vps.activity.PublishActivity;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步本地数据和服务器数据 重要操作
 */
public class SynUtil {

	/**
	 * The JVM initializes LazyHolder only on the first call, so one instance is built, and only
	 * when first needed.
	 */
	public static final SynUtil getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		private static final SynUtil INSTANCE = new SynUtil();
	}

	private SynUtil() {
	}

	public void syn(Context context) {
		// 提交还 未上传到服务器的话术
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", SharePrefUtil.getStr("user_id"));
		// isSyn "0" selects rows the server has not yet accepted.
		map.put("isSyn", "0");
		BeanDao wordDao = new BeanDao(context, WordsBean.class);
		List<WordsBean> list = (List) wordDao.query(map);
		if (!Utils.collectionIsEmpty(list)) {
			for (WordsBean item : list) {
				// Each post is asynchronous, so the count logged below is the number queried, not
				// the number accepted.
				submitWord(context, item);
			}
			LogUtil.d("SSS", "查出来未上传的话术多少 = " + list.size());
		}
		map.put("liftFlag", "a");
		// 同步撤销本地已删除的状态
		BeanDao publishDao = new BeanDao(context, PublishBean.class);
		List<PublishBean> publishBeanList = publishDao.queryPublish();
		if (!Utils.collectionIsEmpty(publishBeanList)) {
			LogUtil.d("SSS", "查出来删除的状态多少 = " + publishBeanList.size());
			for (int i = 0; i < publishBeanList.size(); i++) {
				// The same publishDao is passed along so the success callback deletes the row
				// through it.
				deletePublish(context, publishBeanList.get(i), publishDao);
			}
		}

		// 同步删除本地已删除的我的作业

		BeanDao workDao = new BeanDao(context, MyworkDBBean.class);
		List<MyworkDBBean> myworkDBBeanList = workDao.queryMyworkbyD();
		if (!Utils.collectionIsEmpty(myworkDBBeanList)) {
			LogUtil.d("SSS", "查出来删除的我的工作多少 = " + myworkDBBeanList.size());
			for (int i = 0; i < myworkDBBeanList.size(); i++) {
				deleteMywork(context, myworkDBBeanList.get(i));
			}
		}

		// 提交还 未上传到服务器的我的作业
		List<MyworkDBBean> myworkBeans = new ArrayList<MyworkDBBean>();
		BeanDao dao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
		myworkBeans.addAll(dao.getSynMyWork());
		LogUtil.d("SSS", "查出来需要同步我的工作数量 = " + myworkBeans.size());
		for (MyworkDBBean myworkDBBean : myworkBeans) {
			// resend is synchronized, so batches from overlapping syn calls are handled one at a
			// time.
			resend(context, myworkDBBean);
		}
	}

	/**
	 * 批量重新加入未加入服务器的数据（state表,score表）
	 * 
	 * @param myWorkBean
	 */
	private synchronized void resend(Context mContext, MyworkDBBean myWorkBean) {
		// Only stateType "1" (score batch) and "0" (publish batch) are handled; any other
		// stateType does nothing. If a batch has nothing left to submit, its work row is deleted
		// instead.
		Map<String, Object> map = new HashMap<String, Object>();
		String sendBath = myWorkBean.getSendBatch();
		map.put("userId", SharePrefUtil.getStr("user_id"));
		map.put("isSyn", "0");
		map.put("liftFlag", "a");
		if ("1".equals(myWorkBean.getStateType())) {
			map.put("sendBatch", sendBath);
			BeanDao scoreDao = new BeanDao(mContext, ScoreBean.class);
			String content = myWorkBean.getContent();
			// content must have at least 12 characters, followed by the marker "成绩\n平均分为". The ten
			// characters at index 2–11 and the text from index 12 up to the marker are the two
			// keys used to find the scores.
			LogUtil.e("TAD", "content:"+ content + "===" + content.substring(2, 12)+"===="+content.substring(12, content.indexOf("成绩\n平均分为")));
			List<ScoreBean> scoreBeans = (List) scoreDao.querySynScores(
					myWorkBean.getClassCode(), content.substring(2, 12),
					content.substring(12, content.indexOf("成绩\n平均分为")));
			if (!Utils.collectionIsEmpty(scoreBeans)) {
				BeanDao classDao = new BeanDao(mContext, ClassBean.class);
				ClassBean classBean = (ClassBean) classDao.queryClassBeanByClassCode(scoreBeans.get(0).getClassCode());
				// If the class is missing from ClassBean, a ClassBean is built field by field from
				// the SelectClassBean row with the same class code; that row must exist.
				if (classBean == null) {
					BeanDao dao = new BeanDao(mContext, SelectClassBean.class);
					SelectClassBean selectClassBean = (SelectClassBean) dao
							.queryClassBeanByClassCode(scoreBeans.get(0).getClassCode());
					classBean = new ClassBean();
					classBean.setClassCode(selectClassBean.getClassCode());
					classBean.setClassId(selectClassBean.getClassId());
					classBean.setBeginTime(selectClassBean.getBeginTime());
					classBean.setClassName(selectClassBean.getClassName());
					classBean.setClassStatus(selectClassBean.getClassStatus());
					classBean.setContinueCount(selectClassBean.getContinueCount());
					classBean.setEndTime(selectClassBean.getEndTime());
					classBean.setSchoolId(selectClassBean.getSchoolId());
					classBean.setLocation(selectClassBean.getLocation());
				}
				// mHandler receives the outcome as message 4.
				new EntryTestActivity().submitScores(VPSApp.getInstance(), scoreBeans, true, mHandler, sendBath,
						classBean);
				// The local scores are removed once submitScores returns.
				scoreDao.deleteList(scoreBeans);
			} else {
				// 没有待提交的成绩，删除该条我的作业
				BeanDao workDao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
				workDao.delete(myWorkBean);
			}

		} else {

			if ("0".equals(myWorkBean.getStateType())) {
				// Publish batches are stored with a one-character prefix, which is stripped before
				// the query; for example "0ABC" becomes "ABC". The handler adds "0" back when arg2
				// is 3.
				sendBath = sendBath.substring(1);
				map.put("sendBatch", sendBath);
				BeanDao dao = new BeanDao(mContext, PublishBean.class);
				List<PublishBean> publishBeans = (List) dao.query(map);
				if (!Utils.collectionIsEmpty(publishBeans)) {
					for (int i = 0; i < publishBeans.size(); i++) {
						PublishBean bean = publishBeans.get(i);
						// Only the first state gets mHandler, so one result message arrives for
						// the whole batch.
						if (i == 0) {
							new PublishActivity().publishState(VPSApp.getInstance(), bean, true, mHandler, sendBath,
									myWorkBean);
						} else {
							new PublishActivity().publishState(VPSApp.getInstance(), bean, true, null, sendBath,
									myWorkBean);
						}
					}
				} else {
					// 没有待发布的状态，删除该条我的作业
					BeanDao workDao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
					workDao.delete(myWorkBean);
				}

			}
		}

	}
	/**
	 * 同步删除我的作业
	 * 
	 * @param myWorkBean
	 * 
	 */
	public void deleteMywork(Context mContext, MyworkDBBean myWorkBean) {
		// The progress dialog is shown only when the caller is MyWorkActivity, and it is hidden in
		// both callbacks.
		if (mContext instanceof MyWorkActivity) ((MyWorkActivity) mContext).showDialog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("batchNumber", myWorkBean.getSendBatch());
		params.put("userId", SharePrefUtil.getStr("user_id"));
		HttpUtil.post(mContext, null, Constant.DELETEMYSTATUS, params, new IDataCallBack() {

			@Override
			public void onDBDataCallBack(Object obj) {
			}

			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				if (mContext instanceof MyWorkActivity) ((MyWorkActivity) mContext).showDialog(false);
				// Only status 1 removes the batch locally. The error callback deletes
				// nothing, so the row stays for the next syn.
				if (1 == statusCode) {
					// The local deletes run on a worker thread, outside the callback.
					new Thread(new Runnable() {
						@Override
						public void run() {
							BeanDao dao = new BeanDao(mContext, PublishBean.class);
							BeanDao workdao = new BeanDao(mContext, MyworkDBBean.class);
							dao.deletebysendBatch(myWorkBean.getSendBatch());
							workdao.deletebysendBatch(myWorkBean.getSendBatch());
							BeanDao scoreBeandao = new BeanDao(mContext, ScoreBean.class);
							// The test type is "1" when the content mentions 入门测 and "2"
							// otherwise. Together with class code and send date, it selects the
							// score and test-history rows to remove.
							scoreBeandao.deleteScoresByClassCode2(myWorkBean.getClassCode(),
									myWorkBean.getContent().contains("入门测") ? "1" : "2", myWorkBean.getSendDate());
							BeanDao TestHistorydao = new BeanDao(mContext, TestHistoryBean.class);
							TestHistorydao.deleteScoresByClassCode2(myWorkBean.getClassCode(),
									myWorkBean.getContent().contains("入门测") ? "1" : "2", myWorkBean.getSendDate());
						}
					}).start();
				}
			}

			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				if (mContext instanceof MyWorkActivity) ((MyWorkActivity) mContext).showDialog(false);
			}
		});

	}

	/**
	 * 人的成长撤销
	 * 
	 */
	public void deletePublish(final Context context, final PublishBean bean, final BeanDao publishDao) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", SharePrefUtil.getStr("user_id"));
		params.put("sendBatch", bean.getSendBatch());
		params.put("studentNumber", bean.getStudentNumber());
		HttpUtil.post(context, null, Constant.DELDTE_GROWTH, params, new IDataCallBack() {
			@Override
			public void onDBDataCallBack(Object obj) {
			}

			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// On success, a statusType "1" row also resets its score. The score id is the part
				// of statusId before the first "|", for example "12|x" gives "12".
				if (1 == statusCode) {
					publishDao.delete(bean);
					if ("1".equals(bean.getStatusType().trim())) {
						String scoreId = bean.getStatusId().split("\\|")[0];
						BeanDao scoreBeandao = new BeanDao(VPSApp.getInstance(), ScoreBean.class);
						scoreBeandao.updateScorebyScoreId(scoreId);
					}
				} else {
					// A rejected withdrawal is saved with liftFlag "d" and isSyn "0", the same as
					// a network error.
					bean.setLiftFlag("d");
					bean.setIsSyn("0");
					BeanDao publishDao = new BeanDao(VPSApp.getInstance(), PublishBean.class);
					publishDao.createOrUpdate(bean);
				}
			}

			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				bean.setLiftFlag("d");
				bean.setIsSyn("0");
				BeanDao publishDao = new BeanDao(VPSApp.getInstance(), PublishBean.class);
				publishDao.createOrUpdate(bean);
			}
		});
	}
	/**
	 * 提交话术
	 * 
	 **/
	public void submitWord(final Context context, final WordsBean wordsBean) {
		// The school id and teacher code come from the stored UserBean; a user row must exist.
		BeanDao beanDao = new BeanDao(context, UserBean.class);
		UserBean userBean = beanDao.queryUser();
		String generalId = wordsBean.getGeneralId();
		Map<String, String> params = new HashMap<String, String>();
		// generalId is sent only when it is not empty.
		if (!TextUtils.isEmpty(generalId)) {
			params.put("generalId", generalId);
		}
		params.put("userId", wordsBean.getUserId());
		params.put("wordsId", wordsBean.getWordsId());
		params.put("content", wordsBean.getContent());
		params.put("isMy", wordsBean.getIsMy());
		params.put("resource", "1");
		params.put("schoolId", userBean.getSchoolId());
		params.put("teacherCode", userBean.getTeacherCode());
		HttpUtil.post(context, null, Constant.COLLECT_WORDS, params, new IDataCallBack() {

			@Override
			public void onDBDataCallBack(Object obj) {
			}

			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// Only status 1 marks the phrase as synced, by its wordsId.
				if (1 == statusCode) {
					new BeanDao(context, WordsBean.class).updateSynWord(wordsBean.getWordsId());
				}
			}

			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				//存本地
				BeanDao dao = new BeanDao(context, WordsBean.class);
				// The bean is saved again unchanged, so it stays unsynced for the next syn.
				dao.createOrUpdate(wordsBean);
			}
		});
	}
	/**
	 * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
	 * needs a Looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4) {
				String sendBath = (String) msg.obj;
				BeanDao workdao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
				// arg1 0 or -1 means the send failed: the batch is set back to state "2", the
				// drafts. When arg2 is 3 the "0" prefix is restored to match the stored batch key.
				if (msg.arg1 == 0 || -1 == msg.arg1) {
					ToastUtil.getInstance().showMyToast("提交失败，已存入草稿箱");
					// 还原发送状态
					if (3 == msg.arg2) {
						workdao.updateMywork("2", "0" + sendBath);
					} else {
						workdao.updateMywork("2", sendBath);
					}
				} else {
					ToastUtil.getInstance().showMyToast("发送成功");
					// When arg2 is 3 the work row is kept. Photo and student rows for the batch
					// are cleared in both cases.
					if (3 != msg.arg2) {
						workdao.deletebysendBatch(sendBath);
					}
					BeanDao photoBeanDao = new BeanDao(VPSApp.getInstance(), MyworkPhotoBean.class);
					photoBeanDao.deletebyuserId(sendBath);
					BeanDao studentsBeanDao = new BeanDao(VPSApp.getInstance(), MyworkStudentBean.class);
					studentsBeanDao.deletebyuserId(sendBath);
				}
			}
		}
	};
}
