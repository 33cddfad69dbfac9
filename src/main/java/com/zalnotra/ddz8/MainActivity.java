/*
 * Hosts three tab fragments and one inline "my" layout in a single activity, switching between
 * them by hide and show rather than replace, so each tab fragment keeps its state once created.
 * showTab is the one path that changes what is visible. onCreate and onNewIntent pick the tab
 * through tabFor, and onCityChanged drops the discover and life fragments so that the next showTab
 * builds them again. The fragments array and currentTab are the state these methods share, and
 * tabViews must be filled before the first showTab call.
 */
package com.zalnotra.ddz8;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.ddz8.discover.fragment.TabDiscoverFragment;
import com.zalnotra.ddz8.home.fragment.TabHomeFragment;
import com.zalnotra.ddz8.life.fragment.TabLifeFragment;
import com.zalnotra.ddz8.my.activity.MyCouponActivity;
import com.zalnotra.ddz8.my.activity.MyFavoritesActivity;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.frame.comm.SearchActivity;
import com.zalnotra.frame.update.UpdateChecker;
import com.zalnotra.frame.update.UpdateDialogFragment;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.view.pop.AgreementDialogFragment;

/**
 * The launcher: the home, discover and life tabs, and the "my" page with the entries to the
 * user's coupons, favourites, orders and login. Extra TYPE_HOME_SHOW 112 selects the discover tab.
 * At the first start the agreement is asked for, and at each start the update check runs.
 */
public class MainActivity extends JYActivity {

    /**
     * The tab indexes are also positions in tabViews, and the first three are positions in
     * fragments; TAB_MY has no fragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_LIFE = 2;
    public static final int TAB_MY = 3;

    /**
     * Holds the home, discover and life fragments by tab index, each null until showTab first
     * creates it.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabViews;
    /**
     * Stays minus one until the first showTab, which is how tabFor tells a first start from a
     * later intent.
     */
    private int currentTab = -1;
    /**
     * Passed to the agreement dialog as the message code it sends back to the handler below.
     */
    private static final int MSG_AGREED = 1;
    private AgreementDialogFragment agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The array order must match the TAB_* values, since a click on tabViews[i] calls
        // showTab(i).
        tabViews = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_discover),
                findViewById(R.id.tab_life), findViewById(R.id.tab_my)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> showTab(index));
        }
        findViewById(R.id.tv_my_login).setOnClickListener(v -> {
            // Opens login only for a guest; a logged-in user's tap does nothing, and the label
            // then shows the mobile number.
            if (!SPUtils.getInstance(this).isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        });
        findViewById(R.id.tv_my_coupon).setOnClickListener(v -> startActivity(new Intent(this, MyCouponActivity.class)));
        findViewById(R.id.tv_my_favorites).setOnClickListener(v -> startActivity(new Intent(this, MyFavoritesActivity.class)));
        findViewById(R.id.tv_my_orders).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)
                .putExtra(SearchActivity.TYPE_SEARCH_KEY, SearchActivity.TYPE_ORDER_SEARCH)));
        // Relabels the login entry whenever a refresh-user event is posted, so a login or logout
        // elsewhere shows here without a restart.
        getRxManager().on("ACTION_REFRESH_USER_INFO", user -> refreshUser());
        refreshUser();
        // currentTab is still -1 here, so a start without the 112 extra opens the home tab.
        showTab(tabFor(getIntent()));
        if (!SPUtils.getInstance(this).hasAgreeStatement()) {
            agreement = AgreementDialogFragment.showImgVerifyDialog(getSupportFragmentManager(), MSG_AGREED,
                    new Handler(Looper.getMainLooper(), msg -> {
                        agreement.dismissAllowingStateLoss();
                        return true;
                    }));
        }
        checkUpdate();
    }

    /** A newer version offers its update, forced when the server says isMust 1. */
    private void checkUpdate() {
        PackageInfo info;
        try {
            // The installed version code is what the update check compares against; without
            // package info there is nothing to compare, so the check is skipped quietly.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new UpdateChecker().checkUpdate(this, false, getPackageName(), info.versionCode, (status, data) -> {
            // The result can arrive after the activity has begun finishing, and no dialog is shown
            // in that case.
            if (status == UpdateChecker.STATUS_NEED_UPDATE && !isFinishing()) {
                // optInt gives 0 when isMust is missing, so an absent flag leaves the update
                // optional.
                UpdateDialogFragment.newInstance(data.optString("description"), info.versionName, "",
                        data.optString("url"), data.optInt("isMust")).show(getSupportFragmentManager(), "update");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see its extras, not those of the
        // first launch.
        setIntent(intent);
        showTab(tabFor(intent));
    }

    private int tabFor(Intent intent) {
        // Example: an intent carrying 112 opens discover; an intent without it opens home at first
        // start and otherwise keeps whichever tab was showing, including the my tab.
        if (intent.getIntExtra("TYPE_HOME_SHOW", 0) == 112) {
            return TAB_DISCOVER;
        }
        return currentTab < 0 ? TAB_HOME : currentTab;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new TabHomeFragment();
            case TAB_DISCOVER:
                return new TabDiscoverFragment();
            // Reached only for TAB_LIFE, because showTab calls this only for indexes below TAB_MY
            // and the two other indexes are matched above.
            default:
                return new TabLifeFragment();
        }
    }

    /**
     * index must be one of the TAB_* values.
     */
    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment already created is hidden first, so at most one tab fragment is visible
        // after the commit.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // For TAB_MY no fragment is shown, so all tab fragments stay hidden and only the my layout
        // below appears.
        if (index < TAB_MY) {
            if (fragments[index] == null) {
                // Created and added once; later visits only show it again, with its loaded content
                // kept.
                fragments[index] = newTab(index);
                transaction.add(R.id.main_container, fragments[index]);
            }
            transaction.show(fragments[index]);
        }
        // commitNow applies the changes before returning, so the fragments array, the fragment
        // manager and the views set below agree when this method ends.
        transaction.commitNow();
        findViewById(R.id.layout_my).setVisibility(index == TAB_MY ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabViews.length; i++) {
            // Selects only the chosen tab, e.g. showTab(2) selects the life tab view and clears
            // the other three.
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
    }

    /** The discover and life lists are for one city: they load again when next shown. */
    public void onCityChanged() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Covers only indexes 1 and 2, so the home fragment is kept.
        for (int i = TAB_DISCOVER; i <= TAB_LIFE; i++) {
            if (fragments[i] != null) {
                transaction.remove(fragments[i]);
                // With the slot nulled, the next showTab for that tab builds and adds a fresh
                // fragment, which loads its content again.
                fragments[i] = null;
            }
        }
        transaction.commitNow();
    }

    private void refreshUser() {
        SPUtils sp = SPUtils.getInstance(this);
        TextView login = findViewById(R.id.tv_my_login);
        login.setText(sp.isLogin() ? sp.getLoginUser().getMobile() : getString(R.string.str_login));
    }
}
