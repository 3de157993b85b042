/*
 * Key that treats two members as equal when their user names match (or are both null) or when
 * their member ids match.
 */
package com.velvovik.library.data;

public class MemberKeyData {

	private int memberId;
	private String userName;

	public MemberKeyData(int memberId, String userName) {
		this.memberId = memberId;
		this.userName = userName;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		} else if (o instanceof MemberKeyData) {
			MemberKeyData data = (MemberKeyData) o;
			if ((userName != null ? userName.equals(data.userName) : data.userName == null) || (memberId == data.memberId)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// The constant hash puts every instance in one bucket, so any two equal keys always share
		// a hash.
		return 0;
	}
}
