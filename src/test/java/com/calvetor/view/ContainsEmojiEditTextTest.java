/*
 * Checks ContainsEmojiEditText's static emoji test and its input filter. The plain Application in
 * @Config keeps the app's own Application class from starting. ShadowToast reads back the warning
 * shown when input is refused.
 */
package com.calvetor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 表情输入被拒绝，普通文字保留
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainsEmojiEditTextTest {

    @Test
    public void detectsEmojiButNotChineseOrAscii() {
        // Both a surrogate-pair emoji and the single-character sun symbol count as emoji; Chinese
        // text, full-width punctuation and digits do not.
        assertTrue(ContainsEmojiEditText.containsEmoji("好的😀"));
        assertTrue(ContainsEmojiEditText.containsEmoji("☀"));
        assertFalse(ContainsEmojiEditText.containsEmoji("3号楼 配电室-A1，正常。"));
        assertFalse(ContainsEmojiEditText.containsEmoji(""));
    }

    @Test
    public void refusesTypedEmojiAndKeepsPlainText() {
        ContainsEmojiEditText edit = new ContainsEmojiEditText(RuntimeEnvironment.getApplication());
        edit.append("巡检正常");
        // The appended emoji is dropped whole while the earlier text stays, and plain text
        // appended afterwards still goes in.
        edit.append("👍");
        assertEquals("巡检正常", edit.getText().toString());
        assertEquals("不能输入表情", ShadowToast.getTextOfLatestToast());
        edit.append(" ok");
        assertEquals("巡检正常 ok", edit.getText().toString());
    }
}
