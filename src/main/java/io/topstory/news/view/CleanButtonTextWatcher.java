/*
 * Forwards each text change of an EditTextWithCleanButton: on every change it refreshes the clean
 * button, then notifies the field's listener if one is set.
 */
package io.topstory.news.view;

import android.text.Editable;
import android.text.TextWatcher;

class CleanButtonTextWatcher implements TextWatcher {
    final EditTextWithCleanButton editText;

    CleanButtonTextWatcher(EditTextWithCleanButton editTextWithCleanButton) {
        editText = editTextWithCleanButton;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.updateCleanButton();
        // The listener is optional; when it is null only the notification is skipped, and the
        // button still updates.
        if (editText.textChangedListener != null) {
            editText.textChangedListener.onComplete();
        }
    }
}
