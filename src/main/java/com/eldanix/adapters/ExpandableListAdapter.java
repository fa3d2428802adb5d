/*
 * Feeds an expandable list with category headers and their child categories. Group positions index
 * the header list, and each header object is the key to its children in the map. Group rows show
 * the header name, while child rows show the child's name and avatar image. Rows are inflated once
 * and reused when the list passes back an old view.
 */
package com.eldanix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.learnenglishwithtedtalks.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private ArrayList<CategoryItem> listDataheader = new ArrayList<>();
    /**
     * CategoryItem does not override equals or hashCode, so lookups match only the exact header
     * instances stored in the header list.
     */
    private HashMap<CategoryItem, ArrayList<CategoryItem>> listDataChild = new HashMap<>();

    public ExpandableListAdapter(Activity activity, ArrayList<CategoryItem> listDataheader,
                                 HashMap<CategoryItem, ArrayList<CategoryItem>> listDataChild) {
        this.activity = activity;
        // Both collections are the caller's own, not copies, so later changes to them appear only
        // after notifyDataSetChanged.
        this.listDataheader = listDataheader;
        this.listDataChild = listDataChild;

        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return listDataheader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry makes get return null and this call throw, so every header
        // needs a list, even an empty one.
        return listDataChild.get(listDataheader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataheader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataheader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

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
        CategoryItem headerTittle = (CategoryItem) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params on the layout's root view are not
            // applied.
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvGroup);
        tvTitle.setText(headerTittle.name);

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        CategoryItem child = (CategoryItem) getChild(groupPosition, childPosition);

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        ImageView imgThumbnail = (ImageView) convertView.findViewById(R.id.imgThumbnail);
        TextView txtListChild = (TextView) convertView.findViewById(R.id.tvListItem);

        txtListChild.setText(child.name);
        // Children built with the two-argument constructor pass resource id 0 here.
        imgThumbnail.setImageResource(child.avatar);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
