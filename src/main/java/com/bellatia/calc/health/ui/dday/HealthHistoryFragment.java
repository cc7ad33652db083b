/*
 * Lists saved health history and lets the user clear it. onAttach keeps the host activity,
 * onCreateView stores its application context and inflates the shared history layout, and
 * onViewCreated binds the delete button, list, adapter and empty message, then calls
 * updateEmptyState. updateEmptyState recounts the rows in HealthHistoryTable and shows the list
 * and delete button only when the count is above zero, showing the empty message otherwise; it
 * then asks the adapter to update. Single-row deletes from HealthHistoryListener call
 * updateEmptyState directly, while the delete button and that listener's delete-all both go
 * through confirmClear.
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
import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.HealthHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class HealthHistoryFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    Context context;
    private ListView listView;
    private ImageButton deleteButton;
    private TextView emptyView;
    private HealthHistoryAdapter adapter;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("HealthHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Uses the activity saved in onAttach and falls back to getActivity() while that field is
     * still null.
     */
    public final Activity getHostActivity() {
        return this.activity != null ? this.activity : this.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before onViewCreated, which reads the table through this application
        // context; HealthHistoryListener reuses the same context.
        this.context = this.getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("HealthHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new HealthHistoryAdapter(this.getHostActivity());
        adapter.setListener(new HealthHistoryListener(this));
        listView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
        // These are the same count checks that updateEmptyState repeats next, and that method also
        // sets the delete button.
        int count = HealthHistoryTable.getInstance(context).getCount(context);
        listView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        updateEmptyState();
        super.onViewCreated(view, savedInstanceState);
    }

    public final void updateEmptyState() {
        // Returns early for calls made before onViewCreated has bound the views.
        if (listView == null || emptyView == null) {
            return;
        }
        int count = HealthHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        adapter.updateList();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                this.confirmClear();
                break;
            default:
                break;
        }
    }

    final void confirmClear() {
        HealthHistoryTable dbTable = HealthHistoryTable.getInstance(this.context);
        // An empty table opens no dialog; otherwise the dialog's callback receives this fragment
        // and the table.
        if (dbTable.getCount(this.context) > 0)
            DialogUtils.showClearConfirm(this.getHostActivity(), new HistoryDeleteListener(this, dbTable));
    }
}
