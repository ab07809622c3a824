/*
 * Text watcher that, after each edit, writes the note's current length into the activity's
 * textCountView. The before-change and on-change callbacks do nothing.
 */
package com.calvetor.activity.keepwatch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 备注输入：显示已输入的字数
 */
public class NoteTextWatcher implements TextWatcher {

    private ExecuteKeepWatchActivity activity;

    public NoteTextWatcher(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the full length after the edit, so pasting or deleting several characters at once
        // still shows the exact total, e.g. 12 after typing 12 characters.
        activity.textCountView.setText(String.valueOf(s.length()));
    }
}
