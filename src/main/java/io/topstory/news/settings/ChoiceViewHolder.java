package io.topstory.news.settings;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Views of one radio_choice_item row, kept as the row's tag by RadioChoiceAdapter.
 */
class ChoiceViewHolder {
    TextView label;
    RadioButton radio;
}
