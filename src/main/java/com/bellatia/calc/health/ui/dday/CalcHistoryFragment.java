/*
 * Shows the saved calculation history as a list, with an empty-state message and a delete-all
 * button. The host activity is kept from onAttach so getSafeActivity can return it, and
 * onCreateView takes the application context from it; every later table query uses that context.
 * onViewCreated binds the views and adapter, then updateEmptyState re-reads the row count to
 * switch between list and empty text and refresh the adapter. Deleting all rows goes through a
 * confirm dialog whose callback is given this fragment and the table.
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
import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.CalcHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

// 계산 기록 화면
public final class CalcHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Stored in onAttach and preferred over getActivity() by getSafeActivity.
     */
    private Activity activity;
    /**
     * Application context, assigned in onCreateView and package-private so other classes in this
     * package can read it; it is null before onCreateView, so table calls must come after that.
     */
    Context context;

    private ListView historyListView;
    private CalcHistoryAdapter adapter;
    private TextView emptyTextView;
    private ImageButton deleteButton;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("CalcHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() when onAttach has not stored an activity; the result can still
     * be null if neither is set.
     */
    public final Activity getSafeActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getSafeActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("CalcHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        historyListView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new CalcHistoryAdapter(getSafeActivity());
        adapter.setCallback(new CalcListener(this));
        historyListView.setAdapter(adapter);
        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        // Initial visibility from the row count; updateEmptyState below repeats the check and also
        // sets the delete button.
        int count = CalcHistoryTable.getInstance(context).getCount(context);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        updateEmptyState();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing until onViewCreated has bound the list and empty text, so earlier calls have no
     * effect. With a count of 0 the list and delete button are hidden and the empty text shown;
     * with a count of 3 it is the reverse.
     */
    public final void updateEmptyState() {
        if (historyListView != null && emptyTextView != null) {
            int count = CalcHistoryTable.getInstance(context).getCount(context);
            deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

            adapter.updateList();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button -> confirmClearHistory();
            default -> { }
        }
    }

    /**
     * With an empty table no dialog is shown at all, so a confirm callback only runs when there is
     * something to delete.
     */
    final void confirmClearHistory() {
        CalcHistoryTable table = CalcHistoryTable.getInstance(context);
        if (table.getCount(context) > 0) {
            DialogUtils.showClearConfirm(getSafeActivity(), new CalcDeleteConfirm(this, table));
        }
    }
}
