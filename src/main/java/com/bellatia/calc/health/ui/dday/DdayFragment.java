/*
 * Hosts the D-day list screen inside MainActivity and wires it to an editor in the right drawer.
 * On each view creation it installs a drawer listener and a fresh editor, fades the add hint in or
 * out by row count, binds the list adapter and hooks up the title, menu and new buttons. The
 * package's listener classes read its package fields to refresh the screen after edits and
 * deletions. Showing the hint locks the right drawer and hiding it unlocks it, so the hint also
 * gates the drawer.
 */
package com.bellatia.calc.health.ui.dday;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.DdayListAdapter;

public final class DdayFragment extends Fragment implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "DdayFragment";

    /**
     * Set in onAttach; getHostActivity prefers it and falls back to getActivity() only while it is
     * null.
     */
    Activity activity;
    /**
     * Application context set in onCreateView; the DdayTable lookups here and in the listener
     * classes depend on it, so they need onCreateView to have run first.
     */
    Context context;

    /**
     * Replaced by a new editor on every onViewCreated; the listener classes dereference it, and
     * only DdayDrawerListener checks it for null.
     */
    DdayEditFragment editFragment;

    private TextView addHintView;
    private ListView listView;
    DdayListAdapter adapter;

    /**
     * Requested with code 0, which onRequestPermissionsResult matches on.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public final void onAttach(Activity activity) {
        Logger.i(TAG, "onAttach");

        this.activity = activity;

        super.onAttach(activity);
    }

    public final Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_dday, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        Logger.i(TAG, "onViewCreated");

        ((MainActivity) getHostActivity()).setDrawerListener(new DdayDrawerListener(this));

        // A new editor replaces the right fragment on each view creation. The drawer listener is
        // set first, so it can see editFragment as null.
        editFragment = new DdayEditFragment();
        ((MainActivity)getHostActivity()).setRightFragment(editFragment);
        editFragment.setListener(new DdayRefreshListener(this));

        addHintView = (TextView) rootView.findViewById(R.id.add_hint_textview);
        // With 3 rows the hint is hidden at once (duration 0) and the drawer unlocked; with 0 rows
        // it fades in over 500 ms and the drawer is locked.
        if (DdayTable.getInstance(context).count(context) > 0) {
            hideAddHintView(0);
        } else {
            showAddHintView();
        }

        listView = (ListView) rootView.findViewById(R.id.dday_listview);
        listView.setOnScrollListener(new DdayScrollListener(this));

        adapter = new DdayListAdapter(getHostActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new DdayItemCallback(this));

        rootView.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        rootView.findViewById(R.id.title_textview).setOnClickListener(this);
        rootView.findViewById(R.id.new_button).setOnClickListener(this);

        // 권한이 있는지 체크합니다.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(permissions, 0);
        }

        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_textview:
            case R.id.menu_button_layout:
                ((MainActivity) getHostActivity()).openLeftDrawer();

                break;
            case R.id.new_button:
                // The hint fades out over 500 ms only when the table is empty, the case in which
                // it was shown. The editor is reset to a blank entry before the right drawer
                // opens.
                if (DdayTable.getInstance(context).count(context) == 0) {
                    hideAddHintView(500);
                }
                editFragment.resetToNew();
                adapter.updateList();
                ((MainActivity) getHostActivity()).openRightDrawerMenu();

                break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }

    /**
     * Fades the hint from opaque to transparent; setFillAfter keeps it transparent once the
     * animation ends, and a duration of 0 makes this immediate. Only the drawn alpha changes, not
     * the view's visibility.
     */
    private void hideAddHintView(long duration) {
        Logger.i(TAG, "hideAddHintView: " + duration);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        addHintView.startAnimation(animation);

        ((MainActivity) getHostActivity()).unlockRightDrawer();
    }

    /**
     * Package-visible so the listener classes can call it; the fade-in always takes 500 ms.
     */
    final void showAddHintView() {
        long duration = 500;
        Logger.i(TAG, "showAddHintView: " + duration);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        addHintView.startAnimation(animation);

        ((MainActivity) getHostActivity()).lockRightDrawer();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Starts false so that an empty result array counts as not granted; a single denied
            // entry clears it again.
            boolean allPermitted = false;
            if (grantResults.length > 0) {
                allPermitted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermitted = false;
                        break;
                    }
                }
            }

            // The result is only logged, and a denial leaves the screen unchanged.
            if (allPermitted) {
                Logger.i(TAG, "permission has been granted!!!");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Always returns false, and it is static, so callers need no instance.
     */
    public static boolean onBackPressed() {
        return false;
    }
}
