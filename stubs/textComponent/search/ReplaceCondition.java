/*
 * Stand-in for the outside text editor library's replace condition.
 */
package textComponent.search;

public class ReplaceCondition extends FindCondition {
    private String strReplace;

    private boolean replaceInSelectText;

    public String getStrReplace() {
        return strReplace;
    }

    public void setReplaceString(String strReplace) {
        this.strReplace = strReplace;
    }

    public boolean isReplaceInSelectText() {
        return replaceInSelectText;
    }

    public void setReplaceInSelectText(boolean replaceInSelectText) {
        this.replaceInSelectText = replaceInSelectText;
    }

    public void copyTo(FindCondition target) {
        super.copyTo(target);
        if (target instanceof ReplaceCondition) {
            ((ReplaceCondition) target).strReplace = strReplace;
            ((ReplaceCondition) target).replaceInSelectText = replaceInSelectText;
        }
    }

    public boolean equals(Object o) {
        if (!super.equals(o) || !(o instanceof ReplaceCondition)) {
            return false;
        }
        ReplaceCondition c = (ReplaceCondition) o;
        return (null == strReplace ? null == c.strReplace : strReplace.equals(c.strReplace))
                && replaceInSelectText == c.replaceInSelectText;
    }

    public int hashCode() {
        return super.hashCode() * 31 + (replaceInSelectText ? 1 : 0);
    }
}
