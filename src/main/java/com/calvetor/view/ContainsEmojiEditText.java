/*
 * An EditText that rejects any typed or pasted chunk containing a code point in the emoji ranges.
 * Each constructor appends an InputFilter after the filters already set from the layout. The
 * filter scans only the incoming text with containsEmoji, and on a match it drops the whole chunk
 * and shows a toast.
 */
package com.calvetor.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.calvetor.R;

/**
 * 禁止输入表情的输入框
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFilter();
    }

    /**
     * 在布局里已有的过滤器（如 maxLength）之后加上表情过滤
     */
    private void initFilter() {
        InputFilter[] old = getFilters();
        // The existing filters are copied and the new one is appended rather than replacing them,
        // so limits set in XML keep working.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * 含有表情的输入整段拒绝，并提示
     */
    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (containsEmoji(source.subSequence(start, end).toString())) {
                Toast.makeText(getContext(), R.string.con_not_input_emoji, Toast.LENGTH_SHORT).show();
                // Returning an empty string discards the whole inserted range, including its
                // non-emoji characters, while returning null below keeps the input unchanged.
                return "";
            }
            return null;
        }
    }

    /**
     * 检测是否有表情
     */
    public static boolean containsEmoji(String source) {
        int i = 0;
        while (i < source.length()) {
            // Walking by code point tests a surrogate pair such as U+1F600 as one value; charCount
            // then advances by 2 for it and by 1 for a BMP character.
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * The ranges are inclusive: U+2764 falls in 0x2600–0x27BF and counts as an emoji, while U+00A9
     * matches none of them and passes.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)  // 表情、符号、国旗
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // 箭头、星星
                || codePoint == 0xFE0F || codePoint == 0x200D;   // 表情变体、连接符
    }
}
