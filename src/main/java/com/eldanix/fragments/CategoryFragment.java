/*
 * Shows a fixed category menu in an ExpandableListView and opens VideoListActivity for the
 * category the user taps. newInstance stores a category string in the fragment arguments, and
 * onCreate reads it back into a field. onCreateView builds one header group whose children are
 * CategoryItems, each holding a display name, a playlist identifier string and a drawable. It
 * wraps them in ExpandableListAdapter and expands the groups. A child click finds the item through
 * the header list and the child map, then passes the CategoryItem itself as the intent extra.
 */
package com.eldanix.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.eldanix.YTUtils.Constants;
import com.eldanix.adapters.CategoryItem;
import com.eldanix.adapters.ExpandableListAdapter;
import com.eldanix.withtedtalks.VideoListActivity;
import com.learnenglishwithtedtalks.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link com.eldanix.fragments.CategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragment extends Fragment {
    /**
     * Key for the category string in the arguments Bundle, used by both newInstance and onCreate.
     */
    private static final String CATEGORY = "category";
    ArrayList<CategoryItem> listDataHeader;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Keyed by the header object; the click handler looks children up with the same instance it
     * takes from listDataHeader, so the lookup works even under identity equality.
     */
    HashMap<CategoryItem, ArrayList<CategoryItem>> listDataChild;

    private String category;

    private OnFragmentInteractionListener mListener;

    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CategoryFragment.
     */
    public static CategoryFragment newInstance(String category) {
        // Passing data through setArguments rather than a constructor lets the framework rebuild
        // the fragment with the empty constructor and still restore the category.
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the empty constructor directly;
        // category then stays null.
        if (getArguments() != null) {
            category = getArguments().getString(CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View root = inflater.inflate(R.layout.fragment_category, container, false);
        expListView = (ExpandableListView) root.findViewById(R.id.expandableListView);

        // Both collections are rebuilt on each onCreateView, so a recreated view gets fresh data
        // rather than duplicated entries.
        listDataHeader = new ArrayList<CategoryItem>();
        listDataChild = new HashMap<CategoryItem, ArrayList<CategoryItem>>();

        CategoryItem categoryItemHeader = new CategoryItem("Learn English with TED Talks","");
        listDataHeader.add(categoryItemHeader);

        // Insertion order is display order: childPosition 0 is the first item added, 1 the second,
        // and so on.
        ArrayList<CategoryItem> listItem = new ArrayList<CategoryItem>();
        listItem.add(new CategoryItem("MOST-WATCHED","PL70DEC2B0568B5469", R.drawable.most_watched));
        listItem.add(new CategoryItem("LEADERS","PLOGi5-fAu8bHnnG6iuIUMOuZRaBKEal7O", R.drawable.leaders));
        listItem.add(new CategoryItem("BUSINESS","PLOGi5-fAu8bFvyS3XtmQb2B-Mg4N_Eq4U", R.drawable.business));
        listItem.add(new CategoryItem("ENTERTAINMENT","PLOGi5-fAu8bF-l0CUyOVDLiQLRqQKtgAO", R.drawable.entertainment));
        listItem.add(new CategoryItem("ANIMALS","PLOGi5-fAu8bErrP026Qr_JYRtfjU1BsrV", R.drawable.animals));
        listItem.add(new CategoryItem("NATURE","PLOGi5-fAu8bEFGhGHSHwxXZJia0mfNs5d", R.drawable.nature));
        listItem.add(new CategoryItem("FEMINISM","PLOGi5-fAu8bE-aLWVPo-bdb5DPats-yJx", R.drawable.feminism));
        listItem.add(new CategoryItem("ARCHITECTURE","PLOGi5-fAu8bG4Z3fF1SYs4GAQqKZ8YtSq", R.drawable.architecture));
        listItem.add(new CategoryItem("BEAUTY","PLOGi5-fAu8bH5JlVdb53qvI9gNy_TRrqu", R.drawable.beauty));
        listItem.add(new CategoryItem("SPORTS","PLOGi5-fAu8bH4FYJb-Ki6UHJHq-5BIYjn", R.drawable.sports));
        listItem.add(new CategoryItem("MEMORY","PLOGi5-fAu8bGhN49NMZF0C_3HPCREDHx_", R.drawable.memory));
        listItem.add(new CategoryItem("CREATIVITY","PLOGi5-fAu8bF6_adsutW6XmV7zvKr069X", R.drawable.creativity));
        listItem.add(new CategoryItem("WORDS, WORDS","PLOGi5-fAu8bFJgn8sNqlTKanV5bcKef9M", R.drawable.words));
        listItem.add(new CategoryItem("HEALTH & MEDICINE","PLOGi5-fAu8bFF_1epTOce0bDA5ohXQlgb", R.drawable.health));
        listItem.add(new CategoryItem("MENTAL HEALTH","PLOGi5-fAu8bGfHYWFOpfTY3tgakV8D-HZ", R.drawable.mental_health));
        listItem.add(new CategoryItem("ART AND DESIGN","PLOGi5-fAu8bEQyP33YklrJr4TUPDShX1F", R.drawable.art));
        listItem.add(new CategoryItem("RELATIONSHIPS","PLOGi5-fAu8bEVn7zze5fdeP9CIYh9gLEK", R.drawable.relationships));
        listItem.add(new CategoryItem("ADVENTURE & TRAVEL","PLOGi5-fAu8bG32cFJKacGk8YkzkcMHCyO", R.drawable.adventure));
        listItem.add(new CategoryItem("SOCIAL ISSUES","PLOGi5-fAu8bG_caX44GHP_MRS2K9xRNN5", R.drawable.social_issues));
        listItem.add(new CategoryItem("GLOBAL ISSUES","PLOGi5-fAu8bGYH1AO4F7W5wcbZXtR1eAN", R.drawable.global_issues));

        // All children hang under the single header, so the adapter reports one group.
        listDataChild.put(categoryItemHeader, listItem);


        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

        listAdapter.notifyDataSetChanged();


        expListView.setAdapter(listAdapter);

        // With one header this loop runs once and opens group 0, so the categories show without a
        // tap on the header.
        for(int i=0; i < listAdapter.getGroupCount(); i++) {

            expListView.expandGroup(i);

        }
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Example: tapping the third category gives groupPosition 0 and childPosition 2,
                // which picks the third item added to listItem.
                CategoryItem categoryItem = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                Intent i = new Intent(getActivity(), VideoListActivity.class);
                // The whole CategoryItem goes in as the extra, so CategoryItem must be a type
                // Intent.putExtra can carry.
                i.putExtra(Constants.BUNDLE, categoryItem);
                getActivity().startActivity(i);
                // Returning false reports the click as not consumed, leaving the list's default
                // click handling to run as well.
                return false;
            }
        });

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach drops the reference so the fragment holds nothing from
        // its former host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
