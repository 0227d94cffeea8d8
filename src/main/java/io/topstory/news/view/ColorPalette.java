/*
 * Cycles through the configured indicator and divider colors by position, wrapping with modulo, so
 * both arrays must be set and non-empty before either getter is called.
 */
package io.topstory.news.view;

/**
 * 颜色提供者
 */
class ColorPalette implements IndicatorColorProvider {

    private int[] colors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        return colors[position % colors.length];
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }

}
