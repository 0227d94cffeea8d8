/*
 * Renders ChoiceItem entries as rows that pair a label with a radio button, reusing recycled rows
 * through a ChoiceViewHolder stored in the view tag. Colors and the radio drawable are looked up
 * through NightModeUtils on every getView call, and switchButtonDrawable changes the drawable that
 * later bindings use. The list is kept as the reference that was passed in, so changes to it
 * appear after notifyDataSetChanged.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caribbean.util.DrawableUtils;

import io.topstory.news.helpers.NightModeUtils;

import java.util.List;

import ru.drataren.now.R;

public class RadioChoiceAdapter extends BaseAdapter {
    protected Context context;

    protected List<ChoiceItem> items;
    
    /**
     * The drawable for each row's radio button. It starts as btn_np_radio, and within this class
     * it can change only once, to btn_np_radio_checked.
     */
    private int buttonDrawableId = R.drawable.btn_np_radio;

    /**
     * The right padding in pixels, read once from resources in the constructor.
     */
    private final int itemPadding;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public RadioChoiceAdapter(Context context, List<ChoiceItem> items) {
        this.context = context;
        this.items = items;
        Resources res = this.context.getResources();
        itemPadding = res.getDimensionPixelSize(R.dimen.radio_item_padding);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * There is no bounds check, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public ChoiceItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * The id is the position, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;

        if (convertView == null) {
            holder = new ChoiceViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The row is inflated with a null parent, so the root's layout_ attributes are not
            // turned into layout params at this point.
            convertView = inflater.inflate(R.layout.radio_choice_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        ChoiceItem item = getItemAt(position);

        holder.label.setText(item.label);
        holder.label.setTextColor(NightModeUtils.getColor(context,R.color.news_item_textcolor_title));
        // setChecked runs on every bind, so a recycled row never keeps the checked state of its
        // previous item.
        holder.radio.setChecked(item.checked);
        holder.radio.setButtonDrawable(NightModeUtils.getDrawable(context, buttonDrawableId));
        DrawableUtils.setPadding(holder.radio, 0, 0, itemPadding, 0);
        return convertView;
    }
    
    /**
     * Only rows bound after this call use the new drawable. Rows already on screen keep the old
     * one until they are bound again.
     */
    public void switchButtonDrawable() {
        buttonDrawableId = R.drawable.btn_np_radio_checked;
    }
}
