/*
 * Holds completion tallies for one task as Strings, so readers must parse them, and nothing here
 * checks that completeCount does not exceed totalCount.
 */
package com.bralarex.vps.bean;

public class CompleteBean {

	private String completeCount;
	private String taskId;
	private String totalCount;

	public String getCompleteCount() {
		return completeCount;
	}

	public void setCompleteCount(String completeCount) {
		this.completeCount = completeCount;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
