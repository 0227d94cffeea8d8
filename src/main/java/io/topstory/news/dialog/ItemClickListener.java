/*
 * Callback for a click on a row in a list dialog.
 */
package io.topstory.news.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
    void onItemClicked(AdapterView<?> adapterView, View view, int position, long id);
}
