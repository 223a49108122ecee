/*
 * Owns the binding's lifetime and turns several lifecycle callbacks into two kinds of hooks. The
 * binding made in onCreateView is dropped after onDestroyView. updateVisibility removes repeats
 * from the visible and invisible signals that resume, pause and hide/show send. postDelayed checks
 * the binding when the task runs, not when it is posted.
 */
package h;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A fragment whose view is a view binding. onViewCreated calls the view and listener hooks, then
 * the observer hooks. The visibility hook (under both its names) follows resume/pause and
 * hide/show, since the main screen switches tabs with hide/show. Written in Java so that
 * {@link #getBinding()} is seen by Kotlin callers both as a value and as possibly null (it is null
 * outside the view's lifetime, which callers test with {@code ?.} or {@code as X?}).
 */
public abstract class BaseBindingFragment<B extends ViewBinding> extends Fragment {

    /** The binding while the view exists, else null. */
    protected B _binding;

    /**
     * The last visibility passed to the hooks; because it starts false, the hooks first fire with
     * true.
     */
    private boolean userVisible;

    protected abstract B createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public B getBinding() {
        return _binding;
    }

    public B getViewBinding() {
        return _binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _binding = createBinding(inflater, container);
        // A null binding yields no view, and then onViewCreated and its hooks do not run.
        return _binding == null ? null : _binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindViews();
        setupViews();
        setupRecyclerView();
        setupRecyclerViews();
        setupListeners();

        // Observer hooks run after every view hook, so observers can use views that are already
        // set up.
        initObservers();
        observeData();
        setupObservers();
        observeViewModels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView returns; from here getBinding returns null until the
        // next onCreateView.
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming a hidden fragment reports false, which updateVisibility drops when the value
        // already was false.
        updateVisibility(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a paused fragment reports false; it becomes visible on its next onResume.
        updateVisibility(!hidden && isResumed());
    }

    private void updateVisibility(boolean visible) {
        // For example, onResume reports true, then onHiddenChanged(false) while resumed reports
        // true again and stops here, so the hooks fire once per real change.
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        onUserVisibilityChanged(visible);
        onVisibilityChanged(visible);
    }

    /** Runs {@code block} on the view's message queue after {@code delay} ms, unless the view is gone by then. */
    public void postDelayed(Function0<Unit> block, long delay) {
        View view = getView();
        if (view != null) {
            // The binding is checked when the task fires, so a view destroyed in the meantime
            // leaves _binding null and the block is skipped. When there is no view yet, nothing is
            // posted.
            view.postDelayed(() -> {
                if (_binding != null) {
                    block.invoke();
                }
            }, delay);
        }
    }

    protected void initViews() {}

    protected void bindViews() {}

    protected void setupViews() {}

    protected void setupRecyclerView() {}

    protected void setupRecyclerViews() {}

    protected void setupListeners() {}

    protected void initObservers() {}

    protected void observeData() {}

    protected void setupObservers() {}

    protected void observeViewModels() {}

    protected void onUserVisibilityChanged(boolean isVisibleToUser) {}

    protected void onVisibilityChanged(boolean visible) {}

    /** Switches the page between browsing and deleting its items. */
    public void setDeleteMode(boolean delete) {}
}
