package com.eldanix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanix.Observer.ItemPlayListener;
import com.learnenglishwithtedtalks.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SubAdapter extends RecyclerView.Adapter<SubViewHolder> implements Serializable, ItemPlayListener {

    private ArrayList<SubItem> items = new ArrayList<>();
    private Activity activity;

    /**
     * currentPos is the index of the line marked playing; previous holds the index before the last
     * change.
     */
    private int currentPos = 0;
    private int previous = 0;

    public SubAdapter(Activity activity) {
        this.activity = activity;
        notifyDataSetChanged();
    }

    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sub_item, parent, false);
        SubViewHolder viewHolder = new SubViewHolder(view, activity, items);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SubViewHolder holder, int position) {
        holder.setSubItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Clears the current list, if any, then adopts the caller's list itself without copying. Later
     * edits by the caller show here, and the next call empties that list. A null list (a failed
     * fetch) shows as empty. The current line starts again at the first.
     */
    public void addAll(ArrayList<SubItem> l) {
        if (items != null)
            items.clear();
        items = l;
        currentPos = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns null on an empty list.
     */
    public SubItem getCurItem() {
        if (items == null || items.size() == 0)
            return null;

        return items.get(currentPos);
    }

    public SubItem getItemAt(int pos) {
        return items.get(pos);
    }

    /**
     * Ignored on an empty list. The old line is unmarked before the new one is marked, so passing
     * the same index leaves it marked.
     */
    @Override
    public void changeItem(int newPos) {
        if (items == null || items.size() <= 0)
            return;

        items.get(currentPos).playing = false;
        items.get(newPos).playing = true;

        previous = currentPos;

        currentPos = newPos;

        notifyDataSetChanged();
    }
}
