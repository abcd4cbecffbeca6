/*
 * A JPanel for a scroll pane that scrolls in steps snapped to a grid of maxUnitIncrement pixels
 * and never stretches to the viewport's size, so the viewport scrolls it instead.
 */
package bravera;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollableJPanel extends JPanel implements Scrollable {

    /**
     * The tick spacing in pixels. The default 1 makes every pixel a tick, and a value of 0 would
     * make the divisions below throw ArithmeticException.
     */
    private int maxUnitIncrement = 1;

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation,
                                          int direction) {
        // Get the current position.
        int currentPosition = 0;
        if (orientation == SwingConstants.HORIZONTAL) {
            currentPosition = visibleRect.x;
        } else {
            currentPosition = visibleRect.y;
        }

        // Return the number of pixels between currentPosition
        // and the nearest tick mark in the indicated direction.
        if (direction < 0) {
            // Scrolling back moves to the previous tick. With a spacing of 10 and a position of
            // 23, this gives 3. At 20 it gives 0, so a full 10 is returned instead.
            int newPosition = currentPosition -
                             (currentPosition / maxUnitIncrement)
                              * maxUnitIncrement;
            return (newPosition == 0) ? maxUnitIncrement : newPosition;
        } else {
            // Scrolling forward moves to the next tick. With a spacing of 10 and a position of 23,
            // this is (2 + 1) * 10 - 23 = 7.
            return ((currentPosition / maxUnitIncrement) + 1)
                    * maxUnitIncrement
                    - currentPosition;
        }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation,
                                           int direction) {
        if (orientation == SwingConstants.HORIZONTAL) {
            // A block step is one visible extent less one unit, so one unit of the old view stays
            // visible.
            return visibleRect.width - maxUnitIncrement;
        } else {
            return visibleRect.height - maxUnitIncrement;
        }
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public void setMaxUnitIncrement(int pixels) {
        maxUnitIncrement = pixels;
    }
}
