/*
 * Shows the saved shopping lists in the right-hand panel, with a delete-all button and an
 * empty-state message. Row actions go through HistoryCallbacks. Delete-all goes through a
 * confirmation dialog whose listener keeps only the list being edited. refreshVisibility recounts
 * the history rows and updates the adapter. ShoppingFragment, the menu listener and the delete
 * listeners call it after changing the tables.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.ShoppingHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class ShoppingHistoryFragment extends Fragment implements View.OnClickListener {

    private ImageButton deleteButton;
    private ListView listView;

    private ShoppingHistoryAdapter adapter;

    Context context;
    private TextView emptyTextView;

    /**
     * The activity is set in onAttach so hostActivity still returns it when getActivity() is null.
     */
    private Activity activity;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("ShoppingHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    public final Activity hostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is the application context, set before onViewCreated. The table calls here, in
        // HistoryCallbacks and in DeleteHistoryConfirmListener all use it.
        context = hostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("ShoppingHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.history_listview);

        adapter = new ShoppingHistoryAdapter(hostActivity());
        // HistoryCallbacks gets this fragment so it can reach context, hostActivity and
        // refreshVisibility.
        adapter.setListener(new HistoryCallbacks(this));
        listView.setAdapter(adapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        int histCount = ShoppingHistoryTable.getInstance(context).getRowCount(context);
        // This uses the same count test as refreshVisibility. For example, a table with 1 row
        // hides the list and shows the empty text, while 2 rows show the list.
        listView.setVisibility(histCount > 1 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(histCount > 1 ? View.GONE : View.VISIBLE);

        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns early until onViewCreated has run, since ShoppingFragment can call this first. The
     * newest row is the list being edited, which the adapter does not show, so a count of 1 or
     * less hides the list and delete button and shows the empty text.
     */
    public final void refreshVisibility() {
        if (listView == null || emptyTextView == null) {
            return;
        }

        int count = ShoppingHistoryTable.getInstance(context).getRowCount(context);
        deleteButton.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        listView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 1 ? View.GONE : View.VISIBLE);

        // The adapter is updated even when the list is hidden, so it matches the table the next
        // time it is shown.
        adapter.updateList();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                confirmDeleteAll();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog opens only when the history table has at least one row. With exactly one row,
     * confirming deletes nothing, since that row has the highest id and is kept.
     * HistoryCallbacks.onDeleteAll also calls this, even while the delete button is hidden.
     */
    final void confirmDeleteAll() {
        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        if (historyTable.getRowCount(context) > 0) {
            DialogUtils.showClearConfirm(hostActivity(), new DeleteHistoryConfirmListener(this, historyTable));
        }
    }
}
