/*
 * Lets the user change the nickname and head image of the UserBean loaded from the local database.
 * onCreate runs initTitle, initData, initView and initAction in that order, and initView and every
 * listener rely on the userBean and fd that initData sets. A head change passes through
 * onActivityResult from picker to crop to saveMyBitmap to uploadHeadIcon, and a successful upload
 * sets isChange so that leaving returns RESULT_OK. A nickname change is posted to the server and,
 * on success, saved locally in encoded form, after which the screen finishes at once with the
 * plain name.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.AESX3;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditNikeNameActivity extends BaseActivity {
    @Bind(R.id.ed_nikevalue)
    EditText mEditNikeEt;
    @Bind(R.id.civ_head)
    CircleImageView mHeadImg;
    @Bind(R.id.tv_email)
    TextView mEmailTv;

    private UserBean userBean;
    /**
     * fd supplies the images directory for both the saved crop and the compressed upload copy.
     */
    public FileDirUtil fd;
    /**
     * saveMyBitmap sets this to the path of the crop it just wrote, and onActivityResult reads it
     * right after to upload or delete that file.
     */
    private String iconUrl;
    /**
     * Only a successful head upload sets this; a nickname edit never does, because that path
     * finishes the screen itself.
     */
    private boolean isChange = false;
    public static final int REQUEST_CROP = 0x07;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_edit_headimg_nikename);
        initTitle();
        initData();
        initView();
        initAction();
    }

    private void initTitle() {
        CommonTitleBar title = new CommonTitleBar(this);
        title.setMidTitle("个人资料").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideKeyboard(EditNikeNameActivity.this);
                // With no head upload during this visit, the screen closes without calling
                // setResult.
                if (isChange) {
                    // 返回结果
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // isChange is only set by an upload, so the nickname returned here is still
                    // the value loaded from the database.
                    bundle.putString("nikeName", userBean.getNickName());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                } else {
                    pullOutActivity();
                }
            }
        }).setRightText("完成").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                editNikeName();
            }
        }).getBackground(255);
    }

    private void initData() {
        BeanDao<UserBean> userDao = new BeanDao<>(this, UserBean.class);
        // userBean must be non-null; every later step dereferences it without a check.
        userBean = userDao.queryUser();
        fd = new FileDirUtil();
    }

    private void initView() {
        mEmailTv.setText(userBean.getEmail());
        mEditNikeEt.setText(userBean.getNickName());
        // A stored nickname puts the cursor at its end, for example after the 4th character of a
        // 4-character name. The field then takes focus and the keyboard is forced visible.
        if(!TextUtils.isEmpty(userBean.getNickName())){
        	mEditNikeEt.setSelection(userBean.getNickName().length());
        	mEditNikeEt.setFocusable(true);
			mEditNikeEt.setFocusableInTouchMode(true);
			mEditNikeEt.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        //加载头像
        Utils.setHead(EditNikeNameActivity.this, mHeadImg, Constant.BASE_URL + userBean.getIconAddress(), com.zenlenix.utils.Utils.getDefaultFace2(1, userBean.getNickName()));
    }

    private void initAction() {
        mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                makePhoto();
            }
        });
    }

    /**
     * Accepts a trimmed nickname of 1 to 5 UTF-16 characters, so "abcde" passes and "abcdef" is
     * rejected.
     */
    private void editNikeName() {
        final String nikeName = mEditNikeEt.getText().toString().trim();
        if (TextUtils.isEmpty(nikeName)) {
            alert("昵称不能为空");
        } else if (nikeName.length() >5) {
            alert("昵称不能超过5个字");
        } else {
            Map<String, String> params = new HashMap<>();
            // Each "&" becomes a full-width "＆" before sending, and the same replacement is
            // applied before the name is encoded and before it is returned.
            params.put("nickName", nikeName.replace("&","＆"));
            HttpUtil.post(EditNikeNameActivity.this, null, Constant.UPDATE_NIKENAME, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object data) {

                }

                @Override
                public void onServerDataCallBack(int reCode, String msg, Object obj) {
                    // reCode 0 is the failure case here: the server message is shown and the
                    // screen stays open for another try.
                    if (reCode == 0) {
                        alert(msg);
                    } else {
                        // The local copy holds the name encoded with AESX3 under
                        // Constant.U2AESKey, while the result extra below carries the plain name.
                        String name = AESX3.Encode(nikeName.replace("&","＆"), Constant.U2AESKey);
                        userBean.setNickName(name);
                        BeanDao<UserBean> userDao = new BeanDao<>(EditNikeNameActivity.this, UserBean.class);
                        userDao.createOrUpdate(userBean);

                        // 返回结果
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("nikeName", nikeName.replace("&","＆"));
                        intent.putExtras(bundle);
                        Utils.hideKeyboard(EditNikeNameActivity.this);
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int reCode, String msg) {
                    Utils.hideKeyboard(EditNikeNameActivity.this);
                    pullOutActivity();
                }
            });
        }
    }

    /**
     * Opens the photo picker limited to one photo; the chosen path comes back in onActivityResult
     * under PhotoPicker.REQUEST_CODE.
     */
    public void makePhoto() {
        Intent mPickerIntent = new Intent();
        Bundle mPickerOptionsBundle = new Bundle();
        mPickerIntent.setClass(this, PhotoPickerActivity.class);
        mPickerOptionsBundle.putInt("MAX_COUNT", 1);
        mPickerIntent.putExtras(mPickerOptionsBundle);
        startActivityForResult(mPickerIntent, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Writes the bitmap as PNG to the images directory under bitName plus ".png". iconUrl is
     * recorded before the file is opened, so it changes even when opening fails.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        File f = new File(fd.getImagesDir() + bitName + ".png");
        iconUrl = f.getAbsolutePath().toString();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            // An open failure is passed to onActivityResult, which only logs it.
            throw e;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        // Flush and close failures are printed and swallowed, so the caller goes on to upload
        // whatever was written.
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the crop into a second file with a random UUID name, then posts it as a multipart
     * upload together with the user and school ids.
     */
    public void uploadHeadIcon(final String iconImgUrl) {
        File file = null;
        String compIconUrl = null;
        Map<String, RequestBody> params = new HashMap<>();
        try {
            compIconUrl = fd.getImagesDir() + UUID.randomUUID().toString() + ".png";
            file = ImageUp.revitionImageSizeHD(iconImgUrl, compIconUrl);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.deleteFile(iconImgUrl);
            Utils.deleteFile(compIconUrl);
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The key closes the part name and appends a filename attribute, so a header built as
        // name="key" reads name="icon";filename="<uuid>.png".
        params.put("icon\";filename=\"" + file.getName(), requestBody);
        params.put("userId", RequestBody.create(MediaType.parse("text/plain"), userBean.getUserId()));
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), userBean.getSchoolId()));
        final String finalCompIconUrl = compIconUrl;
        HttpUtil.postfileWait(EditNikeNameActivity.this, null, Constant.STUDENT_UPLOADICON, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int reCode, String msg, Object obj) {
                // reCode 1 means success here: obj becomes the new icon address, is saved to the
                // database and is shown at once, and both temporary files are deleted.
                if (reCode == 1) {
                    isChange = true;
                    MobclickAgent.onEvent(EditNikeNameActivity.this, "uploadIcon");
                    userBean.setIconAddress((String) obj);
                    BeanDao<UserBean> dao = new BeanDao<>(EditNikeNameActivity.this, UserBean.class);
                    dao.createOrUpdate(userBean);
                    Utils.setHead(EditNikeNameActivity.this, mHeadImg, Constant.BASE_URL + userBean.getIconAddress(), com.zenlenix.utils.Utils.getDefaultFace2(1, userBean.getNickName()));
                    Utils.deleteFile(iconImgUrl);
                    Utils.deleteFile(finalCompIconUrl);
                }
                // The server message is shown for success and for any other non-error code.
                ToastUtil.getInstance().showMyToast(msg);
            }

            @Override
            public void onServerDataErrorCallBack(int reCode, String msg) {
                // On a request error both temporary files are deleted, so trying again must start
                // from the picker.
                ToastUtil.getInstance().showMyToast(msg);
                Utils.deleteFile(iconImgUrl);
                Utils.deleteFile(finalCompIconUrl);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> photos = null;
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // A missing intent, a missing extra or an empty list gives a null path, and then no
            // crop is started.
            String path = (photos == null || photos.isEmpty()) ? null : photos.get(0);
            if(!TextUtils.isEmpty(path)) {
                startActivityForResult(Utils.cropImage(path), REQUEST_CROP);
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CROP) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped image comes back inline as the "data" parcelable extra, not as a
                    // file.
                    Bitmap bitmap = extras.getParcelable("data");
                    try {
                        saveMyBitmap("img" + Utils.getFileName(), bitmap);
                        // When Utils.netWorkCrimpAlert returns false, the saved crop is deleted at
                        // once instead of being uploaded.
                        if(Utils.netWorkCrimpAlert(this)){
                            uploadHeadIcon(iconUrl);
                        }else {
                            //不能上传的时候，文件需要清除
                            Utils.deleteFile(iconUrl);
                        }
                    } catch (IOException e) {
                        // A save failure is only logged; no upload is attempted and the user sees
                        // no message.
                        LogUtil.d("error", "保存时出错");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(this);

        if (isChange) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("nikeName", userBean.getNickName());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            pullOutActivity();
        } else {
            pullOutActivity();
        }
    }
}
