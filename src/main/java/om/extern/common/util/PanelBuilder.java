/*
 * Collects components row by row, each paired with a GridBagConstraints that records its grid
 * column and row, then moves them into a JPanel under a GridBagLayout. Callers add cells with the
 * add variants, end each row with breakLine or an addln variant, and finish with doLayout.
 * doLayout turns the horizontal and vertical gaps and the outer border into per-cell insets.
 * Constraints can still be changed through getConstraints after a component is added, until
 * doLayout runs.
 */
package om.extern.common.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelBuilder {
    
    public static final int STANDARD_GAP = 10; 
    public static final int GAP_OFFSET = 4;
    public static final int SMALL_GAP = 5;
    public static final int FIELD_LENGTH = 120;
    public static final int FIELD_HEIGHT = 20;
    public static final int BUTTON_LENGTH = 80;
    public static final int BUTTON_HEIGHT = 21;
    /**
     * The derived sizes are 60 by 20 for the small field and 180 by 20 for the long one; the small
     * button is a 21 by 21 square.
     */
    public static final Dimension TEXTFIELD_SIZE = new Dimension(FIELD_LENGTH,FIELD_HEIGHT);
    public static final Dimension SMALL_TEXTFIELD_SIZE = new Dimension(FIELD_LENGTH/2,FIELD_HEIGHT);
    public static final Dimension LONG_TEXTFIELD_SIZE = new Dimension(FIELD_LENGTH*3/2,FIELD_HEIGHT);
    public static final Dimension BUTTON_SIZE = new Dimension(BUTTON_LENGTH, BUTTON_HEIGHT);
    public static final Dimension SMALL_BUTTON_SIZE = new Dimension(BUTTON_HEIGHT, BUTTON_HEIGHT);
    public static final Dimension TIME_CHOOSER_SIZE = new Dimension(150, BUTTON_HEIGHT);
    
    private static final int INITIAL_SIZE = 10;
    /**
     * Weight for cells that should take extra space; cells added without fill keep weight 0 and
     * stay at their preferred size.
     */
    private static final double WEIGHT = 1.0;
    
    /**
     * Grid position the next added cell receives: add advances the column, and breakLine moves to
     * the next row and resets the column.
     */
    private int iRow;
    private int iCol;
    private int horizontal;
    private int vertical;
    /**
     * The gaps and the border default to 0.
     */
    private Insets border = new Insets(0, 0, 0, 0);
    
    /**
     * rows holds each finished row as a collection of component/constraints pairs, cols holds the
     * row still being filled, and colMap finds a component's constraints. A component added twice
     * keeps only its later constraints in colMap.
     */
    private Collection rows = new ArrayList(INITIAL_SIZE);
    private Collection cols = new ArrayList(INITIAL_SIZE); 
    private Map colMap = new HashMap(INITIAL_SIZE);
    
    public void setGap(int horizontal, int vertical, Insets border)
    {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.border = border;
    }
    
    public void setGap(int horizontal, int vertical)
    {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public void setGap(Insets border)
    {
        this.border = border;
    }
    
    public void addHGlue()
    {
        add(Box.createHorizontalGlue(),true);
    }
    
    public void addlnHGlue()
    {
        addln(Box.createHorizontalGlue(),true);
    }

    /**
     * The glue is added without fill, then its stored constraints are changed in place so it
     * stretches vertically. This works because doLayout later reads the same constraints object.
     */
    public void addVGlue()
    {
        Component glue = Box.createVerticalGlue();
        add(glue);
        GridBagConstraints constr = getConstraints(glue);
        constr.fill = GridBagConstraints.VERTICAL;
        constr.weighty = WEIGHT;
    }
    public void addlnVGlue()
    {
        addVGlue();
        breakLine();
    }
    
    public void add(String name)
    {
        JLabel label = new JLabel(name);
        add(label);
    }
    public void addln(String name)
    {
        add(name);
        breakLine();
    }
    
    public void add(Component component)
    {
        add(component,0);
    }
    
    public void addln(Component component)
    {
        add(component);
        breakLine();
    }
    
    public void add(Component component, int width)
    {
        add(component, width,false);
    }
    
    public void addHFill(Component component)
    {
        add(component,true);
    }
    
    public void addlnHFill(Component component)
    {
        addHFill(component);
        breakLine();
    }

    public void addVFill(Component component)
    {
        add(component,false);
        GridBagConstraints constr = getConstraints(component);
        constr.fill = GridBagConstraints.VERTICAL;
        constr.weighty = WEIGHT;
    }
    public void addlnVFill(Component component)
    {
        addVFill(component);
        breakLine();
    }

    public void addBFill(Component component)
    {
        add(component);
        GridBagConstraints constr = getConstraints(component);
        constr.fill = GridBagConstraints.BOTH;
        constr.weighty = WEIGHT;
        constr.weightx = WEIGHT;
    }
    public void addlnBFill(Component component)
    {
        addBFill(component);
        breakLine();
    }
    
    public void addln(Component component, int width)
    {
        add(component,width);
        breakLine();
    }
    
    public void add(Component component, boolean horizontalFill)
    {
        add(component,0,horizontalFill);
    }

    public void addln(Component component, boolean horizontalFill)
    {
        add(component,horizontalFill);
        breakLine();
    }

    public void add(Component component, int width,boolean horizontalFill)
    {
        add(component, width, horizontalFill,1); 
    }

    public void addln(Component component, int width, boolean horizontalFill)
    {
        add(component, width, horizontalFill);
        breakLine();
    }
    
    public void add(Component component, int width, boolean horizontalFill, int gridWidth)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        
        // A positive width on a JComponent replaces its preferred width and keeps its preferred
        // height, so width 120 on a 75 by 20 field gives 120 by 20. Zero, or a plain Component,
        // leaves the size alone.
        if (0 < width && component instanceof JComponent)
        {
            JComponent jc = (JComponent)component;
            Dimension dimension = jc.getPreferredSize();
            if (dimension.width != width)
            {
                jc.setPreferredSize(new Dimension(width, dimension.height));
            }
        }
        
        if (horizontalFill)
        {
            constraints.weightx = WEIGHT;
            constraints.fill = GridBagConstraints.HORIZONTAL;
        }
        // A gridWidth of 1 or less keeps the default span of one cell.
        if (1 < gridWidth)
        {
            constraints.gridwidth = gridWidth;
        }
        constraints.anchor = GridBagConstraints.WEST; 

        add(component,constraints);
    }
    
    public GridBagConstraints getConstraints(Component component)
    {
        return (GridBagConstraints)colMap.get(component);
    }

    public void add(Component component, GridBagConstraints constraints)
    {
        // The position is stamped here from the builder's cursor, overwriting any gridx or gridy
        // the caller set.
        constraints.gridx = iCol;
        constraints.gridy = iRow;
        ComponentContraints cc = new ComponentContraints(component,constraints);
        cols.add(cc);
        colMap.put(component,constraints);
        iCol++;
    }
    
    public void addln(Component component, int width, boolean horizontalFill, int gridWidth)
    {
        add(component, width, horizontalFill, gridWidth);
        breakLine();
    }
    
    /**
     * Only rows closed here reach doLayout; components added after the last breakLine stay in cols
     * and are cleared without being placed.
     */
    public void breakLine()
    {
        rows.add(cols);
        cols = new ArrayList(INITIAL_SIZE);
        iRow++;
        iCol = 0;
    }
    
    public JPanel doLayout()
    {
        JPanel panel = new JPanel();
        doLayout(panel);
        return panel;
    }
    
    public void doLayout(JPanel panel)
    {
        panel.setLayout(new GridBagLayout());
        int i = 0;
        Collection cols = null;
        int j = 0;
        ComponentContraints cc = null;
        Iterator rit = rows.iterator();
        while (rit.hasNext())
        {
            cols = (Collection)rit.next();
            j = 0;
            Iterator cit = cols.iterator();
            while (cit.hasNext())
            {
                cc = (ComponentContraints)cit.next();
                // Only the first column gets the border's left inset, and the gap between
                // neighbours becomes the right inset of the left cell. With horizontal 10 and
                // border.right 5, a three-cell row gets right insets 10, 10 and 5.
                if (0 == cc.constraints.gridx)
                {
                    cc.constraints.insets.left = border.left;
                }
                if (cols.size() - 1 == j)
                {
                    cc.constraints.insets.right = border.right;
                }
                else
                {
                    cc.constraints.insets.right = horizontal;
                }
                // Rows follow the same scheme vertically: the first row gets border.top, the last
                // row gets border.bottom, and the others get the vertical gap below them.
                if (0 == cc.constraints.gridy)
                {
                    cc.constraints.insets.top = border.top;
                }
                if (rows.size() - 1 == i)
                {
                    cc.constraints.insets.bottom = border.bottom;
                }
                else 
                {
                    cc.constraints.insets.bottom = vertical;
                }
                panel.add(cc.component, cc.constraints);
                j++;
            }
            i++;
        }
        // The cursor and collections are reset so the builder can lay out another panel; the gap
        // and border settings are kept.
        iRow = 0;
        iCol = 0;
        rows.clear();
        this.cols.clear();
        colMap.clear();
    }

    private final class ComponentContraints
    {
        public Component component;
        public GridBagConstraints constraints;

        public ComponentContraints(Component component, GridBagConstraints constraints)
        {
            this.component = component;
            this.constraints = constraints;
        }
    }
}
