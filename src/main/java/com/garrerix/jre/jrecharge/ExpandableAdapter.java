/*
 * Adapts a list of header strings, plus a map from each header to its child strings, for an
 * expandable list view. Each header is drawn with list_group and each child with list_item. Groups
 * are found by position in the header list and children by using the header text as the map key,
 * so the two collections must agree.
 */
package com.garrerix.jre.jrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List<String> listheaderdata;

    /**
     * Every header in listheaderdata needs an entry here; a missing key makes get return null, and
     * both the child count and the child lookup then throw.
     */
    private HashMap<String,List<String>> listHashMap;

    public ExpandableAdapter(Context context, List<String> listheaderdata, HashMap<String, List<String>> listHashMap) {
        this.context=context;
        this.listheaderdata=listheaderdata;
        this.listHashMap =listHashMap;
    }

    @Override
    public int getGroupCount() {
        return listheaderdata.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a header mapped to a one-element list reports one child for its group.
        return listHashMap.get(listheaderdata.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listheaderdata.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listHashMap.get(listheaderdata.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are positions within their own group, so they repeat across groups, and
     * hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle =(String) getGroup(groupPosition);
        // A recycled row is reused as it is and only a new row is inflated, without a parent; both
        // paths then set the row's text.
        if(convertView == null)
        {
            LayoutInflater inflater =(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView =inflater.inflate(R.layout.list_group,null);
        }
        TextView lbllistheader =convertView.findViewById(R.id.HeaderExpand);
        // Passing null sets the default typeface on the header text.
        lbllistheader.setTypeface(null);
        lbllistheader.setText(headerTitle);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String chiltest =(String)getChild(groupPosition,childPosition);
        if(convertView == null){
            LayoutInflater inflater =(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView =inflater.inflate(R.layout.list_item,null);
        }
        TextView txtlistchild =convertView.findViewById(R.id.lbllistitem);
        txtlistchild.setText(chiltest);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false for every child, so the list does not treat answer rows as selectable
        // items.
        return false;
    }
}
