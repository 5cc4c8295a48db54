/*
 * Shows the offline map provinces as an expandable list with one group per province and one child
 * row per city. Groups from index 3 onward get an extra first child for the whole province, which
 * getCicy builds from the province's own fields. hasProvinceRow sets that offset, and
 * getChildrenCount and getChildView must both apply it. Child rows come from AmapOfflineChild with
 * the shared download manager and are reused through a ViewHolder tag. The adapter also records
 * expand and collapse in expandedStates, and getGroupView reads those flags to choose the arrow
 * icon.
 */
package com.evrorel.map.offline.amap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.evrorel.R;

import java.util.HashMap;
import java.util.List;

/**
 * 高德地图离线资源列表适配器
 */
public class AmapOfflineListAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    public List<OfflineMapProvince> provinces = null;
    /**
     * Holds one flag per province and is sized once from the list given to the constructor. Group
     * positions index it directly.
     */
    public boolean[] expandedStates;
    public AmapDownloadManager downloadManager;
    public Context context;

    public AmapOfflineListAdapter(List<OfflineMapProvince> list,
                                  AmapDownloadManager downloadManager, Context context) {
        this.provinces = list;
        this.downloadManager = downloadManager;
        this.context = context;
        expandedStates = new boolean[list.size()];
    }

    // Groups after the first three get an extra leading row for the whole province
    private boolean hasProvinceRow(int groupPosition) {
        return groupPosition > 2;
    }

    /**
     * Gives the shift used for children. In group 3, child 0 is the province and child 1 is city
     * index 0. In group 2, child 0 is already city index 0.
     */
    private boolean isProvinceRow(int groupPosition, int childPosition) {
        return hasProvinceRow(groupPosition) && childPosition == 0;
    }

    public AmapOfflineListAdapter(List<OfflineMapProvince> list,
                                  HashMap<Object, List<OfflineMapCity>> maps, AmapDownloadManager downloadManager, Context context) {

        this.provinces = list;
        this.downloadManager = downloadManager;
        this.context = context;
        expandedStates = new boolean[list.size()];
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Child ids are their positions within the group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A recycled convertView already holds its ViewHolder in the tag, so only a fresh view builds
     * an AmapOfflineChild.
     */
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            AmapOfflineChild child = new AmapOfflineChild(context, downloadManager);
            convertView = child.getOffLineChildView();
            holder.mOfflineChild = child;
            convertView.setTag(holder);
        }
        // Reset on every bind, because a recycled view may last have shown a province row.
        holder.mOfflineChild.setProvince(false);
        OfflineMapCity city;
        if (hasProvinceRow(groupPosition)) {
            if (isProvinceRow(groupPosition, childPosition)) {
                // The province row is a synthetic city built on every bind, so it carries the
                // province's current state and progress.
                city = getCicy(provinces.get(groupPosition));
                holder.mOfflineChild.setProvince(true);
            } else {
                // Shifted by one because child 0 is the province row.
                city = provinces.get(groupPosition).getCityList().get(childPosition - 1);
            }
        } else {
            city = provinces.get(groupPosition).getCityList()
                    .get(childPosition);
        }
        holder.mOfflineChild.setOffLineCity(city);
        return convertView;
    }

    /**
     * For example, group 4 with 10 cities reports 11 children, and group 1 with 10 cities reports
     * 10.
     */
    public int getChildrenCount(int groupPosition) {
        // Must match the offset in getChildView.
        return hasProvinceRow(groupPosition) ?
                provinces.get(groupPosition).getCityList().size() + 1
                : provinces.get(groupPosition).getCityList().size();
    }

    /**
     * Copies the province's name, size, completion code, state and URL into a new OfflineMapCity,
     * so the child view can show the whole province like any city.
     */
    public OfflineMapCity getCicy(OfflineMapProvince province) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(province.getProvinceName());
        city.setSize(province.getSize());
        city.setCompleteCode(province.getcompleteCode());
        city.setState(province.getState());
        city.setUrl(province.getUrl());

        return city;
    }

    public Object getGroup(int groupPosition) {
        return provinces.get(groupPosition).getProvinceName();
    }

    public int getGroupCount() {
        return provinces.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The arrow follows expandedStates, not the isExpanded argument. The icon therefore only
     * changes once this adapter is registered as the list's expand and collapse listener.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = RelativeLayout.inflate(context, R.layout.amap_offlinemap_group, null);
        }
        TextView textLable = convertView.findViewById(R.id.group_text);
        ImageView imageView = convertView.findViewById(R.id.group_image);
        textLable.setText(provinces.get(groupPosition).getProvinceName());

        if (expandedStates[groupPosition]) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.commom_arrow_down_grey));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.commom_arrow_right_grey));
        }
        return convertView;
    }


    public boolean hasStableIds() {
        return true;
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps expandedStates in step with the list so the next getGroupView shows the right arrow.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {
        expandedStates[groupPosition] = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        expandedStates[groupPosition] = true;
    }

    /**
     * Caches the child-row helper on each recycled child view.
     */
    public final class ViewHolder {
        public AmapOfflineChild mOfflineChild;
    }
}
