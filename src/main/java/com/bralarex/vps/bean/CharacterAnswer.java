/*
 * One answer option with its id and text. selected is a String rather than a boolean, so its
 * meaning rests on the values callers store in it.
 */
package com.bralarex.vps.bean;

public class CharacterAnswer {

    private String answerId;
    private String answer;
    private String selected;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
