/*
 * Tab kinds coded as single bits, 4 through 32, with 0 for the default.
 */
package io.topstory.news.data;

public enum TabKind {
	DEFAULT(0), RECOMMEND(1 << 2), FEATURED(1 << 3), HOT(1 << 4), BANNER(1 << 5);

	private final int value;

	private TabKind(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Matches one exact value only; a combined mask such as 12 (4 | 8), or any unknown value,
	 * gives DEFAULT.
	 */
	public static TabKind fromValue(int value) {
		if (value == RECOMMEND.getValue()) {
			return RECOMMEND;
		} else if (value == FEATURED.getValue()) {
			return FEATURED;
		} else if (value == HOT.getValue()) {
			return HOT;
		} else if (value == BANNER.getValue()) {
			return BANNER;
		}
		return DEFAULT;
	}
}
