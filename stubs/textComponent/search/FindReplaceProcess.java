/*
 * Stand-in for the outside text editor library's find and replace engine over a TextComponent:
 * case, whole word, regular expression and direction; a hit is selected in the text.
 */
package textComponent.search;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;

public class FindReplaceProcess {
    private final TextComponent text;

    private FindCondition last;

    public FindReplaceProcess(TextComponent text) {
        this.text = text;
    }

    private String wholeText() {
        try {
            int end = text.getLineEndOffset(text.getLineCount() - 1);
            try {
                return text.getText(0, end);
            } catch (BadLocationException e) {
                return text.getText(0, end - 1);
            }
        } catch (BadLocationException e) {
            return "";
        }
    }

    public int getTextEndPort() {
        return wholeText().length();
    }

    private static List matches(FindCondition c, String s, int start, int end) {
        List found = new ArrayList();
        if (null == c.getSearchFor() || 0 == c.getSearchFor().length()) {
            return found;
        }
        int flags = c.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        Matcher m = Pattern.compile(c.isRegex() ? c.getSearchFor() : Pattern.quote(c.getSearchFor()), flags)
                .matcher(s).region(start, end);
        while (m.find()) {
            if (m.end() > m.start() && (!c.isWholeMatch() || (!isWordChar(s, m.start() - 1) && !isWordChar(s, m.end())))) {
                found.add(new int[] {m.start(), m.end()});
            }
            if (m.end() >= end) {
                break;
            }
        }
        return found;
    }

    private static boolean isWordChar(String s, int i) {
        return i >= 0 && i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || '_' == s.charAt(i));
    }

    public int find(FindCondition c) {
        return findInRange(c, 0, Integer.MAX_VALUE);
    }

    public int findNext() {
        return null == last ? -1 : find(last);
    }

    public int findInRange(FindCondition c, int start, int end) {
        last = c;
        String s = wholeText();
        end = Math.min(end, s.length());
        start = Math.max(0, Math.min(start, end));
        List found = matches(c, s, start, end);
        int[] hit = null;
        for (int i = 0; i < found.size(); i++) {
            int[] m = (int[]) found.get(i);
            if (c.isDown() && m[0] >= text.getSelectionEnd() && null == hit) {
                hit = m;
            } else if (!c.isDown() && m[1] <= text.getSelectionStart()) {
                hit = m;
            }
        }
        if (null == hit) {
            return -1;
        }
        text.setCaretPosition(c.isDown() ? hit[0] : hit[1]);
        text.moveCaretPosition(c.isDown() ? hit[1] : hit[0]);
        return hit[0];
    }

    public int replace(ReplaceCondition c) {
        return replaceInRange(c, 0, Integer.MAX_VALUE);
    }

    public int replaceInRange(ReplaceCondition c, int start, int end) {
        int result = 0;
        int selStart = Math.min(text.getSelectionStart(), text.getSelectionEnd());
        int selEnd = Math.max(text.getSelectionStart(), text.getSelectionEnd());
        List found = matches(c, wholeText(), selStart, selEnd);
        if (selEnd > selStart && 1 == found.size() && ((int[]) found.get(0))[0] == selStart
                && ((int[]) found.get(0))[1] == selEnd) {
            String with = null == c.getStrReplace() ? "" : c.getStrReplace();
            text.compoundEditBegin();
            text.remove(selStart, selEnd - selStart);
            text.insert(selStart, with);
            text.compoundEditEnd();
            text.setCaretPosition(c.isDown() ? selStart + with.length() : selStart);
            result |= 2;
            if (end != Integer.MAX_VALUE) {
                end += with.length() - (selEnd - selStart);
            }
        }
        if (findInRange(c, start, end) >= 0) {
            result |= 1;
        }
        return result;
    }

    public int replaceAll(ReplaceCondition c) {
        int start = 0;
        int end = Integer.MAX_VALUE;
        if (c.isReplaceInSelectText()) {
            start = Math.min(text.getSelectionStart(), text.getSelectionEnd());
            end = Math.max(text.getSelectionStart(), text.getSelectionEnd());
        }
        String s = wholeText();
        List found = matches(c, s, start, Math.min(end, s.length()));
        String with = null == c.getStrReplace() ? "" : c.getStrReplace();
        text.replaceBegin();
        text.compoundEditBegin();
        try {
            for (int i = found.size() - 1; i >= 0; i--) {
                int[] m = (int[]) found.get(i);
                text.remove(m[0], m[1] - m[0]);
                text.insert(m[0], with);
            }
        } finally {
            text.compoundEditEnd();
            text.replaceEnd();
        }
        text.repaint();
        return found.size();
    }
}
