/*
 * Lets a student's character traits be viewed and edited as a questionnaire, where each question
 * is a list row with one radio choice per answer. onCreate builds the title bar, reads schoolId
 * and studentNumber from the incoming bundle, attaches the adapter and then requests the
 * questions. The response is copied into questionList, which the adapter shares by reference. Taps
 * on answers update each answer's selected flag and the adapter's answerList. The confirm text in
 * the title collects every selected answer id and posts them back, closing the screen on success.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.CharacterAnswer;
import com.bralarex.vps.bean.CharacterQuestion;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacterActivity extends BaseActivity {
    @Bind(R.id.lv_character)
    ListView mLv;
    private CharacterAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so initRefresh refills it in place rather
     * than replacing it.
     */
    private List<CharacterQuestion> questionList = new ArrayList<>();
    private String schoolId;//学校ID
    private String studentNumber;//学号
    private CommonTitleBar title;
    private List<String> strs = new ArrayList<>();

    /**
     * initData must come before initRefresh because the response callback calls
     * mAdapter.notifyDataSetChanged. initTitle comes first so that title exists before any row tap
     * changes its color.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_character);
        initTitle();
        initData();
        initRefresh();
    }

    /**
     * 刷新数据（性格）
     */
    private void initRefresh() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("studentNumber", studentNumber);
        HttpUtil.postWait(this, null, Constant.STUDENT_GETCHARACTER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object db_data) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object object) {
                // Code 0 is treated as failure and only shows the server message. Any other code
                // replaces the questions, and a null payload leaves the list empty.
                if (code == 0) {
                    alert(msg);
                } else {
                    questionList.clear();
                    if (object != null) {
                        questionList.addAll((List<CharacterQuestion>) object);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String json) {
            }
        });
    }

    private void initData() {
        // Bundle.getString yields null for a missing key, and that null is then put into the
        // request params as is.
        schoolId = receiveBundle.getString("schoolId");
        studentNumber = receiveBundle.getString("studentNumber");
        mAdapter = new CharacterAdapter(this, questionList);
        mLv.setAdapter(mAdapter);
    }

    private void initTitle() {
        title = new CommonTitleBar(this);
        title.setMidTitle("性格特点").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setRightText("确定").setRightTextColor(Color.parseColor("#E0E0E0"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // strs is cleared first so repeated taps on the confirm text do not
                        // duplicate ids.
                        strs.clear();
                        // Collects the ids of every answer flagged 'Y' across all questions,
                        // including answers the server preselected that were never tapped.
                        for (int i = 0; i < mAdapter.getList().size(); i++) {
                            {
                                for (int j = 0; j < mAdapter.getList().get(i).getAnswers().size(); j++) {
                                    String str = mAdapter.getList().get(i).getAnswers().get(j).getSelected();
                                    if ("Y".equals(str)) {
                                        strs.add(mAdapter.getList().get(i).getAnswers().get(j).getAnswerId());
                                    }
                                }
                            }
                        }
                        LogUtil.d("zmm", strs.toString());
                        // Submission is gated on answerList, which holds only answers tapped in
                        // this session. If the server preselected answer 12 and nothing is tapped,
                        // strs is [12] but answerList is empty, so nothing is sent and the text
                        // stays grey.
                        if (mAdapter != null && mAdapter.getAnswerList().size() > 0) {
                            updateCharacter(strs);
                        } else {
                            title.setRightTextColor(Color.parseColor("#E0E0E0"));
                        }

                    }
                });
    }

    /**
     * 修改性格特点
     *
     * @param strings 答案集合（已选中答案ID集合）
     */
    private void updateCharacter(List<String> strings) {
        // Precondition: strings is non-empty. ['3','7'] becomes '3,7,' and the substring below
        // trims it to '3,7', while an empty list would make substring(0, -1) throw.
        String str = "";
        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);
            str += s + ",";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("studentNumber", studentNumber);
        params.put("answerIds", str.substring(0, str.length() - 1));
        HttpUtil.postWait(this, null, Constant.STUDENT_UPDATECHARACTER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object db_data) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object object) {
                // Code 0 means the update failed. Otherwise the server message is shown and the
                // screen closes.
                if (code == 0) {
                    alert("修改失败！");
                } else {
                    alert(msg);
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String json) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        pullOutActivity();
    }

    /**
     * Adapter over the shared question list. answerList accumulates the ids of answers tapped in
     * any row and drives the confirm text color.
     */
    class CharacterAdapter extends BaseAdapter {
        private Context context;
        private List<CharacterQuestion> list;
        private List<String> answerList;

        public CharacterAdapter(Context context, List<CharacterQuestion> list) {
            this.context = context;
            this.list = list;
            answerList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the question, and the confirm handler
            // reaches the data through getList() instead.
            return position;
        }

        @Override
        public long getItemId(int positein) {
            return positein;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in their tag, and only new rows inflate
            // item_character and bind a fresh holder.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_character, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                viewHolder.answerRg.setTag(position);
            }

            CharacterQuestion question = list.get(position);
            viewHolder.questionTv.setText(question.getQuestionId() + "、" + question.getQuestion());
            // The buttons are rebuilt on every bind, so the group is emptied first, or a recycled
            // row would keep the previous question's buttons.
            viewHolder.answerRg.removeAllViews();
            for (int i = 0; i < question.getAnswers().size(); i++) {
                final CharacterAnswer answer = question.getAnswers().get(i);
                RadioButton rb = new RadioButton(context);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins come from the dp6 and dp10 dimensions, converted to pixels by
                // getDimension and truncated to int.
                params.setMargins((int) getResources().getDimension(R.dimen.dp6), (int) getResources().getDimension(R.dimen.dp10),
                        (int) getResources().getDimension(R.dimen.dp6), (int) getResources().getDimension(R.dimen.dp10));
                rb.setLayoutParams(params);
                rb.setText(answer.getAnswer());
                rb.setTextSize(16);
                rb.setButtonDrawable(android.R.color.transparent);
                rb.setGravity(Gravity.LEFT);
                rb.setGravity(Gravity.CENTER_VERTICAL);
                rb.setButtonDrawable(getResources().getDrawable(R.drawable.select_character));
                viewHolder.answerRg.addView(rb);
                // Restores the stored choice. check runs after addView so the button is already a
                // child of this group.
                if ("Y".equals(answer.getSelected())) {
                    viewHolder.answerRg.check(rb.getId());
                }
                final ViewHolder finalViewHolder = viewHolder;
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rewrites the flags of every answer in this question. Answers whose text
                        // is contained in the tapped label become 'Y' and join answerList once,
                        // and all others become 'N' and are removed. For example, tapping answer 6
                        // in a question holding 5 and 6 leaves 5 at 'N' and out of the list, and 6
                        // at 'Y' and in it.
                        for (int i = 0; i < question.getAnswers().size(); i++) {
                            CharacterAnswer an = question.getAnswers().get(i);
                            if (rb.getText().toString().contains(an.getAnswer())) {
                                // The contains check keeps a repeated tap from adding the same id
                                // twice. Both branches still mark the answer and check its button.
                                if (!answerList.contains(an.getAnswerId())) {
                                    answerList.add(an.getAnswerId());
                                    an.setSelected("Y");
                                    finalViewHolder.answerRg.check(rb.getId());
                                } else {
                                    an.setSelected("Y");
                                    finalViewHolder.answerRg.check(rb.getId());
                                }

                            } else {
                                an.setSelected("N");
                                answerList.remove(an.getAnswerId());
                            }
                        }

                        // The confirm text is green while any tapped answer remains selected in
                        // any row, and grey when none does.
                        if (answerList.size() > 0) {
                            title.setRightTextColor(Color.parseColor("#76FF03"));
                        } else {
                            title.setRightTextColor(Color.parseColor("#E0E0E0"));
                        }
                    }
                });
            }
            return convertView;
        }

        public List<String> getAnswerList() {
            return answerList;
        }

        /**
         * Replaces the list object, so the tap handlers and getAnswerList use the new one from
         * then on.
         */
        public void setAnswerList(List<String> answerList) {
            this.answerList = answerList;
        }

        public List<CharacterQuestion> getList() {
            return list;
        }

        /**
         * Replaces the reference, after which refills of questionList in the activity are no
         * longer seen by this adapter.
         */
        public void setList(List<CharacterQuestion> list) {
            this.list = list;
        }

        /**
         * Holds one row's question text and answer group, and ButterKnife fills both fields from
         * the item view in the constructor.
         */
        class ViewHolder {
            @Bind(R.id.tv_question)
            TextView questionTv;
            @Bind(R.id.rg_answer)
            RadioGroup answerRg;

            public ViewHolder(View item) {
                ButterKnife.bind(this, item);
            }
        }
    }


}
