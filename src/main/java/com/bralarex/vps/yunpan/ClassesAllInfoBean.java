/*
 * Serializable wrapper that pairs an int classState with a list of ClassAllInfoBean entries;
 * neither is validated, and the list is stored and returned by reference.
 */
package com.bralarex.vps.yunpan;

import java.io.Serializable;
import java.util.List;

public class ClassesAllInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int classState;
	private List<ClassAllInfoBean> classes;

	public void setClassState(int classState) {
		this.classState = classState;
	}

	public void setClasses(List<ClassAllInfoBean> classes) {
		this.classes = classes;
	}

	public int getClassState() {
		return classState;
	}

	public List<ClassAllInfoBean> getClasses() {
		return classes;
	}

}
