/*
 * Tree node whose depth and root status come from its parent link and whose leaf status comes from
 * its children list, so both links must be filled in before those queries mean anything.
 */
package app.base.core.common.widget.tree.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点：id/pid 描述父子关系，children/parent 由树工具按 id/pid 建立。
 */
public class OrganizationItem<T> {

    public String id;
    public String pid;
    public String name;
    public String title;
    /** 展开/收起图标，-1 表示无图标 */
    public int icon = -1;
    public boolean checked;
    public boolean expanded;
    public List<OrganizationItem> children = new ArrayList<>();
    public OrganizationItem parent;
    public int pidColumn = -1;
    public int idColumn = -1;
    public T data;

    public OrganizationItem(String id, String pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.title = name;
    }

    public String getName() {
        return name;
    }

    public T getData() {
        return data;
    }

    public OrganizationItem getParent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * Recurses up the parent chain: a root gives 0, its child gives 1 and a grandchild gives 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** 收起时子孙节点一并收起 */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            for (OrganizationItem child : children) {
                child.setExpanded(false);
            }
        }
    }
}
