/*
 * Shows the saved interest-calculation history as a list. When the table has no rows, it shows an
 * empty-state text instead and hides the delete button. onCreateView stores the application
 * context that every table call uses, and onViewCreated then binds the views. refreshVisibility
 * recounts the table and reloads the adapter. It runs at creation and again after
 * DeleteAllCallback clears the table. The delete button starts that clearing through a
 * confirmation dialog, which appears only when rows exist.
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
import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.InterestHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class InterestHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "InterestHistoryFragment";

    /**
     * Package-visible so DeleteAllCallback can hand it to the table. It is null until onCreateView
     * runs.
     */
    Context appContext;
    private Activity hostActivity;

    private ImageButton deleteButton;

    private ListView historyList;
    private InterestHistoryAdapter historyAdapter;
    private TextView emptyText;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i(LOG_TAG, "onAttach");
        hostActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity saved in onAttach, otherwise asks the fragment framework for it.
     */
    public final Activity getHostActivity() {
        return (hostActivity != null) ? hostActivity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i(LOG_TAG, "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new InterestHistoryAdapter(getHostActivity());
        historyAdapter.setCallback(new InterestHistoryListener(this));
        historyList.setAdapter(historyAdapter);

        emptyText = (TextView) view.findViewById(R.id.history_empty_textview);

        // refreshVisibility below repeats these settings, also sets the delete button, and reloads
        // the adapter.
        int cnt = InterestHistoryTable.getInstance(appContext).getCount(appContext);
        historyList.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(cnt <= 0 ? View.VISIBLE : View.GONE);

        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    final public void refreshVisibility() {
        // Returns early when called before onViewCreated has bound the views; deleteButton and
        // historyAdapter are bound in that same pass.
        if (historyList == null || emptyText == null)
            return;

        int cnt = InterestHistoryTable.getInstance(appContext).getCount(appContext);
        deleteButton.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(cnt <= 0 ? View.VISIBLE : View.GONE);
        historyAdapter.updateList();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmClearHistory();
                break;

            default:
                break;
        }
    }

    final void confirmClearHistory() {
        InterestHistoryTable table = InterestHistoryTable.getInstance(appContext);
        // No dialog opens for an empty table; the delete button is already hidden in that case.
        if (table.getCount(appContext) > 0) {
            DialogUtils.showClearConfirm(getHostActivity(),
                    new DeleteAllCallback(this, table));
        }
    }

}
