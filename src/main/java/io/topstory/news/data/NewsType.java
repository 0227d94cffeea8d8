/*
 * News item kinds with their server type codes.
 */
package io.topstory.news.data;

public enum NewsType {

	NORMAL(0), ATLAS(5), INDEX(8), BEAUTY(9), BIG(11), FUNNY(12), VIDEO(14);

	private int value;

	private NewsType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Linear scan of all constants, e.g. 5 (ATLAS) is valid and 6 is not.
	 */
	public static boolean isValidType(int newsType) {
		NewsType[] enums = values();
		for (NewsType e : enums) {
			if (e.getValue() == newsType) return true;
		}
		return false;
	}
}
