/*
 * Shares web links and images to QQ, WEIXIN and WEIXIN_CIRCLE through the Umeng share SDK, logs
 * analytics for each share, and saves bitmaps into the device gallery. The constructor checks once
 * whether the QQ and WEIXIN apps are installed and caches the result in two flags, which every
 * share method reads before doing anything else. Link shares build a UMWeb whose thumbnail is a
 * JPEG written once from a drawable into the images directory and reused after that. Image shares
 * wrap a caller-supplied file in a UMImage. Several image shares dismiss a caller's PopupWindow
 * and finish ShareAllActivity2 when the SDK reports a result. The two static methods insert a JPEG
 * into MediaStore and then broadcast a media-scan request for its path.
 */
package com.bralarex.vps.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.bralarex.vps.R;
import com.bralarex.vps.activity.ShareAllActivity2;
import com.bralarex.vps.bean.StatisticBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Instances hold an Activity context, so create a new one per screen rather than sharing one
 * across activities.
 */
public class ShareUtil {
	/**
	 * Thumbnail file for the current link share; every link-sharing method reassigns it before
	 * reading it, so no value carries over between calls.
	 */
	private File shareImageFile;
    /**
     * Set to the real install state by the constructor and not refreshed afterwards, so an app
     * installed while this object is alive still reads as missing.
     */
    private Boolean showQQ = true;
    private Boolean showWeixin = true;
	/**
	 * Must be an Activity: the constructor and every share method cast it to Activity, so a plain
	 * application Context fails with ClassCastException at construction.
	 */
	private Context mContext;
	/**
	 * Both install checks run here, once, and their results gate every later share and alert.
	 */
	public ShareUtil(Context mContext)
	{
		this.mContext=mContext;
        // isInstall needs the Activity cast; the returned boolean replaces the default true.
        showQQ =UMShareAPI.get(mContext).isInstall((Activity)mContext,SHARE_MEDIA.QQ);
        showWeixin=UMShareAPI.get(mContext).isInstall((Activity)mContext,SHARE_MEDIA.WEIXIN);
	}

    /**
     * Opens the share board with WEIXIN, WEIXIN_CIRCLE and QQ, and logs analytics from onStart
     * when the user picks a target. An iconid of -1 selects the default drawable; any other value
     * is used as a drawable resource id. When statistics is null or empty, only the social event
     * is logged and the custom event and StatisticBean are skipped.
     */
    public void setShareURL(String title,String description,String url,int iconid,String classCode,String operate,String statistics)
    {

        // -1 is the sentinel for "no custom icon"; every other value goes to decodeResource as a
        // resource id.
        if(iconid==-1)
        {
            // The default thumbnail lives at a fixed name in the images directory and is shared by
            // every link-share method in this class. Because an existing file is never rewritten,
            // a changed drawable only shows up after the file is deleted.
            shareImageFile= new File(new FileDirUtil().getImagesDir2()+"222.jpg");
            if(!shareImageFile.exists())
            {
                Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }

        }else
        {
            // The cache file is named after the resource id, so an id of 2131165300 becomes
            // "2131165300.jpg" in the images directory, giving each icon its own file.
            shareImageFile= new File(new FileDirUtil().getImagesDir2()+iconid+".jpg");
            if(!shareImageFile.exists())
            {
                // Runs only when no cached file exists yet; the decoded bitmap is written to disk
                // so that UMImage below can load it from a File.
                Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), iconid);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }

        }


        // The link card sent to the chosen platform: its URL, title, description and the cached
        // thumbnail file.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(mContext, shareImageFile));  //缩略图
        web.setDescription(description);//描述


        // open() shows a board limited to the display list; the callback then gets onStart for
        // whichever target the user taps. onResult, onError and onCancel are empty, so nothing
        // happens here after the share finishes.
        new ShareAction((Activity)mContext)
                .setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // A missing app only raises a toast and skips all logging. The QQ check
                        // comes first, so the WEIXIN check is reached only for targets other than
                        // QQ.
                        if(!showQQ&& share_media==SHARE_MEDIA.QQ)
                        {
                            alert("你还没有安装QQ");
                        }else if(!showWeixin&&(share_media==SHARE_MEDIA.WEIXIN_CIRCLE||share_media==SHARE_MEDIA.WEIXIN))
                        {
                            alert("你还没有安装微信");
                        }else {
                            // Chooses the Umeng social-event descriptor and the event prefix from
                            // the tapped target.
                            UMPlatformData mPlatformData = null;
                            if (share_media == SHARE_MEDIA.QQ) {
                                mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "QQ_APP_ID");
                                // The custom event and the server statistic share one suffix. For
                                // example, statistics "Home" logs the MobclickAgent event "qqHome"
                                // and a StatisticBean whose last field is "qq|Home".
                                if (!TextUtils.isEmpty(statistics)) {
                                    //友盟
                                    MobclickAgent.onEvent(mContext, "qq" + statistics);
                                    //统计
                                    Utils.statistics(mContext,new StatisticBean(operate, SharePrefUtil.getStr("user_id"), classCode, "qq|" + statistics));
                                }

                            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                // Friends sharing maps to WEIXIN_FRIENDS with the prefix "weixin".
                                mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "WEIXIN_APP_ID");
                                if (!TextUtils.isEmpty(statistics)) {
                                    MobclickAgent.onEvent(mContext, "weixin" + statistics);
                                    Utils.statistics(mContext,new StatisticBean(operate, SharePrefUtil.getStr("user_id"), classCode, "weixin|" + statistics));
                                }
                            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                // Circle sharing uses the prefix "peng_you_quan"; a statistics
                                // value of "Home" becomes "peng_you_quan|Home" in the
                                // StatisticBean.
                                mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "WEIXIN_APP_ID");
                                if (!TextUtils.isEmpty(statistics)) {
                                    MobclickAgent.onEvent(mContext, "peng_you_quan" + statistics);
                                    Utils.statistics(mContext,new StatisticBean(operate, SharePrefUtil.getStr("user_id"), classCode, "peng_you_quan|" + statistics));
                                }
                            }
                            // Gender and weiboId are the same fixed values for every share;
                            // onSocialEvent then records the platform chosen above.
                            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
                            mPlatformData.setWeiboId("weiboId");
                            //友盟
                            MobclickAgent.onSocialEvent(mContext, mPlatformData);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();
    }



    /**
     * Same flow as setShareURL, but the board offers only WEIXIN and WEIXIN_CIRCLE. QQ is never
     * offered, so only the WEIXIN install flag is checked.
     */
    public void setShareURLSignUp(String title,String description,String url,int iconid ,String classCode,String operate,String statistics)
    {

        // Picks the thumbnail exactly as setShareURL does: -1 means the shared default file, any
        // other id means a file named after that id.
        if(iconid==-1)
        {
            shareImageFile= new File(new FileDirUtil().getImagesDir2()+"222.jpg");
            if(!shareImageFile.exists())
            {
                Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }

        }else
        {
            shareImageFile= new File(new FileDirUtil().getImagesDir2()+iconid+".jpg");
            if(!shareImageFile.exists())
            {
                Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), iconid);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }

        }


        // Link card for the two WEIXIN targets.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(mContext, shareImageFile));  //缩略图
        web.setDescription(description);//描述


        // The board lists only the two WEIXIN targets, and onStart is the only callback that does
        // any work.
        new ShareAction((Activity)mContext)
                .setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                     // Both WEIXIN targets depend on the same install flag, so one missing app
                     // blocks both.
                     if(!showWeixin&&(share_media==SHARE_MEDIA.WEIXIN_CIRCLE||share_media==SHARE_MEDIA.WEIXIN))
                        {
                            alert("你还没有安装微信");
                        }else {
                            // The descriptor is set from whichever of the two WEIXIN targets was
                            // tapped, together with its event prefix.
                            UMPlatformData mPlatformData = null;
                            if (share_media == SHARE_MEDIA.WEIXIN) {
                                mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "WEIXIN_APP_ID");
                                if (!TextUtils.isEmpty(statistics)) {
                                    // For example, statistics "Reg" produces the event "weixinReg"
                                    // and the tag "weixin|Reg".
                                    MobclickAgent.onEvent(mContext, "weixin" + statistics);
                                    Utils.statistics(mContext,new StatisticBean(operate, SharePrefUtil.getStr("user_id"), classCode, "weixin|" + statistics));
                                }
                            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "WEIXIN_APP_ID");
                                if (!TextUtils.isEmpty(statistics)) {
                                    MobclickAgent.onEvent(mContext, "peng_you_quan" + statistics);
                                    Utils.statistics(mContext,new StatisticBean(operate, SharePrefUtil.getStr("user_id"), classCode, "peng_you_quan|" + statistics));
                                }
                            }
                            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
                            mPlatformData.setWeiboId("weiboId");
                            //友盟
                            MobclickAgent.onSocialEvent(mContext, mPlatformData);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();
    }
    /**
     * Shows msg through the app-wide ToastUtil singleton; every "not installed" message in this
     * class goes through here.
     */
    public void alert(String msg)  {
        ToastUtil.getInstance().showMyToast(msg);
    }
	/*
	只分享图片---QQ好友
	@params  File file 任务图片文件
	*/

    public void shareImagebyQQ(File file,String classCode,String operate,String statistics,PopupWindow popuWindow)
    {
        // When QQ is missing, the failure path ends the same way as a successful share: the popup
        // is dismissed and ShareAllActivity2 is finished with RESULT_OK, so the calling activity
        // gets the same result code either way.
        if(!showQQ)
        {
            alert("你还没有安装QQ");
            // The popup is dismissed only while the host activity is not finishing.
            if(mContext!=null&&!((Activity)mContext).isFinishing()){
                if(popuWindow!=null&&popuWindow.isShowing())
                {
                    popuWindow.dismiss();
                }
            }
            // Only ShareAllActivity2 hosts are closed; other activities stay open with the popup
            // dismissed.
            if(mContext instanceof ShareAllActivity2)
            {
                ((ShareAllActivity2)mContext).setResult(Activity.RESULT_OK);
                ((ShareAllActivity2)mContext).finish();
            }
        }else
        {
            // Analytics are recorded before the share is attempted, so a share the user later
            // cancels is still counted.
            UMPlatformData mPlatformData=new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "QQ_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            // There is no emptiness check here, unlike setShareURL; the event name is simply "qq"
            // joined with statistics.
            MobclickAgent.onEvent(mContext, "qq"+statistics);
            // The operation field is the fixed "ATshare" rather than the operate argument.
            Utils.statistics(mContext,new StatisticBean("ATshare", SharePrefUtil.getStr("user_id"),classCode, "qq|"+statistics));
            // setPlatform with share() sends straight to QQ without showing a board; withText
            // attaches the fixed caption "VPS".
            new ShareAction((Activity)mContext)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withText("VPS" )
                    .withMedia(new UMImage(mContext, file))
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        // Only a reported result closes the popup and finishes ShareAllActivity2;
                        // onError and onCancel leave both as they are.
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if(mContext!=null&&!((Activity)mContext).isFinishing()){
                                if(popuWindow!=null&&popuWindow.isShowing())
                                {
                                    popuWindow.dismiss();
                                }
                            }
                            //分享结束调用
                            if(mContext instanceof ShareAllActivity2)
                            {
                                ((ShareAllActivity2)mContext).setResult(Activity.RESULT_OK);
                                ((ShareAllActivity2)mContext).finish();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        }
    }
	/*
	只分享图片---微信好友
	@params  File file 任务图片文件
	*/

    public void shareImagebyWeiXin(File file,String classCode,String operate,String statistics,PopupWindow popuWindow)
    {
        // Same flow as shareImagebyQQ, aimed at WEIXIN friends and gated on the WEIXIN install
        // flag.
        if(!showWeixin)
        {
            alert("你还没有安装微信");
            if(mContext!=null&&!((Activity)mContext).isFinishing()){
                if(popuWindow!=null&&popuWindow.isShowing())
                {
                    popuWindow.dismiss();
                }
            }
            if(mContext instanceof ShareAllActivity2)
            {
                ((ShareAllActivity2)mContext).setResult(Activity.RESULT_OK);
                ((ShareAllActivity2)mContext).finish();
            }
        }else {
            // Logged before the share, with the operation fixed to "ATshare" and the prefix
            // "weixin".
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            MobclickAgent.onEvent(mContext, "weixin" + statistics);
            Utils.statistics(mContext,new StatisticBean("ATshare", SharePrefUtil.getStr("user_id"), classCode, "weixin|" + statistics));
            // The same file serves both as the shared image and as its own thumbnail.
            UMImage umImage = new UMImage(mContext, file);
            umImage.setThumb(new UMImage(mContext, file));
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withText("VPS")
                    .withMedia(umImage)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        // Success dismisses the popup only if the activity is still alive, then
                        // finishes ShareAllActivity2 with RESULT_OK.
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if(mContext!=null&&!((Activity)mContext).isFinishing()){
                                if(popuWindow!=null&&popuWindow.isShowing())
                                {
                                    popuWindow.dismiss();
                                }
                            }
                            //分享结束调用
                            if (mContext instanceof ShareAllActivity2) {
                                ((ShareAllActivity2) mContext).setResult(Activity.RESULT_OK);
                                ((ShareAllActivity2) mContext).finish();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        }
    }
	/*
	只分享图片 朋友圈
	@params  File file 任务图片文件
	*/

    public void shareImagebyCircle(File file,String classCode,String operate,String statistics,PopupWindow popuWindow)
    {
        // Circle image share, gated on the WEIXIN flag, because WEIXIN_CIRCLE goes through the
        // same app.
        if(!showWeixin)
        {
            alert("你还没有安装微信");
            if(mContext!=null&&!((Activity)mContext).isFinishing()){
                if(popuWindow!=null&&popuWindow.isShowing())
                {
                    popuWindow.dismiss();
                }
            }
            if(mContext instanceof ShareAllActivity2)
            {
                ((ShareAllActivity2)mContext).setResult(Activity.RESULT_OK);
                ((ShareAllActivity2)mContext).finish();
            }
        }else
        {
            // Unlike the QQ and friends image shares, the StatisticBean here uses the operate
            // argument instead of "ATshare".
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            //友盟
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            // For example, statistics "Task" logs "peng_you_quan" + "Task" as the custom event.
            MobclickAgent.onEvent(mContext, "peng_you_quan" + statistics);
            Utils.statistics(mContext,new StatisticBean(operate, SharePrefUtil.getStr("user_id"), classCode, "peng_you_quan|" + statistics));
            // Sends directly to WEIXIN_CIRCLE with the fixed caption "VPS"; the ShareAllActivity2
            // finishing again happens only in onResult.
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("VPS")
                    .withMedia(new UMImage(mContext, file))
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        // The popup is checked for both null and showing, so calling dismiss twice
                        // is avoided.
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if(mContext!=null&&!((Activity)mContext).isFinishing()){
                                if(popuWindow!=null&&popuWindow.isShowing())
                                {
                                    popuWindow.dismiss();
                                }
                            }
                            //分享结束调用
                            if (mContext instanceof ShareAllActivity2) {
                                ((ShareAllActivity2) mContext).setResult(Activity.RESULT_OK);
                                ((ShareAllActivity2) mContext).finish();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        }
    }
    /**
     *
     * @param type   分享目标
     * @param shareTitle    标题
     * @param shareContent   说明
     * @param shareWebUrl    分享url
     * @param popuWindow     分享结束时关闭此悬浮窗
     */
    public void setShareUrl(SHARE_MEDIA type, String shareTitle, String shareContent, String shareWebUrl,String classCode,String operate,String statistics,PopupWindow popuWindow) {
        // Always uses the default thumbnail file. The type argument picks the one platform to send
        // to directly; a type other than QQ, WEIXIN or WEIXIN_CIRCLE writes the thumbnail and
        // builds the card, then does nothing else. The popup is closed on result, error and cancel
        // alike, but the host activity is never finished here.
        shareImageFile= new File(new FileDirUtil().getImagesDir2()+"222.jpg");
        if(!shareImageFile.exists())
        {
            Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);

            ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
        }
        // Built before the platform check, so it is created even when the target app turns out to
        // be missing.
        UMWeb web = new UMWeb(shareWebUrl);
        web.setTitle(shareTitle);//标题
        web.setThumb(new UMImage(mContext,  shareImageFile));  //缩略图
        web.setDescription(shareContent);//描述

        // Each branch logs one fixed custom event name, and none of them include the statistics
        // argument.
        if(type==SHARE_MEDIA.QQ)
        {
            // A missing QQ closes the popup right away, so the user sees only the toast.
            if(!showQQ)
            {
                alert("你还没有安装QQ");
                if(mContext!=null&&!((Activity)mContext).isFinishing()){
                    if(popuWindow!=null&&popuWindow.isShowing())
                    {
                        popuWindow.dismiss();
                    }
                }
            }else
            {
                //友盟
                MobclickAgent.onEvent(mContext, "cuizuoyebyqq");
                // Direct QQ share; all three outcome callbacks run the same dismiss guard.
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                if(mContext!=null&&!((Activity)mContext).isFinishing()){
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }

                            // Errors close the popup too, so it never stays open after an attempt
                            // ends.
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                if(mContext!=null&&!((Activity)mContext).isFinishing()){
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                if(mContext!=null&&!((Activity)mContext).isFinishing()){
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }
                        }).share();
            }
        }else if (type==SHARE_MEDIA.WEIXIN)
        {
            // The WEIXIN friends branch mirrors the QQ branch but checks the WEIXIN flag.
            if(!showWeixin)
            {
                alert("你还没有安装微信");
                if(mContext!=null&&!((Activity)mContext).isFinishing()){
                    if(popuWindow!=null&&popuWindow.isShowing())
                    {
                        popuWindow.dismiss();
                    }
                }
            }else {
                //友盟
                MobclickAgent.onEvent(mContext, "cuizuoyebyweixin");
                // Direct share to WEIXIN friends with the link card.
                new ShareAction((Activity) mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }
                        }).share();
            }
        }else if (type==SHARE_MEDIA.WEIXIN_CIRCLE)
        {
            // The circle branch is gated on the same WEIXIN flag.
            if(!showWeixin)
            {
                alert("你还没有安装微信");
                if(mContext!=null&&!((Activity)mContext).isFinishing()){
                    if(popuWindow!=null&&popuWindow.isShowing())
                    {
                        popuWindow.dismiss();
                    }
                }
            }else
            {
                //友盟
                MobclickAgent.onEvent(mContext, "cuizuoyebycircle");
                // Direct share to WEIXIN_CIRCLE; result, error and cancel each dismiss the popup
                // under the same guard.
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    if(popuWindow!=null&&popuWindow.isShowing())
                                    {
                                        popuWindow.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    if (popuWindow != null && popuWindow.isShowing()) {
                                        popuWindow.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    if (popuWindow != null && popuWindow.isShowing()) {
                                        popuWindow.dismiss();
                                    }
                                }
                            }
                        }).share();
            }
        }

    }
    /**
     * Shares a link to WEIXIN friends with no callback, using the title as both the title and the
     * description. It logs the social event and a StatisticBean tagged "weixin|" plus statistics,
     * but no MobclickAgent custom event.
     */
    public void shareUrlbyWeiXin(String url,String title,String classCode,String statistics)
    {
        if(!showWeixin)
        {
            alert("你还没有安装微信");
        }else {
            // Analytics are recorded before the thumbnail is prepared and the share is sent.
            UMPlatformData mPlatformData=new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            Utils.statistics(mContext,new StatisticBean("ATshare", SharePrefUtil.getStr("user_id"),classCode, "weixin|"+statistics));

            // Reuses the shared default thumbnail and writes it only when it is missing.
            shareImageFile = new File(new FileDirUtil().getImagesDir2() + "222.jpg");
            if (!shareImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(mContext, shareImageFile));  //缩略图
            web.setDescription(title);//描述

            // With no callback set, this method has no way to tell whether the share succeeded.
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * Overload that takes a separate content string for the description; otherwise it matches the
     * title-only version above.
     */
    public void shareUrlbyWeiXin(String url,String title,String content,String classCode,String statistics)
    {
        if(!showWeixin)
        {
            alert("你还没有安装微信");
        }else {
            UMPlatformData mPlatformData=new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            Utils.statistics(mContext,new StatisticBean("ATshare", SharePrefUtil.getStr("user_id"),classCode, "weixin|"+statistics));

            shareImageFile = new File(new FileDirUtil().getImagesDir2() + "222.jpg");
            if (!shareImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(mContext, shareImageFile));  //缩略图
            // Here the description comes from content rather than repeating the title.
            web.setDescription(content);//描述

            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * Circle counterpart of shareUrlbyWeiXin, tagging its statistic with "peng_you_quan|".
     */
    public void shareUrlbyCircle(String url,String title,String classCode,String statistics)
    {
        if(!showWeixin)
        {
            alert("你还没有安装微信");
        }else {
            UMPlatformData mPlatformData=new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            //友盟
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            // For example, classCode "C1" and statistics "News" give a StatisticBean with
            // operation "ATshare", classCode "C1" and tag "peng_you_quan|News".
            Utils.statistics(mContext,new StatisticBean("ATshare", SharePrefUtil.getStr("user_id"),classCode, "peng_you_quan|"+statistics));

            shareImageFile = new File(new FileDirUtil().getImagesDir2() + "222.jpg");
            if (!shareImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);

                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(mContext, shareImageFile));  //缩略图
            web.setDescription(title);//描述

            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
        }
    }
    /**
     * QQ counterpart of the direct link shares, gated on the QQ flag and tagged "qq|" plus
     * statistics.
     */
    public void shareUrlbyQQ(String url,String title,String classCode,String statistics)
    {
        if(!showQQ)
        {
            alert("你还没有安装QQ");
        }else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "QQ_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            //友盟
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            Utils.statistics(mContext,new StatisticBean("ATshare", SharePrefUtil.getStr("user_id"), classCode, "qq|" + statistics));
            // The same default thumbnail file as the other link shares, written only on first use.
            shareImageFile = new File(new FileDirUtil().getImagesDir2() + "222.jpg");
            if (!shareImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite);
                ImageUp.bitmap2file(bitmap, shareImageFile.getAbsolutePath());
            }

            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(mContext, shareImageFile));  //缩略图
            web.setDescription(title);//描述

            // Sent directly to QQ with no callback.
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .share();

        }
    }
	/**
	 * Inserts a MediaStore image row whose file path sits under DCIM/Camera, or DCIM as a
	 * fallback, then writes bmp into it as a JPEG at quality 100. It shows a success or failure
	 * toast and finally requests a media scan of the path. The bitmap is recycled after writing,
	 * so the caller must not draw it again.
	 */
	public static void saveImageToGallery(Context mContext,Bitmap bmp) {   
	    //保存图片路径  
        ContentValues values = new ContentValues(9);
        // The millisecond timestamp serves as title, display name and file stem; 1234567890123
        // would give the file "1234567890123.jpg".
        String newname =System.currentTimeMillis()+"";
        values.put(MediaStore.Images.Media.TITLE, newname);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, newname);
        values.put(MediaStore.Images.Media.DESCRIPTION, "test");
        // DATE_TAKEN is the current time in milliseconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        // The public DCIM path plus "/", used as the directory prefix for the DATA path below.
        String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath()+"/";
	       // Adds "Camera/" unless the path already contains "Camera", so the suffix is not
	       // doubled.
	       if(!CAMERA_IMAGE_BUCKET_NAME.contains("Camera"))
	       {
	    	   CAMERA_IMAGE_BUCKET_NAME+="Camera/";
	       }
        // When DCIM/Camera does not exist, falls back to the DCIM root and creates it if needed;
        // the Camera folder itself is never created.
        File parentFile = new File(CAMERA_IMAGE_BUCKET_NAME);
        	// 相机目录不存在时退回到DCIM根目录
        	if(!parentFile.exists())
        	{
        		CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getPath()+"/";
        		parentFile = new File(CAMERA_IMAGE_BUCKET_NAME);
        		if (!parentFile.exists())
        		{
        			parentFile.mkdirs();
        		}
        	}

        // The bucket id is the decimal string of the directory path's String hashCode, so the same
        // directory always maps to the same bucket.
        String CAMERA_IMAGE_BUCKET_ID =  String.valueOf(CAMERA_IMAGE_BUCKET_NAME.hashCode());
        parentFile.getName().toLowerCase();
        // The DATA column is the full path: directory, timestamp name and ".jpg".
        values.put(MediaStore.Images.Media.DATA, CAMERA_IMAGE_BUCKET_NAME+newname + ".jpg");
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, CAMERA_IMAGE_BUCKET_ID);
        // The bucket display name is set to the full directory path.
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,CAMERA_IMAGE_BUCKET_NAME);

        // The returned content Uri is where the bitmap bytes are written next.
        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	   	// 存储图片文件   
	   	try {   
	   
	   	// The stream comes from the ContentResolver for the inserted row rather than from a File.
	   	OutputStream outStream = mContext.getContentResolver().openOutputStream(uri);
	   
	    // Quality 100 is the maximum for JPEG compression.
	    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);   
	   
	   	outStream.close();   
	   
	    // After recycle the bitmap's pixels are released, so the caller's reference can no longer
	    // be drawn.
	    bmp.recycle() ;
	   	 ToastUtil.getInstance().showMyToast("保存成功！");
	   	} catch (IOException e) {   
	   
	    // An IOException leaves the MediaStore row inserted and only shows the failure toast.
	    e.printStackTrace();
	   
	    	LogUtil.e("TAG", "exception while writing image");
                 ToastUtil.getInstance().showMyToast("保存失败！");
		    }   
		    
	   	 // Runs whether or not the write succeeded, and uses the same path that was stored in the
	   	 // DATA column.
	   	 fileScan(mContext,CAMERA_IMAGE_BUCKET_NAME + newname + ".jpg");
		}   
	  /**
	     * 扫描文件
	     * @param context
	     * @param file 文件路径|刚插入图库的文件
	     */
	    public static void fileScan(Context context, String file) {
	        Uri uri = Uri.parse("file://" + file);
	        context.sendBroadcast(
	                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	    }
}
