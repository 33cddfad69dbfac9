/*
 * Subclasses supply only a layout id and an initView step; the view handed back to the fragment
 * manager is that inflated layout, already bound.
 */
package com.zalnotra.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/** Base of the app's fragments: inflates getLayoutId(), binds it with ButterKnife, then initView. */
public abstract class JYFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView so annotated fields are already set there.
        ButterKnife.bind(this, rootView);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    public JYApplication getJYApplication() {
        return JYApplication.getInstance();
    }
}
