/*
 * Holds one score entry as eight strings, filled either through the all-fields constructor or
 * field by field through setters. Nothing is validated, so score and absent stay text and callers
 * decide how to read them.
 */
package com.bralarex.vps.bean;

/**
 * One student's score as sent to the server in a score batch.
 */
public class TempScoreBean {

    private String scoreId;
    private String studentId;
    private String studentNumber;
    private String score;
    private String sendBatch;
    private String content;
    private String ownerName;
    /**
     * absent is a string flag, not a boolean. Its accepted values are decided by whatever code
     * fills it.
     */
    private String absent;

    /**
     * Empty constructor for serializers and for callers that set fields one by one.
     */
    public TempScoreBean() {
    }

    /**
     * Arguments bind by position and all are String, so swapping two, such as studentId and
     * studentNumber, compiles without complaint. Keep call sites in exactly this order.
     */
    public TempScoreBean(String scoreId, String studentId, String studentNumber, String score, String sendBatch, String content,
                         String ownerName, String absent) {
        this.scoreId = scoreId;
        this.studentId = studentId;
        this.studentNumber = studentNumber;
        this.score = score;
        this.sendBatch = sendBatch;
        this.content = content;
        this.ownerName = ownerName;
        this.absent = absent;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }
}
