/*
 * Handles Mi Push events, and only arrived notifications do any work. Each arrival bumps a stored
 * unread counter and the launcher badge, then parses the payload JSON. Types 13 and 14 update the
 * stored user's group-admin flag, and type 10 changes nothing more. Any other type is saved as an
 * unread message and announced by a "showmainred" broadcast. The other callbacks are empty.
 */
package com.bralarex.vps.mipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import me.leolin.shortcutbadger.ShortcutBadger;

public class VpsMsgReceiver extends PushMessageReceiver {
    
    private String mRegId;
    private long mResultCode = -1l;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

    }
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.d("MiPush",message.toString());
        // The same incremented value goes to preferences and to the badge, so both stay in step;
        // e.g. a stored 4 makes both 5.
        int msgNum=SharePrefUtil.getInt("msgNum");
        SharePrefUtil.setInt("msgNum",msgNum+1);

        ShortcutBadger.applyCount(context,msgNum+1);

        BeanDao  pushMessageDao = new BeanDao(context, PushMessageBean.class);
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // Content is parsed as JSON with a "type" string and a "param" string that itself holds a
        // PushMessageBean as JSON.
        JSONObject parame= JSON.parseObject(message.getContent());
        String type= parame.getString("type");
        PushMessageBean messageBean=JSON.parseObject(parame.getString("param"),PushMessageBean.class);
        // Copies the bean's isAdmin value onto the user returned by queryUser; no broadcast is
        // sent for these types.
        if("13".equals(type)||"14".equals(type)){//更新用户群管理标志
            BeanDao beanDao= new BeanDao(context,UserBean.class);
            UserBean user=beanDao.queryUser();
            user.setIsGroupAdmin(messageBean.getIsAdmin());
            beanDao.createOrUpdate(user);
        }else if(!"10".equals(type)){//其他通知保存数据库，更新会话列表icon角标
            // Stored as unread ("0") with the notification's description as content, and the
            // broadcast carries that same bean.
            messageBean.setType(type);
            messageBean.setIsRead("0");
            messageBean.setContent(message.getDescription());
            intent.setAction("showmainred");
            pushMessageDao.createOrUpdate(messageBean);
            bundle.putSerializable("pushmessage",messageBean);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

}
