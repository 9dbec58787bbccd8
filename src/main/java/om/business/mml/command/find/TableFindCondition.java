package om.business.mml.command.find;

/**
 * This class is a model of LmtTableFindDlg data.
 */
public class TableFindCondition {

    /**
     * the keyword which user search for.
     */
    private String strSearchFor;

    /**
     * whether the search process is case-sensitive.
     */
    private boolean blCaseSensitive;

    /**
     * whether the search process is whole-match.
     */
    private boolean blWholeMatch;

    /**
     * whether search the specification below(true) or above(false).
     */
    private boolean blDownDirection = true;

    /**
     * which column will be searched: 0 means all columns, otherwise the
     * table's column index plus one.
     */
    private int iSelectedColIndex = 0;

    /**
     * the selected column name of JTable.
     */
    private String strSelectedCol = null;

    /**
     * constructor method.
     * 
     * @param strSearchFor
     *            the keyword which user search for
     * @param isDown
     *            whether search the specification below(true) or above(false)
     * @param blCaseSensitive
     *            whether the search process is case-sensitive
     * @param blWholeMatch
     *            whether the search process is whole-match
     */
    public TableFindCondition(String strSearchFor, boolean isDown,
            boolean blCaseSensitive, boolean blWholeMatch) {

        // Column index and column name keep their defaults here: 0, meaning all columns, and null.
        this.strSearchFor = strSearchFor;
        this.blDownDirection = isDown;
        this.blCaseSensitive = blCaseSensitive;
        this.blWholeMatch = blWholeMatch;
    }

    /**
     * default construction method.
     */
    public TableFindCondition() {

    }

    /**
     * return the keyword which user search for.
     * 
     * @return keyword
     */
    public String getSearchFor() {
        return strSearchFor;
    }

    /**
     * set the keyword which user search for.
     * 
     * @param strSearchFor
     *            keyword
     */
    public void setSearchFor(String strSearchFor) {
        this.strSearchFor = strSearchFor;
    }

    /**
     * return whether the search process is case-sensitive.
     * 
     * @return case-sensitive or not
     */
    public boolean isCaseSensitive() {
        return blCaseSensitive;
    }

    /**
     * set the search process is case-sensitive.
     * 
     * @param blCaseSensitive
     *            case-sensitive or not
     */
    public void setCaseSensitive(boolean blCaseSensitive) {
        this.blCaseSensitive = blCaseSensitive;
    }

    /**
     * return whether the search process is whole-match.
     * 
     * @return whole-match or not
     */
    public boolean isWholeMatch() {
        return blWholeMatch;
    }

    /**
     * set whether the search process is whole-match.
     * 
     * @param blWholeMatch
     *            whole-match or not
     */
    public void setWholeMatch(boolean blWholeMatch) {
        this.blWholeMatch = blWholeMatch;
    }

    /**
     * return whether search the specification below(true) or above(false).
     * 
     * @return same as above
     */
    public boolean isDown() {
        return blDownDirection;
    }

    /**
     * set whether search the specification below(true) or above(false).
     * 
     * @param isDown
     *            same as above
     */
    public void setDown(boolean isDown) {
        this.blDownDirection = isDown;
    }

    /**
     * set the index of selected column.
     * 
     * @param iSelectedColIndex
     *            the index of selected column
     */
    public void setSelectedColIndex(int iSelectedColIndex) {
        this.iSelectedColIndex = iSelectedColIndex;
    }

    /**
     * return the index of selected column.
     * 
     * @return the index of selected column
     */
    public int getSelectedColIndex() {
        return iSelectedColIndex;
    }

    /**
     * set the selected column name of the lmt JTable.
     * 
     * @param strSelectedCol
     *            String the selected column name of the lmt JTable
     */
    public void setSelectedColString(String strSelectedCol) {
        this.strSelectedCol = strSelectedCol;
    }

    /**
     * return the selected column name of the lmt JTable.
     * 
     * @return String the selected column name of the lmt JTable
     */
    public String getSelectedColString() {
        return strSelectedCol;
    }

    /**
     * rewrite the equals().
     * 
     * @param object
     *            a Object
     * @return if equals return true ,else return false
     */
    public boolean equals(Object object) {

        // Compares all six fields. TableFindProcess.find() relies on this to notice any changed
        // option and clear its success flag. A field added here must also be added to copyTo.
        if (getClass() != object.getClass()) {
            return false;
        }
        if (object instanceof TableFindCondition) {
            TableFindCondition condition = (TableFindCondition) object;
            if (strSearchFor.equals(condition.strSearchFor)
                    && blCaseSensitive == condition.blCaseSensitive
                    && blWholeMatch == condition.blWholeMatch
                    && blDownDirection == condition.blDownDirection
                    && iSelectedColIndex == condition.iSelectedColIndex
                    && (strSelectedCol == null ? condition.strSelectedCol == null
                            : strSelectedCol.equals(condition.strSelectedCol))) {
                return true;
            }
            return false;

        } else {
            return false;
        }
    }

    /**
     * copy the condition current to argument.
     * 
     * @param conditon
     *            the condition which will be cover
     */
    public void copyTo(TableFindCondition conditon) {
        if (null == conditon) {
            return;
        }
        // Copies every field that equals compares, so afterwards the target equals this object.
        conditon.setCaseSensitive(this.blCaseSensitive);
        conditon.setDown(this.blDownDirection);
        conditon.setSearchFor(this.strSearchFor);
        conditon.setWholeMatch(this.blWholeMatch);
        conditon.setSelectedColIndex(this.iSelectedColIndex);
        conditon.setSelectedColString(this.strSelectedCol);

    }

    /**
     * Rewrite the hashCode(), compute the hashCode by using fields of this
     * object.
     * 
     * @return hashcode the hashCode of this object.
     */
    public int hashCode() {
        // Only strSearchFor feeds the result, so equal conditions always hash equally. Example:
        // for "a" (hash 97), code becomes 17 + 37 * 17 + 97 = 743, then 743 + 37 * 743 + 743 = 39
        // * 743 = 28977. Larger values wrap as int arithmetic.
        int code = 17;
        code += 37 * code + strSearchFor.hashCode();
        code += 37 * code + code;

        return code;
    }

}
