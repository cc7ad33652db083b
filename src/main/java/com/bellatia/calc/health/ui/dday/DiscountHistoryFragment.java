/*
 * Shows the saved discount calculation history as a list, with an empty-state message and a
 * delete-all button, using the same layout and view ids as the calculation history screen. The
 * host activity is kept from onAttach, and onCreateView takes the application context from it for
 * all table queries. onViewCreated binds the views, attaches an adapter whose row actions go
 * through DiscountHistoryAdapterListener, then updateEmptyState re-reads the row count. Clearing
 * all rows passes through a confirm dialog handled by DiscountClearCallback.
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
import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.DiscountHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

// 할인 계산 기록 화면
public final class DiscountHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Stored in onAttach and preferred over getActivity() by getSafeActivity.
     */
    private Activity activity;
    /**
     * Application context, set in onCreateView; package-private because DiscountClearCallback and
     * DiscountHistoryAdapterListener pass it to the table. It is null before onCreateView.
     */
    Context context;

    private ListView historyListView;
    private DiscountHistoryAdapter adapter;
    private TextView emptyTextView;
    private ImageButton deleteButton;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("DiscountHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() when onAttach has not stored an activity; can still be null if
     * neither is set.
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
        Logger.i("DiscountHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        historyListView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new DiscountHistoryAdapter(getSafeActivity());
        adapter.setListener(new DiscountHistoryAdapterListener(this));
        historyListView.setAdapter(adapter);
        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        // Initial visibility from the row count; updateEmptyState below repeats it and also sets
        // the delete button.
        int count = DiscountHistoryTable.getInstance(context).getCount(context);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        updateEmptyState();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Skipped until onViewCreated has bound the views. With a count of 0 the list and delete
     * button are hidden and the empty text shown; any positive count shows the list and button
     * instead. Also called after a row or all rows are deleted.
     */
    public final void updateEmptyState() {
        if (historyListView != null && emptyTextView != null) {
            int count = DiscountHistoryTable.getInstance(context).getCount(context);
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
     * With an empty table no dialog appears, so the confirm callback only runs when rows exist.
     */
    final void confirmClearHistory() {
        DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        if (table.getCount(context) > 0) {
            DialogUtils.showClearConfirm(getSafeActivity(), new DiscountClearCallback(this, table));
        }
    }
}
