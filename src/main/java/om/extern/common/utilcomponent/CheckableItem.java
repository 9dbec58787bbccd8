/*
 * Selection state for one entry of a checkable list. An entry is three-state only when created in
 * multi-state mode and its text is not one of the bundle's select-all, clear-all or gray-all
 * labels. Three-state entries keep their state in ihalfEvent, and the others keep it in
 * isSelected. The enable methods change ihalfEvent for every entry, so a two-state entry reports
 * isEnable false until setEnable(true) is called.
 */
package om.extern.common.utilcomponent;

import java.util.ResourceBundle;

/**
 * CheckCombox 的条目。三态条目（多态模式下的数据行）依次为：灰(0)、未选(1)、选中(2)；
 * 其它条目为两态（选中/未选）。
 */
public class CheckableItem {
    private static final ResourceBundle REC = ResourceBundle.getBundle("om.extern.common.utilcomponent.Res");

    /**
     * Package-visible three-state value that starts at 0: 0 is grey, 1 unselected and 2 selected.
     */
    int ihalfEvent;

    private final String value;

    private boolean isSelected;

    private final boolean blThreeStateData;

    public CheckableItem(String value, boolean isMutilState) {
        this.value = value;
        // value must be non-null, because equalsIgnoreCase is called on it.
        blThreeStateData = isMutilState && !value.equalsIgnoreCase(REC.getString("SELECT ALL"))
                && !value.equalsIgnoreCase(REC.getString("CLEAR ALL"))
                && !value.equalsIgnoreCase(REC.getString("GRAY ALL"));
    }

    /**
     * 三态条目：true 置为选中；false 仅把选中降为未选，灰条目不变
     */
    public void setSelected(boolean b) {
        if (blThreeStateData) {
            if (b) {
                ihalfEvent = 2;
            } else if (2 == ihalfEvent) {
                ihalfEvent = 1;
            }
        } else {
            isSelected = b;
        }
    }

    public boolean isSelected() {
        return blThreeStateData ? 2 == ihalfEvent : isSelected;
    }

    /**
     * 点击：三态条目 灰→未选→选中→灰；两态条目翻转
     */
    public void changeSelected() {
        if (blThreeStateData) {
            // The modulo makes 2 wrap back to 0, so a selected entry turns grey on the next click.
            ihalfEvent = (ihalfEvent + 1) % 3;
        } else {
            isSelected = !isSelected;
        }
    }

    /**
     * true 把灰条目提为未选；false 置灰
     */
    public void setEnable(boolean flg) {
        if (!flg) {
            ihalfEvent = 0;
        } else if (0 == ihalfEvent) {
            ihalfEvent = 1;
        }
    }

    public boolean isEnable() {
        return 0 != ihalfEvent;
    }

    /**
     * 置灰并清除勾选
     */
    public void disable() {
        ihalfEvent = 0;
        // Both fields are cleared, so a two-state entry also ends up unchecked.
        isSelected = false;
    }

    public String toString() {
        return value;
    }
}
