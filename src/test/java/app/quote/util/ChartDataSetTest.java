package app.quote.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The visible window of the K-line: it follows the newest bars, zooms around its right edge,
 * drags by whole bars and stays inside the data.
 */
public class ChartDataSetTest {
    private int start = -1, end = -1;
    private float scale;

    private ChartDataSet window() {
        ChartDataSet set = new ChartDataSet();
        set.setListener(new ChartDataSet.ControllerListener() {
            @Override
            public void onScaleChanged(int s, int e, float r) {
                start = s;
                end = e;
                scale = r;
            }
        });
        return set;
    }

    @Test
    public void newDataKeepsTheNewestBarsInView() {
        ChartDataSet set = window();
        set.setDataCount(100);
        assertEquals(40, start);
        assertEquals(100, end);
        assertEquals(1f, scale, 0f);
        assertTrue(set.isAtEnd());
        set.setDataCount(120);
        assertEquals(60, set.getStartIndex());
        assertEquals(120, set.getEndIndex());
    }

    @Test
    public void zoomKeepsTheRightEdgeAndScalesTheBars() {
        ChartDataSet set = window();
        set.setDataCount(100);
        set.setDisplayCount(30);
        assertEquals(70, start);
        assertEquals(100, end);
        assertEquals(2f, scale, 0f);
        // Fewer bars than the window: all of them, from 0.
        set.setDataCount(20);
        set.setDisplayCount(120);
        assertEquals(0, start);
        assertEquals(20, end);
        assertEquals(0.5f, scale, 0f);
    }

    @Test
    public void dragMovesByWholeBarsAndStopsAtTheStart() {
        ChartDataSet set = window();
        set.setDataCount(100);
        set.startDrag();
        // 60 bars on 600 px: 10 px a bar; 25 px back moves 2 bars, the 5 px left over is kept.
        set.scrollBy(-25, 600);
        assertEquals(38, start);
        set.scrollBy(-5, 600);
        assertEquals(37, start);
        assertFalse(set.isAtEnd());
        set.scrollBy(-10000, 600);
        assertEquals(0, start);
        assertTrue(set.isAtStart());
        assertEquals(30, set.getIndexAt(600, 300));
    }

    @Test
    public void leftAndRightStepTheWindowByOneBar() {
        ChartDataSet set = window();
        set.setDataCount(60);
        set.setDisplayCount(30);
        set.moveToIndex(-1);
        assertEquals(29, start);
        assertEquals(59, end);
        set.moveToIndex(1);
        assertEquals(30, start);
        assertEquals(60, end);
    }
}
