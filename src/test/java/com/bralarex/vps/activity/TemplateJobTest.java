/*
 * Exercises the group template list as an admin and as a member. page() polls the fragment manager
 * until a fragment of the requested class, with a view and groupId 3501, appears. templateRow()
 * offsets row indices by the header count. The admin test adds a template with one marker, then
 * reloads the list by pausing and resuming the controller. It edits and deletes that template,
 * then removes a marker from template 3421, checking the backend store each time. The member test
 * logs in as another teacher and reads the first template row.
 */
package com.bralarex.vps.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.fragment.TemplateListFragmentAdmin;
import com.bralarex.vps.fragment.TemplateListFragmentMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A group's task templates: the admin adds, edits and deletes them; a member sees them. */
public class TemplateJobTest extends TaskJobTest {

    /** The screen's page of group 3501 (初一数学教研组). */
    private <F extends Fragment> F page(TemplateListActivity screen, Class<F> cls) {
        // A one-element array is used because the lambda can only assign into effectively final
        // captures.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment that does not match leaves found[0] unchanged, so once any match is
                // seen it stays set, and the last match in the list wins.
                found[0] = cls.isInstance(f) && f.getView() != null && "3501".equals(f.getArguments().getString("groupId")) ? f : found[0];
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** The template rows of the list (past its header). */
    private View templateRow(ListView list, int i) {
        // Example: with one header, template row 1 is list row 2.
        return row(list, list.getHeaderViewsCount() + i);
    }

    @Test
    public void adminAddsEditsAndDeletesATemplate() {
        login();
        ActivityController<TemplateListActivity> controller = Robolectric.buildActivity(TemplateListActivity.class).setup();
        TemplateListActivity screen = controller.get();
        TemplateListFragmentAdmin admin = page(screen, TemplateListFragmentAdmin.class);
        ListView list = admin.getView().findViewById(R.id.task_list_lv);
        // Waiting for the single header view marks the page as ready before add is tapped.
        waitFor(() -> list.getHeaderViewsCount() == 1);

        admin.getView().findViewById(R.id.add_task_iv).performClick();
        AddTemplateActivity add = open(next(screen));
        add.findViewById(R.id.right_text_rv).performClick();
        // Saving with empty content only shows a toast and leaves the add screen open.
        assertEquals("内容不能为空", lastToast());
        ((EditText) add.findViewById(R.id.edit_content)).setText("本周听课记录：");
        GridView markers = add.findViewById(R.id.tag_list_gv);
        // Tapping the first marker attaches it; the saved template holds exactly that one marker.
        row(markers, 0).findViewById(R.id.tv_remark).performClick();
        add.findViewById(R.id.right_text_rv).performClick();
        waitFor(add::isFinishing);
        List<Object> templates = backend.store().list("templates");
        // The new template is taken as the last entry of the store's list.
        JSONObject added = (JSONObject) templates.get(templates.size() - 1);
        assertEquals("本周听课记录：", added.getString("content"));
        assertEquals(List.of("反思"), added.getJSONArray("markers"));

        // Pause and resume make the list load again. Four adapter items are expected afterwards,
        // and that count includes the header.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Template row 1 is taken to be the one just added.
        templateRow(list, 1).findViewById(R.id.iv_edit).performClick();
        EditTemplateActivity edit = open(next(screen));
        EditText content = edit.findViewById(R.id.edit_content);
        assertEquals("本周听课记录：", content.getText().toString());
        content.setText("本周听课两次的记录：");
        edit.findViewById(R.id.right_text_rv).performClick();
        // The wait reads the content of the object fetched before the edit, and passes once it
        // shows the edited text.
        waitFor(() -> "本周听课两次的记录：".equals(added.getString("content")));

        templateRow(list, 1).findViewById(R.id.iv_delete).performClick();
        // The deletion is confirmed when the store no longer finds the template by its id.
        waitFor(() -> backend.store().find("templates", "templateId", added.getString("templateId")) == null);

        GridView tags = admin.getView().findViewById(R.id.tag_list_gv);
        waitFor(() -> count(tags) == 2);
        View tag = row(tags, 1);
        // A long press on the tag precedes the tap on its delete icon; afterwards template 3421's
        // markers must be empty.
        tag.findViewById(R.id.remark_layout).performLongClick();
        tag.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> backend.store().find("templates", "templateId", "3421").getJSONArray("markers").isEmpty());
    }

    @Test
    public void memberSeesTheGroupsTemplates() {
        nextActivity(login("li@school.test", PASSWORD));
        TemplateListActivity screen = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        ListView list = page(screen, TemplateListFragmentMember.class).getView().findViewById(R.id.task_list_lv);
        waitFor(() -> list.getHeaderViewsCount() == 1);
        // The member list also has one header, so template row 0 is list row 1.
        assertEquals("本周教学反思：", ((TextView) templateRow(list, 0).findViewById(R.id.tv_task_content)).getText().toString());
    }
}
