/*
 * Stand-in for the outside text editor library's find condition.
 */
package textComponent.search;

public class FindCondition {
    private String searchFor;

    private boolean caseSensitive;

    private boolean wholeMatch;

    private boolean regex;

    private boolean down = true;

    public String getSearchFor() {
        return searchFor;
    }

    public void setSearchFor(String searchFor) {
        this.searchFor = searchFor;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean isWholeMatch() {
        return wholeMatch;
    }

    public void setWholeMatch(boolean wholeMatch) {
        this.wholeMatch = wholeMatch;
    }

    public boolean isRegex() {
        return regex;
    }

    public void setRegex(boolean regex) {
        this.regex = regex;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void copyTo(FindCondition target) {
        target.searchFor = searchFor;
        target.caseSensitive = caseSensitive;
        target.wholeMatch = wholeMatch;
        target.regex = regex;
        target.down = down;
    }

    public boolean equals(Object o) {
        if (!(o instanceof FindCondition)) {
            return false;
        }
        FindCondition c = (FindCondition) o;
        return (null == searchFor ? null == c.searchFor : searchFor.equals(c.searchFor))
                && caseSensitive == c.caseSensitive && wholeMatch == c.wholeMatch && regex == c.regex && down == c.down;
    }

    public int hashCode() {
        return (null == searchFor ? 0 : searchFor.hashCode()) * 31 + (caseSensitive ? 1 : 0) + (wholeMatch ? 2 : 0)
                + (regex ? 4 : 0) + (down ? 8 : 0);
    }
}
