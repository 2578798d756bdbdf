/*
 * Computes rectangles for the nodes in place. Each node's amount becomes an area share of the
 * root, the nodes are sorted, and rows are then cut from the remaining container one after
 * another. For each row it grows the run of nodes while the worst side ratio improves, lays that
 * run along the container's shorter side and shrinks the container by the row's thickness. The
 * shared cursor startIndex ties the helpers to the current row.
 */
package com.velrodor.market.stock;

import com.velrodor.market.stock.entity.MarketTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 行情树形图布局: lays the nodes out inside the root as rows of rectangles (squarified), each
 * node's area in proportion to its amount, each row chosen so that its rectangles stay close to
 * square.
 */
public class MarketTreeCalculator {
    private final MarketTreeNode root;
    private final List<MarketTreeNode> nodes = new ArrayList<>();
    /**
     * First node not yet placed; sumArea, worstRatio and layoutRow read from it, and layoutRow
     * advances it.
     */
    private int startIndex = 0;

    public MarketTreeCalculator(MarketTreeNode root, List<MarketTreeNode> nodes) {
        this.root = root;
        if (nodes != null) {
            // The list is copied but the node objects are not, so calculate changes the caller's
            // nodes.
            this.nodes.addAll(nodes);
        }
    }

    /**
     * Returns the nodes, largest first, each set to its rectangle in the root's coordinates.
     */
    public List<MarketTreeNode> calculate() {
        if (root == null || nodes.isEmpty()) {
            return nodes;
        }
        double total = 0;
        for (MarketTreeNode node : nodes) {
            // Negative amounts count as zero.
            total += Math.max(node.amount, 0);
        }
        float area = root.width() * root.height();
        for (MarketTreeNode node : nodes) {
            // With no amounts at all every node gets the same share.
            node.sortValue = total > 0 ? (float) (area * Math.max(node.amount, 0) / total) : area / nodes.size();
        }
        Collections.sort(nodes);
        MarketTreeNode container = new MarketTreeNode(root.left, root.top, root.right, root.bottom);
        while (startIndex < nodes.size()) {
            // The row runs along the shorter side: a container 40 wide and 50 high gets a row
            // across its width at the top.
            boolean horizontal = container.width() < container.height();
            int bestLength = 1;
            float bestRatio = Float.MAX_VALUE;
            for (int n = 1; n <= nodes.size() - startIndex; n++) {
                float ratio = worstRatio(container, n, horizontal);
                // Stops at the first n whose worst ratio grows: a 100x50 root with areas 3000 and
                // 2000 gives ratio 1.2 for one node and about 3.3 for two, so the first row holds
                // only the 3000.
                if (n == 1 || ratio < bestRatio) {
                    bestRatio = ratio;
                    bestLength = n;
                } else {
                    break;
                }
            }
            layoutRow(container, bestLength, horizontal);
        }
        return nodes;
    }

    private float sumArea(int length) {
        float sum = 0;
        for (int i = startIndex; i < startIndex + length; i++) {
            sum += nodes.get(i).sortValue;
        }
        return sum;
    }

    private float worstRatio(MarketTreeNode container, int length, boolean horizontal) {
        float side = horizontal ? container.width() : container.height();
        float thickness = sumArea(length) / side;
        float worst = 0;
        for (int i = startIndex; i < startIndex + length; i++) {
            float along = nodes.get(i).sortValue / thickness;
            // Larger side over smaller, so 1 means a square.
            float ratio = along < thickness ? thickness / along : along / thickness;
            worst = Math.max(worst, ratio);
        }
        return worst;
    }

    private void layoutRow(MarketTreeNode container, int length, boolean horizontal) {
        float side = horizontal ? container.width() : container.height();
        // Guards zero sizes, so an empty container or row places nodes with zero size instead of
        // dividing by zero.
        float thickness = side > 0 ? sumArea(length) / side : 0;
        float pos = horizontal ? container.left : container.top;
        for (int i = startIndex; i < startIndex + length; i++) {
            MarketTreeNode node = nodes.get(i);
            float along = thickness > 0 ? node.sortValue / thickness : 0;
            if (horizontal) {
                node.set(pos, container.top, pos + along, container.top + thickness);
            } else {
                node.set(container.left, pos, container.left + thickness, pos + along);
            }
            pos += along;
        }
        startIndex += length;
        // The row's thickness is cut from the container: the 3000 node of the 100x50 root becomes
        // a column 60 wide, leaving 40x50 where the 2000 node fills x 60 to 100.
        if (horizontal) {
            container.top += thickness;
        } else {
            container.left += thickness;
        }
    }
}
