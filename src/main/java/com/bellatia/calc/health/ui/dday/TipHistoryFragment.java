/*
 * Right-drawer list of saved tip calculations. Each view creation builds a TipHistoryAdapter,
 * sends its item actions to TipHistoryItemListener, and sets list and empty-text visibility from
 * the table's row count. updateVisibility repeats that check, sets the delete button and reloads
 * the adapter. TipFragment calls it after saving a row, and the delete paths call it after
 * removing rows. The delete button opens a confirmation only when rows exist.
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
import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.TipHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class TipHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "TipHistoryFragment";

    /**
     * Set in onAttach; getHostActivity falls back to getActivity() while this is null.
     */
    private Activity activity;
    /**
     * Application context set in onCreateView; TipHistoryItemListener and ClearHistoryConfirm read
     * it for their table calls.
     */
    Context context;
    private ListView historyListView;
    private TextView emptyView;
    private ImageButton deleteButton;
    private TipHistoryAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        Logger.i(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Public so TipHistoryItemListener can reach the host activity.
     */
    public Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i(TAG, "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new TipHistoryAdapter(getHostActivity());
        adapter.setListener(new TipHistoryItemListener(this));
        historyListView.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        int itemCount = table.getCount(context);
        // With zero rows, the empty text replaces the list.
        historyListView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);

        // This also sets the delete button and loads the adapter's list.
        updateVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public void updateVisibility() {
        // Calls made before onViewCreated has found the views are ignored.
        if (historyListView != null && emptyView != null) {
            TipHistoryTable table = TipHistoryTable.getInstance(context);
            int itemCount = table.getCount(context);
            // The delete button is hidden when there is nothing to clear.
            deleteButton.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
            historyListView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
            adapter.updateList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                showClearConfirm();
                break;
            default:
                break;
        }
    }

    void showClearConfirm() {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        // No dialog appears for an empty table. On confirm, ClearHistoryConfirm deletes every row
        // and calls updateVisibility.
        if (table.getCount(context) > 0) {
            DialogUtils.showClearConfirm(getHostActivity(), new ClearHistoryConfirm(this, table));
        }
    }
}
