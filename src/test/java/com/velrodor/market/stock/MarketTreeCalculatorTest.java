/*
 * Lays out a few MarketTreeNode amounts inside a root rectangle with MarketTreeCalculator and
 * checks the result geometrically. The first test checks that the largest comes first, that each
 * block's area equals its share of the root, that blocks stay inside the root, that areas sum to
 * it and that no two overlap. The second test checks that all-zero amounts split the root equally.
 */
package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;

import com.velrodor.market.stock.entity.MarketTreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The money-flow tree map. Every block's area follows its amount, the blocks fill the view
 * without overlapping, and the largest comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTreeCalculatorTest {

    /**
     * Builds a node with only a name and an amount; its rectangle is left for the calculator to
     * fill.
     */
    private static MarketTreeNode node(String name, double amount) {
        MarketTreeNode n = new MarketTreeNode();
        n.name = name;
        n.amount = amount;
        return n;
    }

    @Test
    public void areasFollowAmountsAndTileTheRoot() {
        List<MarketTreeNode> nodes = new ArrayList<>();
        // The amounts are added out of order and sum to 100, so each amount is also its percentage
        // of the root.
        nodes.add(node("c", 10));
        nodes.add(node("a", 50));
        nodes.add(node("b", 30));
        nodes.add(node("d", 10));
        // The root is 400 × 300 = 120000, so "a" (50) should get 60000, "b" 36000, and "c" and "d"
        // 12000 each.
        MarketTreeNode root = new MarketTreeNode(0, 0, 400, 300);
        List<MarketTreeNode> laid = new MarketTreeCalculator(root, nodes).calculate();

        assertEquals("a", laid.get(0).name);
        float total = 0;
        for (MarketTreeNode n : laid) {
            float area = n.width() * n.height();
            total += area;
            assertEquals(400 * 300 * n.amount / 100, area, 1f);
            // Shrinking each block by 0.01 on every side lets blocks that touch the root's edge
            // pass contains despite float error.
            assertTrue(root.contains(new RectF(n.left + 0.01f, n.top + 0.01f, n.right - 0.01f, n.bottom - 0.01f)));
        }
        // Areas summing to the root within 2 also means the blocks leave no gap, given that none
        // overlap.
        assertEquals(400 * 300, total, 2f);
        for (int i = 0; i < laid.size(); i++) {
            for (int j = i + 1; j < laid.size(); j++) {
                // Only the copy of block i is inset, so blocks that share an edge do not count as
                // intersecting and the laid-out node is left unchanged.
                RectF a = new RectF(laid.get(i));
                a.inset(0.01f, 0.01f);
                assertFalse(RectF.intersects(a, laid.get(j)));
            }
        }
    }

    @Test
    public void noAmountsShareTheRootEvenly() {
        List<MarketTreeNode> nodes = new ArrayList<>();
        nodes.add(node("a", 0));
        nodes.add(node("b", 0));
        List<MarketTreeNode> laid = new MarketTreeCalculator(new MarketTreeNode(0, 0, 100, 100), nodes).calculate();
        // Two zero amounts in a 100 × 100 root share 10000 equally, 5000 each.
        assertEquals(5000, laid.get(0).width() * laid.get(0).height(), 1f);
        assertEquals(5000, laid.get(1).width() * laid.get(1).height(), 1f);
    }
}
