/*
 * A JSplitPane whose constructors all lead to the four-argument form, which installs an
 * ExpandedBasicSplitPaneUI after the standard JSplitPane setup; main shows a vertical demo of it.
 */
package om.extern.common.utilcomponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ExpandedSplitPane extends JSplitPane
{


    /**
     * Horizontal, non-continuous split with two placeholder buttons labelled from the look and
     * feel's SplitPane.leftButtonText and SplitPane.rightButtonText keys.
     */
    public ExpandedSplitPane()
    {

        this(JSplitPane.HORIZONTAL_SPLIT, false, new JButton(UIManager
                .getString("SplitPane.leftButtonText")), new JButton(UIManager
                .getString("SplitPane.rightButtonText")));
    }


    public ExpandedSplitPane(int newOrientation)
    {
        this(newOrientation, false);

    }


    /**
     * Starts with no components; they can be added later.
     */
    public ExpandedSplitPane(int newOrientation, boolean newContinuousLayout)
    {

        this(newOrientation, newContinuousLayout, null, null);
    }


    public ExpandedSplitPane(int newOrientation, Component newLeftComponent,
            Component newRightComponent)
    {
        this(newOrientation, false, newLeftComponent, newRightComponent);
    }


    public ExpandedSplitPane(int newOrientation, boolean newContinuousLayout,
            Component newLeftComponent, Component newRightComponent)
    {
        super(newOrientation, newContinuousLayout, newLeftComponent,
                newRightComponent);

        // Installed after super, so it replaces the UI that the superclass constructor chose from
        // the look and feel.
        this.setUI(new ExpandedBasicSplitPaneUI());

    }


    /**
     * Demo: a 600 by 500 frame with top and bottom text areas in a vertical split, using a 10
     * pixel one-touch divider placed at 100 pixels; closing the window exits the JVM.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame()
        {
            protected void processWindowEvent(WindowEvent e)
            {
                super.processWindowEvent(e);
                if (WindowEvent.WINDOW_CLOSING == e.getID())
                {
                    System.exit(0);
                }
            }
        };

        frame.setTitle("SplitPane Test");
        frame.setSize(new Dimension(600, 500));

        JPanel j1 = new JPanel();
        JPanel j2 = new JPanel();

        JTextArea jt1 = new JTextArea("Top");
        JTextArea jt2 = new JTextArea("Bottom");

        j1.setLayout(new BorderLayout());
        j2.setLayout(new BorderLayout());

        j1.add(jt1, BorderLayout.CENTER);
        j2.add(jt2, BorderLayout.CENTER);

        JSplitPane jSplitPane1 = new ExpandedSplitPane();

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setDividerSize(10);
        jSplitPane1.setOneTouchExpandable(true);
        // LEFT and RIGHT name the top and bottom sides once the orientation is vertical.
        jSplitPane1.add(j1, JSplitPane.LEFT);
        jSplitPane1.add(j2, JSplitPane.RIGHT);

        jSplitPane1.setDividerLocation(100);

        frame.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        frame.validate();
        frame.show();
    }
}
