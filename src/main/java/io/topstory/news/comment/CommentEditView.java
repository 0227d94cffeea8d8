/*
 * Lays out a horizontal, vertically centred row holding an edit icon and a text label, inflated
 * from one layout. updateTheme sets the row background, the icon and the text colour from
 * night-mode-aware resources. The constructor calls it once after finding the children, and it can
 * be called again to repaint.
 */
package io.topstory.news.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;

public class CommentEditView extends LinearLayout {

    private ImageView mEditImage;

    private TextView mEditText;

    public CommentEditView(Context context) {
        this(context, null);
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, ResourceIds.layout.comment_edit_layout, this);

        // Orientation and gravity are set in code after inflation, so the inflated children form a
        // centred row whatever the layout resource declares.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditImage = (ImageView) findViewById(ResourceIds.id.comment_edit_imageview);
        mEditText = (TextView) findViewById(ResourceIds.id.comment_edit_textview);

        // The children must be found first, because updateTheme dereferences both.
        updateTheme();
    }

    public void updateTheme() {
        ToastHelper.setBackground(this, NightModeUtils.getDrawable(getContext(),
                ResourceIds.drawable.comment_edit_layout_bg));
        mEditImage.setImageDrawable(NightModeUtils.getDrawable(getContext(),
                ResourceIds.drawable.comment_edit_icon));
        mEditText.setTextColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.comment_edit_text));
    }

}
