/*
 * Extends the themed dialog with a ListView inside its content frame. The parent constructor first
 * inflates and themes the frame. Then this class creates the list, applies the choice mode, styles
 * the dividers and selector, and forwards row clicks to an optional ItemClickListener. Callers
 * supply rows through setListAdapter.
 */
package io.topstory.news.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.caribbean.util.DisplayManager;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class ListDialog extends CustomDialog implements AdapterView.OnItemClickListener {

    private int choiceMode;

    private ListView listView;
    private ItemClickListener itemClickListener;

    public ListDialog(Context context) {
        // With no mode given, the list uses single choice.
        this(context, AbsListView.CHOICE_MODE_SINGLE);
    }

    /**
     * super must finish first, because setContentView(listView) needs the parent's content frame.
     * choiceMode is assigned before initViews, which reads it.
     */
    public ListDialog(Context context, int choiceMode) {
        super(context);
        this.choiceMode = choiceMode;
        initViews();
        applyTheme(context);

    }

    private void initViews() {
        listView = new ListView(getContext());
        listView.setChoiceMode(choiceMode);
        setContentView(listView);
    }

    private void applyTheme(Context context) {
        listView.setDivider(new ColorDrawable(NightModeUtils.getColor(context, R.color.bg_horizontal_divider_color)));
        // The divider is 1 dp, converted to pixels for the current screen density.
        listView.setDividerHeight(DisplayManager.dipToPixel(1));
        listView.setSelector(NightModeUtils.getDrawable(context, R.drawable.btn_custom_background));
        listView.requestLayout();
    }

    public void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * A null listener is ignored, and the row click handler is only registered once a listener
     * exists, so onItemClick always has one to call.
     */
    public void setItemClickListener(ItemClickListener listener) {
        if (null != listener) {
            itemClickListener = listener;
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        itemClickListener.onItemClicked(adapterView, view, position, id);
    }

}
