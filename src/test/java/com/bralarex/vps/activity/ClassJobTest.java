package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.StudentInfoBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.bean.WordsSysBean;
import com.bralarex.vps.dao.BeanDao;

import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Job tests of the class pages: the seeded maths class as the class home hands it on, and screen helpers. */
public abstract class ClassJobTest extends JobTest {

    /** The app's database outlives a test: each test starts from the tables of a fresh install. */
    @Before
    public void clearLocalData() {
        for (Class<?> table : new Class<?>[]{ClassBean.class, SelectClassBean.class, StudentBean.class, ScoreBean.class,
                ScoreListBean.class, CustomTestBean.class, TestHistoryBean.class, PublishBean.class, MyworkDBBean.class,
                MyworkPhotoBean.class, MyworkStudentBean.class, WordsBean.class, WordsSysBean.class, StudentInfoBean.class}) {
            new BeanDao<>(RuntimeEnvironment.getApplication(), table).deleteAll();
        }
    }

    /** The class SX2601 as the timetable hands it to the class home and on to its pages. */
    protected static ClassBean mathClass() {
        ClassBean c = new ClassBean();
        c.setClassId("2101");
        c.setClassCode("SX2601");
        c.setClassName("初一数学提高班");
        c.setSchoolId("1");
        c.setSubjectCode("SX");
        c.setSubjectName("数学");
        c.setOwnerName("王老师");
        c.setTime("周二 18:00-20:00");
        c.setEndTime("2027-01-20");
        c.setContinueTotalCount("2");
        return c;
    }

    /** The extras a class page gets from the class home: classBean, dateString, type. */
    protected static Bundle classExtras() {
        Bundle b = new Bundle();
        b.putParcelable("classBean", mathClass());
        b.putString("dateString", "");
        b.putInt("type", 2);
        return b;
    }

    protected static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the screen another one has just started (the intent it handed over). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) {
        Intent next = parcelled(nextActivity(from));
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the closed screen set back to the screen that started it for a result. */
    protected static void giveBack(Activity to, Activity closed) {
        Intent result = shadowOf(closed).getResultIntent();
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), result == null ? null : parcelled(result));
    }

    /** Brings the intent to a screen already running (FLAG_ACTIVITY_SINGLE_TOP). */
    protected static void deliver(Activity to, Intent intent) {
        ReflectionHelpers.callInstanceMethod(to, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
    }

    /** A copy of the intent as another screen gets it on a device: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        copy.setExtrasClassLoader(ClassJobTest.class.getClassLoader());
        return copy;
    }

    /** Takes the device off the network, or puts it back on a connected Wi-Fi. */
    /** Gives the students at these places of the score entry screen 90 and sends it with the network down: it goes to the draft box. */
    protected void scoreOffline(EntryTestActivity entry, int... students) {
        GridView names = entry.findViewById(R.id.name_grid);
        waitFor(() -> names.getAdapter().getCount() == 3);
        for (int student : students) {
            names.performItemClick(names.getAdapter().getView(student, null, names), student, 0);
            for (int key : new int[]{11, 11, 8, 10}) {
                ((GridView) entry.findViewById(R.id.keyboard_grid)).performItemClick(null, key, 0);
            }
        }
        offline(true);
        titleRight(entry);
        waitFor(entry::isFinishing);
        offline(false);
    }

    protected static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(off ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static void titleRight(Activity a) {
        a.findViewById(R.id.right_text_rv).performClick();
    }

    /** Clicks a view of the row the list's adapter makes at that position. */
    protected static void clickInRow(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(id).performClick();
    }

    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
