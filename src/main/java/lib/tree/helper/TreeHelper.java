/*
 * Turns a flat id/pid list into depth-first display order and picks which rows show.
 * getSortedNodes links parents to children and lists each root's subtree right after it.
 * filterVisibleNodes keeps the rows whose ancestors are all expanded, using the items' shared
 * parent, children and expanded fields.
 */
package lib.tree.helper;

import java.util.ArrayList;
import java.util.List;

import app.base.core.common.widget.tree.model.OrganizationItem;

/**
 * 树形列表工具：按 id/pid 建立父子关系并排序，过滤出可见节点。
 */
public final class TreeHelper {
    private TreeHelper() {
    }

    /**
     * 建立父子关系，按深度优先排列（节点之后紧跟其子孙）；层级小于 defaultExpandLevel 的节点展开。
     */
    public static List<OrganizationItem> getSortedNodes(List<OrganizationItem> nodes, int defaultExpandLevel) {
        for (OrganizationItem node : nodes) {
            node.parent = null;
        }
        for (OrganizationItem node : nodes) {
            for (OrganizationItem other : nodes) {
                if (other != node && other.pid != null && other.pid.equals(node.id)) {
                    other.parent = node;
                    node.children.add(other);
                }
            }
        }
        List<OrganizationItem> result = new ArrayList<>();
        for (OrganizationItem node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 0);
            }
        }
        return result;
    }

    private static void addNode(List<OrganizationItem> result, OrganizationItem node, int defaultExpandLevel, int level) {
        result.add(node);
        // Levels start at 0 for roots. With defaultExpandLevel 2, roots and their children are
        // expanded and grandchildren keep their flag, since this flag is only ever set here and
        // never cleared.
        if (level < defaultExpandLevel) {
            node.expanded = true;
        }
        for (Object child : node.children) {
            addNode(result, (OrganizationItem) child, defaultExpandLevel, level + 1);
        }
    }

    /** 根节点与所有祖先均展开的节点可见 */
    public static List<OrganizationItem> filterVisibleNodes(List<OrganizationItem> nodes) {
        List<OrganizationItem> result = new ArrayList<>();
        for (OrganizationItem node : nodes) {
            if (isVisible(node)) {
                result.add(node);
            }
        }
        return result;
    }

    private static boolean isVisible(OrganizationItem node) {
        OrganizationItem parent = node.parent;
        // The node's own expanded flag is not checked. With A expanded over B collapsed over C, A
        // and B show and C does not.
        while (parent != null) {
            if (!parent.expanded) {
                return false;
            }
            parent = parent.parent;
        }
        return true;
    }
}
