/*
 * Combo box model that keeps its own reference to the Vector given to DefaultComboBoxModel, so
 * callers can reach that list through getObejcts.
 */
package om.business.mml.command;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * 联想组合框的数据模型，直接使用给定的 Vector 存放条目
 */
public class AssociateComboxModel extends DefaultComboBoxModel {
    private final Vector objects;

    public AssociateComboxModel() {
        this(new Vector());
    }

    public AssociateComboxModel(Vector data) {
        super(data);
        objects = data;
    }

    public AssociateComboxModel(Object[] data) {
        // The array is copied into a new Vector, so later changes to the array do not reach the
        // model.
        this(new Vector(Arrays.asList(data)));
    }

    public Vector getObejcts() {
        return objects;
    }
}
