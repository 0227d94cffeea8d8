/*
 * Builds the navigation drawer view: a header, a container of item views and a push toggle row,
 * all routed through one click handler by view identity. The toggle row flips the checkbox and
 * saves the push setting. The header counts rapid taps to enable test mode. Any other clicked view
 * is taken as an item: its index in the container becomes the selection and is passed to the
 * optional ProgressListener.
 */
package io.topstory.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;
import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.ParsePushUtil;
import io.topstory.news.util.TestModeUtil;
import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

public class NewsLeftMenu extends LinearLayout implements View.OnClickListener {

    private View headerView;
    private LinearLayout itemContainer;
    private View pushToggleRow;
    private CheckBox pushCheckBox;
    private TextView pushLabel;

    private int selectedIndex;
    private ProgressListener listener;

    private long lastTapTime;
    private int tapCount = 0;

    public NewsLeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_navigation_menu, this);

        headerView = findViewById(R.id.header);
        // Pads the header top and bottom by a tenth of the screen height; for example, 1920 px
        // gives 192 px each.
        int verticalPadding = (int) (DisplayManager.screenHeightPixel(context) / 10f);
        headerView.setPadding(0, verticalPadding, 0, verticalPadding);
        headerView.setOnClickListener(this);

        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        pushToggleRow = findViewById(R.id.row);
        pushToggleRow.setOnClickListener(this);

        pushLabel = (TextView) findViewById(R.id.push_text);
        FontHelper.applyFontType(getContext(), pushLabel, FontType.ROBOTO_LIGHT);

        pushCheckBox = (CheckBox) findViewById(R.id.push);
        // The checkbox cannot take clicks itself, so its state changes only through the row's
        // click handler. It starts from the saved push setting.
        pushCheckBox.setClickable(false);
        pushCheckBox.setChecked(SettingsManager.getInstance().isPushEnabled());

        applyTheme();
    }

    public void applyTheme() {
        ToastHelper.setBackground(pushToggleRow, NightModeUtils.getDrawable(getContext(), R.drawable.menu_item_highlight_bg));
        pushLabel.setTextColor(NightModeUtils.getColor(getContext(), R.color.text_primary));
        pushCheckBox.setButtonDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.checkbox));
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the old selection first; getChildAt returns null when the old index names no child,
     * hence the check. The new index must name an existing child, because its result is used
     * without a check.
     */
    public void setSelectedIndex(int index) {
        View view = itemContainer.getChildAt(selectedIndex);
        if (view != null) {
            view.setSelected(false);
        }

        selectedIndex = index;
        itemContainer.getChildAt(selectedIndex).setSelected(true);
    }

    @Override
    public void onClick(View view) {
        if (view == pushToggleRow) {
            boolean checked = !pushCheckBox.isChecked();
            pushCheckBox.setChecked(checked);
            SettingsManager.getInstance().setPushEnabled(checked);
            TrackHelper.trackLeftbar("switch_push", checked ? "open" : "close");
        } else if (view == headerView) {
            handleHeaderTap();
        } else {
            // The clicked view's position in itemContainer becomes the selection index that is
            // reported to the listener.
            int index = itemContainer.indexOfChild(view);
            setSelectedIndex(index);
            // The listener is optional; with none set, a click only updates the selection.
            if (listener != null) {
                listener.onProgress(index);
            }
        }
    }

    // Ten taps with less than 200 ms between them switch on test mode
    private void handleHeaderTap() {
        long currentTime = System.currentTimeMillis();
        // Uses the same rule as the category screen: a gap over 200 ms restarts the count at 1,
        // and only exactly 10 taps enable test mode.
        if (currentTime - lastTapTime > 200L) {
            tapCount = 1;
        } else {
            ++tapCount;
        }
        lastTapTime = currentTime;

        if (tapCount == 10) {
            TestModeUtil.enableTestMode(getContext());
            ParsePushUtil.enableTestPushGroup(getContext());
        }
    }


}
