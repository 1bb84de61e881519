/*
 * Builds a view object of the class from getViewClass in onCreate, lets it inflate the layout, set
 * itself up and supply the menu, and drops it in onDestroy. Three flags shared by
 * setUserVisibleHint and onHiddenChanged track showing and hiding. lazyLoad first runs once
 * onActivityCreated and the first show have both happened. Later shows, and resumes after the
 * first while the hint is true, call onUserVisible. Hides after the first, and pauses while the
 * hint is true, call onUserInvisible. Helpers start activities from the host, with optional
 * extras, a request code or finishing the host.
 */
package com.quarimex.cowherdhastalk.base.frame.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.base.frame.view.FragmentView;

import java.lang.reflect.Field;

public abstract class BaseFragmentPresenter<T extends FragmentView> extends Fragment {

    /**
     * Set in onCreate, or in onViewStateRestored if still null, and cleared in onDestroy; the
     * callbacks in between use it without a null check.
     */
    protected T view;
    /**
     * Static, so one value is shared by all instances of all subclasses: the simple name of
     * whichever presenter last built its view object.
     */
    protected static String className=null;
    /**
     * fragment 生命周期 onResume 第一次会拦截
     */
    private boolean firstResume = true;
    /**
     * 拦截第一次可见，之后修改为false
     */
    private boolean firstVisible = true;
    /**
     * 切换 Visible 拦截第一次不可见
     */
    private boolean firstHidden = true;
    /**
     * 延迟加载标志位
     */
    private boolean lazyLoaded = false;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Class.newInstance needs an accessible no-argument constructor; if it fails, the
            // exception is only printed and view is left unset.
            view = getViewClass().newInstance();
            className = getClass().getSimpleName();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Context getContext() {
        // Returns the host's application context while attached; otherwise getActivity() is null
        // and the Context saved in onAttach is used, which is null before onAttach runs.
        return getActivity() != null ? getActivity().getApplicationContext() : context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view.createView(inflater, container, savedInstanceState);
        return view.getView();
    }

    /**
     * Called when the Fragment's view has been created, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     *                           given here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parameter shadows the field, hence this.view; the view object's setup runs before
        // the subclass's initView.
        this.view.initView();
        initView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A menu resource of 0 means no menu; Android calls this only after
        // setHasOptionsMenu(true).
        if (view.getMenuRes() != 0) {
            inflater.inflate(view.getMenuRes(), menu);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(view==null){
            try {
                view = getViewClass().newInstance();
                className = getClass().getSimpleName();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        onPreResume();
        super.onResume();
        // The first resume is skipped because the first show goes through tryLazyLoad; later
        // resumes call onUserVisible only while the hint is true.
        if (firstResume) {
            firstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onUserVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a hint of true twice gives tryLazyLoad then onUserVisible, and false twice
        // gives onFirstHidden then onUserInvisible. The flags are shared with onHiddenChanged, so
        // the first show or hide from either path uses them up.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onUserVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();

            } else {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onUserVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Private and empty, so the first hide reaches no subclass callback.
     */
    private void onFirstHidden() {

    }

    /**
     * Trace: onActivityCreated sets lazyLoaded, then the first show calls again and lazyLoad runs.
     * If the show comes first the roles swap, and any later call, such as another
     * onActivityCreated, also runs lazyLoad.
     */
    private synchronized void tryLazyLoad() {
        // 第一次调用只设置标志位，之后的调用才加载数据
        if (lazyLoaded) {
            lazyLoad();
        } else {
            lazyLoaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: while the hint is true, a pause reports onUserInvisible and the
        // next resume reports onUserVisible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射将 mChildFragmentManager 置空
        try {
            // Clears Fragment's private mChildFragmentManager by reflection; a missing or
            // unsettable field makes detaching throw a RuntimeException carrying the cause.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Runs at the start of onResume, before super.onResume(); empty by default.
     */
    protected void onPreResume() {

    }

    /**
     * onCreate and onViewStateRestored call newInstance on this class, so it must be concrete with
     * an accessible no-argument constructor.
     */
    protected abstract Class<T> getViewClass();

    protected abstract int getLayoutId();

    public abstract void initView();

    protected abstract void lazyLoad();

    protected abstract void onUserInvisible();

    protected abstract void onUserVisible();


    /**
     * These helpers use getActivity() as the Intent context, so they need the fragment attached.
     */
    protected void openActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void openActivityAndFinish(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
        getActivity().finish();
    }

    protected void openActivityWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivityAndFinishWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().finish();
    }

    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    protected void openActivityForResultWithBundle(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Walks getParentFragment up to the outermost ancestor; for example, C in B in A gives A. The
     * first step dereferences the direct parent, so the fragment must be nested.
     */
    private Fragment getRootParentFragment() {
        Fragment temp = getParentFragment();
        while (temp.getParentFragment() != null) {
            temp = temp.getParentFragment();
        }
        return temp;
    }
}
