package io.topstory.news.settings;

/**
 * One row of a radio or check list: its label and whether it is checked.
 */
class ChoiceItem {
    String label;
    boolean checked;

    ChoiceItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }
}
