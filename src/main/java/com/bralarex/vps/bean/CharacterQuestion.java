/*
 * A question with its id, its text and its options, each one a CharacterAnswer. getAnswers returns
 * the held list itself, not a copy, and the list is null until setAnswers runs.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class CharacterQuestion {

    private String questionId;
    private String question;
    private List<CharacterAnswer> answers;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<CharacterAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<CharacterAnswer> answers) {
        this.answers = answers;
    }
}
