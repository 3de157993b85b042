/*
 * Adds helpers for the task screens on top of JobTest. They reach a page of the task tab, find a
 * fragment once it has a view, start the screen an intent names, hand its result back to the
 * opener, and work list rows, popups and dialogs. Intents are copied through a Parcel in both
 * directions, so sender and receiver never share the same extras objects.
 */
package com.bralarex.vps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.bralarex.vps.fragment.TaskAndGroupFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Base of the task jobs' tests: the task tab's pages, the screens they open, rows, menus and dialogs. */
public abstract class TaskJobTest extends JobTest {

    /** Logs in, taps the main screen's task tab (TaskAndGroupFragment; it opens on page 1) and the title of the page. */
    protected Fragment taskTab(int page) {
        // Index 3 of the main screen's tabs; the cast fails if that tab shows another fragment.
        TaskAndGroupFragment tab = (TaskAndGroupFragment) tab(mainScreen(), 3);
        // Waits until the requested page has built its view, because the caller reads from that
        // view right after.
        waitFor(() -> tab.mFragments.get(page).getView() != null);
        ((ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab)).getChildAt(0)).getChildAt(page).performClick();
        return tab.mFragments.get(page);
    }

    /** The screen's fragment of the class (the last shown one of a pager), once it has its view. */
    protected <F extends Fragment> F page(FragmentActivity screen, Class<F> cls) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Overwriting on every match keeps the last fragment in the manager's list that
                // has a view, which for a pager is the page added last.
                found[0] = cls.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** The intent as the next screen gets it on a device: a copy through a Parcel (extras not shared with the sender). */
    protected static Intent parcel(Intent intent) {
        Parcel p = Parcel.obtain();
        // The intent is written with flags 0, and setDataPosition(0) rewinds so createFromParcel
        // reads from the start.
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Hands the result the opened screen set back to the screen that opened it. */
    protected void back(Activity from, Intent opened, Activity to) {
        Intent result = shadowOf(to).getResultIntent();
        // The result intent is parceled like a forward intent; a screen that set only a code hands
        // back null data with that code.
        shadowOf(from).receiveResult(opened, shadowOf(to).getResultCode(), result == null ? null : parcel(result));
    }

    /** Starts the screen the intent names, as the app would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A open(Intent intent) {
        try {
            // The cast to Class<A> is unchecked, so a caller expecting another screen type fails
            // with ClassCastException only when the result is assigned.
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, parcel(intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view of a list at the position (a fresh one, its clicks live). */
    protected View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row, so its listeners are bound for
        // this position and not left over from another row.
        return list.getAdapter().getView(position, null, list);
    }

    protected void clickRow(AdapterView<?> list, int position) {
        // The position is also passed as the row id.
        list.performItemClick(row(list, position), position, position);
    }

    /** Clicks the view with the id in the popup menu shown last. */
    protected void clickInPopup(int id) {
        // Uses the popup most recently created in the application; this throws
        // NullPointerException if none was shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    protected boolean popupShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** Confirms the dialog shown last. */
    protected void confirm() {
        // Throws NullPointerException if no AlertDialog has been shown yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Lets two seconds pass, as between a user's taps (the app ignores a second tap within 2 s of real time). */
    protected void pause() {
        try {
            // Thread.sleep is used rather than advancing the looper because the check reads real
            // time; JobTest resets lastClickTime only at the start of each test.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected int count(AdapterView<?> list) {
        // A list with no adapter yet counts as 0 rows, so waitFor on a count can poll before the
        // first reply arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected <A extends Activity> Intent next(A activity) {
        // Consumes the intent, so a second call for the same start returns null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
