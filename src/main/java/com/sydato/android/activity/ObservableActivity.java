package com.sydato.android.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that hands its activity results to the delegates registered with
 * {@link #activityObservable}. Android delivers a result before onResume, so a result that arrives
 * while no delegate is registered is kept and handed over in onResume, once delegates registered
 * there (before super.onResume()) can hear it.
 */
public class ObservableActivity extends AppCompatActivity {

    public final ActivityObservable activityObservable = new ActivityObservable();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        activityObservable.dispatch(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityObservable.dispatchPending();
    }

    public static class ActivityObservable {

        private final List<ActivityDelegate> mDelegates = new ArrayList<>();
        private final List<Runnable> mPendingResults = new ArrayList<>();

        public void register(ActivityDelegate delegate) {
            if (!mDelegates.contains(delegate)) {
                mDelegates.add(delegate);
            }
        }

        public void unregister(ActivityDelegate delegate) {
            mDelegates.remove(delegate);
        }

        private void dispatch(final int requestCode, final int resultCode, final Intent intent) {
            if (mDelegates.isEmpty()) {
                mPendingResults.add(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(requestCode, resultCode, intent);
                    }
                });
            } else {
                // A copy, so a delegate may unregister itself while handling the result.
                for (ActivityDelegate delegate : new ArrayList<>(mDelegates)) {
                    delegate.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

        private void dispatchPending() {
            if (!mDelegates.isEmpty()) {
                List<Runnable> pending = new ArrayList<>(mPendingResults);
                mPendingResults.clear();

                for (Runnable result : pending) {
                    result.run();
                }
            }
        }
    }
}
