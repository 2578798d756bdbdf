/*
 * A node in the tip tree. findNode searches depth-first from this node, and isActive is true while
 * this node or any descendant is enabled, so a parent keeps showing its tip while a child does.
 */
package tips.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TipNode {

    public String nodeId;
    public String parentId;
    public boolean enabled;
    public int number;
    public List<TipNode> children = new ArrayList<>();

    public void addChild(TipNode node) {
        children.add(node);
    }

    /**
     * Pre-order search in which the first match wins; TextUtils.equals treats two nulls as equal,
     * so a null id matches a node whose own nodeId is null.
     */
    public TipNode findNode(String nodeId) {
        if (TextUtils.equals(this.nodeId, nodeId)) {
            return this;
        }
        for (TipNode child : children) {
            if (child == null) continue;
            TipNode node = child.findNode(nodeId);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * For example, if "01" is disabled and its child "0101" is enabled, "01" still reports true.
     */
    public boolean isActive() {
        if (enabled) { // 自己是激活的，直接返回
            return true;
        }
        for (TipNode child : children) {
            if (child == null) continue;
            if (child.isActive()) {
                return true;// 父节点自己不处于激活状态，但存在激活的子节点
            }
        }
        return false;
    }
}
