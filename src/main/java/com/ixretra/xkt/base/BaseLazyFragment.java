/*
 * Two flags gate the lazy load. isViewCreated is set after onCreateView returns and cleared when
 * the view is destroyed; isLoaded is set the first time loadLazyData runs and is never cleared.
 * Both onViewCreated and setUserVisibleHint call lazyLoad, so whichever of view creation and
 * visibility comes second triggers the load. Subclasses that return true from isRegisteredEventBus
 * are registered in onCreate and unregistered in onDestroy, covering the whole life of the
 * fragment.
 */
package com.ixretra.xkt.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixretra.xkt.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the pager's fragments. The view is bound with ButterKnife and set up by initData();
 * loadLazyData() runs once, when the view exists and the fragment is visible to the user.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context mContext;
    protected Dialog loadingDialog;
    private Unbinder unbinder;
    private boolean isViewCreated;
    /**
     * Never reset, so a view rebuilt after onDestroyView does not load again; only initData runs
     * for it.
     */
    private boolean isLoaded;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void loadLazyData();

    protected boolean isRegisteredEventBus() {
        return false;
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set in onAttach, which runs before onCreate, so the dialog gets the host
        // context.
        loadingDialog = new LoadingDialog(mContext);
        if (isRegisteredEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs before isViewCreated is set, so it always runs before loadLazyData for
        // this view.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before the view exists; in that case lazyLoad waits for
        // onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // Example: a page created offscreen has a view but a false hint, so nothing loads; once it
        // is selected, the hint turns true and the data loads once.
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            loadLazyData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // isViewCreated is already false here, so a later visibility change cannot trigger loading
        // into views that unbind has just cleared.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
