/*
 * Shows the role names passed in the "role_names" extra as a list. Tapping a row returns that
 * row's position to the caller as "role_selected_item" with RESULT_OK. The cancel button finishes
 * without setting a result, so the caller gets the default canceled result.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.RoleSelectAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class RoleSelectedActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new screen fades in while the previous one holds still; finish() applies the reverse
        // pair on the way out.
        overridePendingTransition(R.anim.abc_fade_in,R.anim.hold);
        setContentView(R.layout.select_role_view_layout);
        ArrayList<String> datas = getIntent().getStringArrayListExtra("role_names");
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new RoleSelectAdapter(this,datas));
        listView.setOnItemClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.select_role_title_tv);
        titleTv.setText(R.string.select_a_role);
        findViewById(R.id.select_role_cancel_imgbtn).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish() is overridden, each exit path here (item tap, cancel button, and the
        // default back press) uses the same fade-out.
        overridePendingTransition(R.anim.hold,R.anim.abc_fade_out);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent();
        // No header views are added to this list, so the position is the index into the role names
        // the caller passed.
        intent.putExtra("role_selected_item", position);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        finish();
    }
}
