/*
 * Yes/no flag codes: YES is 0 and NO is 1.
 */
package io.topstory.news.data;

public enum YesNoFlag {
	YES(0), NO(1);

	private int value;

	private YesNoFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
