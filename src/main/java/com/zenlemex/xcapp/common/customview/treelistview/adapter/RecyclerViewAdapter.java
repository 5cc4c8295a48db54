/*
 * Fills each row of the tree list with a checkbox, a title and an optional icon for one
 * OrganizationItem. TreeRecyclerAdapter picks the node for each position, indents the row and
 * wires expand-on-click, then calls bindItemView here. Ticking the box goes through the inherited
 * setChecked, which updates the tree and refreshes all rows, so this bind runs again and redraws
 * every box from its node's checked flag.
 */
package com.zenlemex.xcapp.common.customview.treelistview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.common.customview.treelistview.treelist.TreeRecyclerAdapter;

import app.base.core.common.widget.tree.model.ItemListener;
import app.base.core.common.widget.tree.model.OrganizationItem;

import java.util.List;

public class RecyclerViewAdapter extends TreeRecyclerAdapter
{

    public ItemListener itemListener;

    /**
     * The context is kept to inflate rows and read colours later; the nodes build the tree.
     */
    protected RecyclerViewAdapter(Context context, List<OrganizationItem> allNodes, int defaultExpandLevel,
        int pidColumn, int idColumn)
    {
        super(context, allNodes, defaultExpandLevel, pidColumn, idColumn);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = View.inflate(context, R.layout.view_item_radio, null);
        return new NodeViewHolder(view);
    }

    @Override
    public void bindItemView(OrganizationItem item, RecyclerView.ViewHolder holder, int position)
    {
        NodeViewHolder nodeHolder = (NodeViewHolder)holder;
        nodeHolder.titleView.setText(item.title);
        // An icon value of -1 marks a node without an icon; INVISIBLE rather than GONE keeps the
        // icon's space, so the title sits in the same place on every row.
        if (item.icon == -1) {
            nodeHolder.iconView.setVisibility(View.INVISIBLE);
        }
        else {
            // Visibility is restored explicitly because holders are recycled: a row that last
            // showed an iconless node would otherwise keep its icon hidden.
            nodeHolder.iconView.setVisibility(View.VISIBLE);
            nodeHolder.iconView.setImageResource(item.icon);
        }
        // Top-level nodes get their own background colour
        if (item.getLevel() == 0) {
            nodeHolder.itemView.setBackgroundColor(context.getColor(R.color.colorPrimary4));
        }
        else {
            nodeHolder.itemView.setBackgroundColor(context.getColor(R.color.white));
        }

        nodeHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked()
                // gives the new state for setChecked to spread through the tree.
                setChecked(item, nodeHolder.checkBox.isChecked());
            }
        });
        if (item.checked) {
            nodeHolder.checkBox.setChecked(true);
        }
        else {
            nodeHolder.checkBox.setChecked(false);
        }

    }

    public static class NodeViewHolder extends RecyclerView.ViewHolder
    {

        public CheckBox checkBox;
        public TextView titleView;
        public ImageView iconView;

        public NodeViewHolder(View view)
        {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            titleView = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
        }
    }

}
