/*
 * Shows a tree of OrganizationItem nodes as a flat, indented list. allNodes holds every node in
 * the order TreeHelper returns. visibleNodes is derived from it whenever the data or an expanded
 * flag changes, and adapter positions index into visibleNodes. setData and insertNodes clear old
 * child links and copy pidColumn and idColumn onto each node before rebuilding; setChecked pushes
 * a checkbox state down the subtree and up through the parents, then refreshes.
 */
package com.zenlemex.xcapp.common.customview.treelistview.treelist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import lib.tree.helper.TreeHelper;

import app.base.core.common.widget.tree.model.NodeClickListener;
import app.base.core.common.widget.tree.model.OrganizationItem;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public Context context;
    public NodeClickListener clickListener;
    public int defaultExpandLevel = 0;
    public int pidColumn = -1;
    public int idColumn = -1;

    /**
     * visibleNodes is what getItemCount and onBindViewHolder read, so it must be recomputed
     * whenever allNodes changes.
     */
    public List<OrganizationItem> allNodes = new ArrayList<>();
    public List<OrganizationItem> visibleNodes = new ArrayList<>();

    public TreeRecyclerAdapter(Context context, List<OrganizationItem> allNodes, int defaultExpandLevel,
        int pidColumn, int idColumn)
    {
        this.context = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.pidColumn = pidColumn;
        this.idColumn = idColumn;
        // Runs last because setData copies pidColumn and idColumn onto every node and passes
        // defaultExpandLevel to TreeHelper; called earlier it would see the defaults of -1 and 0.
        setData(allNodes);
    }

    public void setClickListener(NodeClickListener listener)
    {
        this.clickListener = listener;
    }

    public <T> void setCheckedRecursive(OrganizationItem<T> node, boolean checked)
    {
        // Sets checked on node and every descendant, depth first; checking a node with two
        // children of three children each sets all nine nodes.
        if (!node.isLeaf()) {
            node.checked = checked;
            for (OrganizationItem child : node.children) {
                setCheckedRecursive(child, checked);
            }
        }
        else {
            node.checked = checked;
        }
    }

    // A node is only unchecked when none of its children is still checked
    public final void updateParentChecked(OrganizationItem node, boolean checked)
    {
        OrganizationItem parent;
        // Checking climbs to the root unconditionally. Unchecking climbs too, but each ancestor
        // tests its own children first: with parent P over checked A and B, clearing B leaves P
        // checked because A still is, and P's parent then stays checked as well.
        if (checked) {
            node.checked = checked;
            parent = node.parent;
            if (parent != null) {
                updateParentChecked(parent, checked);
            }
        }
        else {
            List<OrganizationItem> childrenNodes = node.children;
            boolean anyChildChecked = false;
            for (OrganizationItem child : childrenNodes) {
                if (child.checked) {
                    anyChildChecked = true;
                }
            }
            if (!anyChildChecked) {
                node.checked = checked;
            }
            parent = node.parent;
            if (parent != null) {
                updateParentChecked(parent, checked);
            }
        }
    }

    public abstract void bindItemView(OrganizationItem item, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount()
    {
        return visibleNodes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        final int pos = position;
        final OrganizationItem item = visibleNodes.get(pos);
        // Indent is 50 pixels per level: a level 2 node gets 100 px on the left, and the other
        // three sides are forced to 0.
        holder.itemView.setPadding(item.getLevel() * 50, 0, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleExpand(pos);
                if (clickListener != null) {
                    // pos was fixed at bind time, and fillBean receives whatever node sits at pos
                    // in visibleNodes after toggleExpand has rebuilt that list.
                    clickListener.fillBean(visibleNodes.get(pos), pos);
                }
            }
        });
        bindItemView(item, holder, position);
    }

    public void setData(List<OrganizationItem> nodes)
    {
        // nodes must not be null. Old child links are cleared, and the column indexes copied to
        // each node, before the tree is rebuilt.
        for (OrganizationItem node : nodes) {
            node.children.clear();
            node.pidColumn = pidColumn;
            node.idColumn = idColumn;
        }
        allNodes = TreeHelper.getSortedNodes(nodes, defaultExpandLevel);
        visibleNodes = TreeHelper.filterVisibleNodes(allNodes);
    }

    public void toggleExpand(int pos)
    {
        OrganizationItem item = visibleNodes.get(pos);
        if (item == null) {
            return;
        }
        if (item.isLeaf()) {
            return;
        }
        item.setExpanded(!item.expanded);
        visibleNodes = TreeHelper.filterVisibleNodes(allNodes);
        notifyDataSetChanged();
    }

    public void setChecked(OrganizationItem node, boolean checked)
    {
        node.checked = checked;
        // setCheckedRecursive sets node again along with its subtree; the upward pass starts at
        // the parent, since the node's own flag is already settled.
        setCheckedRecursive(node, checked);
        if (node.parent != null) {
            updateParentChecked(node.parent, checked);
        }
        notifyDataSetChanged();
    }

    // Replaces all nodes of the tree with the given ones
    public void addRootNodes(List<OrganizationItem> allNodes, int defaultExpandLevel)
    {
        this.allNodes.clear();
        insertNodes(-1, allNodes, defaultExpandLevel);
    }

    // Inserts nodes at the given index of the tree list, or appends them when the index is -1
    public void insertNodes(int index, List<OrganizationItem> allNodes, int defaultExpandLevel)
    {
        this.defaultExpandLevel = defaultExpandLevel;
        for (int i = 0; i < allNodes.size(); i++) {
            OrganizationItem node = allNodes.get(i);
            node.children.clear();
            node.pidColumn = pidColumn;
            node.idColumn = idColumn;
        }
        for (int i = 0; i < this.allNodes.size(); i++) {
            OrganizationItem node = this.allNodes.get(i);
            // Existing nodes lose their child links too, so the rebuild over the merged list
            // starts from empty child lists, as setData does.
            node.children.clear();
        }
        if (index != -1) {
            this.allNodes.addAll(index, allNodes);
        }
        else {
            this.allNodes.addAll(allNodes);
        }
        this.allNodes = TreeHelper.getSortedNodes(this.allNodes, this.defaultExpandLevel);
        this.visibleNodes = TreeHelper.filterVisibleNodes(this.allNodes);
        notifyDataSetChanged();
    }

}
