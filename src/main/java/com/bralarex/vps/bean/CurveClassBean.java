/*
 * Holds one class's exam curve: descriptive strings plus four lists of scores, averages and their
 * dates. The lists start empty, so their getters return a non-null list unless a setter has passed
 * null. getClassCode alone turns a missing value into an empty string.
 */
package com.bralarex.vps.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CurveClassBean {

    private String className;
    private String classCode;
    private String beginDate;
    private String testType;
    private String fullMark;     //目标总分
    private String examName;          //考试名称
    //班级学生成绩
    List<String> Score = new ArrayList<String>();
    //平均分
    List<String> Average = new ArrayList<String>();
    /**
     * Kept apart from Score and Average; nothing here checks that each date list is as long as its
     * value list.
     */
    List<String> ScoreDate = new ArrayList<String>();
    List<String> AveragDate = new ArrayList<String>();

    public String getExamName() {
        return examName;
    }

    public void setExamName(String testName) {
        this.examName = testName;
    }

    public String  getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so callers can concatenate or compare
     * the result without a null check.
     */
    public String getClassCode() {
        return TextUtils.isEmpty(classCode) ? "" : classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    public String getFullMark() {
        return fullMark;
    }


    public void setFullMark(String fullMark) {
        this.fullMark = fullMark;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public List<String> getScore() {
        return Score;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object; the other list setters do the same.
     */
    public void setScore(List<String> score) {
        Score = score;
    }

    public List<String> getAverage() {
        return Average;
    }

    public void setAverage(List<String> average) {
        Average = average;
    }

    public List<String> getScoreDate() {
        return ScoreDate;
    }

    public void setScoreDate(List<String> scoreDate) {
        ScoreDate = scoreDate;
    }

    public List<String> getAveragDate() {
        return AveragDate;
    }

    public void setAveragDate(List<String> averagDate) {
        AveragDate = averagDate;
    }

    /**
     * Prints only className and testType; scores, dates, names and marks are left out.
     */
    @Override
    public String toString() {
        return "CurveClassBean{" +
                "className='" + className + '\'' +
                ", testType='" + testType + '\'' +
                '}';
    }
}
