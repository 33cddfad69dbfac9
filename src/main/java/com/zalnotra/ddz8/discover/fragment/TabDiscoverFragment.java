/*
 * Hosts the activity list and the article list as two child fragments and shows one at a time
 * under a tab bar. initView looks both up in the child fragment manager, routes tab clicks to
 * showTab and starts on the activity tab. refreshActivity and refreshInformation forward to the
 * matching child's refresh, and selectTab passes a position to the tab bar.
 */
package com.zalnotra.ddz8.discover.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.view.TitleTabView;

// 发现
public class TabDiscoverFragment extends JYFragment {
    public final static String TYPE_KEY = "TYPE_DISCOVER_SHOW";
    /**
     * showTab compares positions against these two values.
     */
    public final static int TAB_ACTIVITY = 0;
    public final static int TAB_INFORMATION = 1;

    @BindView(R.id.title_view)
    TitleTabView titleView;

    /**
     * Both stay null until initView finds them; the refresh methods check for that.
     */
    private ActivityListFragment activityFragment = null;
    private InformationListFragment informationFragment = null;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // 加载所以视图
        activityFragment = (ActivityListFragment) getChildFragmentManager().findFragmentById(R.id.fm_activity_list);
        informationFragment = (InformationListFragment) getChildFragmentManager().findFragmentById(R.id.fm_infomation_list);
        // 设置监听
        titleView.setOnTabClickListener((position, tabName) ->{
            Logger.print("setOnTabClickListener position=" + position + " tabName=" + tabName);
            showTab(position);
        });
        // 显示第一个
        showTab(TAB_ACTIVITY);
    }

    public void refreshActivity() {
        if(activityFragment != null){
            activityFragment.refresh();
        }
    }

    public void refreshInformation() {
        if(informationFragment != null){
            informationFragment.refresh();
        }
    }

    // 切换到对应的模块
    public void showTab(int position){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Hiding both before showing one leaves a single list visible; any position other than
        // TAB_ACTIVITY shows the article list.
        ft.hide(activityFragment);
        ft.hide(informationFragment);

        if (position == TAB_ACTIVITY) {
            ft.show(activityFragment);
        } else {
            ft.show(informationFragment);
        }
        // commit schedules the transaction rather than running it at once, so the visibility
        // change happens after this method returns.
        ft.commit();
    }

    // 切换到对应的模块
    public void selectTab(int position){
        titleView.selectPosition(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_discover;
    }
}
