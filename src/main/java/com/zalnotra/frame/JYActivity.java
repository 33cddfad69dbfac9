/*
 * Base for the app's screens. setContentView nests the subclass layout inside activity_base's
 * content area, keeps the title bar's views, wires the back button to finish and then runs
 * ButterKnife. The title helpers only work after that call, since they use the views found there.
 * The activity also records itself as the application's current activity on create and on resume,
 * and ends every subscription made through its EventManager in onDestroy.
 */
package com.zalnotra.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.rx.EventManager;
import com.zalnotra.view.shinebutton.ShineButton;

/**
 * Base of the app's activities: the layout goes under a title bar (shown once a title is set),
 * ButterKnife binds it, and the events subscribed through mRxManager end with the activity.
 */
public class JYActivity extends AppCompatActivity {

    /**
     * One manager per activity; subclasses reach it through getRxManager, and onDestroy clears its
     * subscriptions.
     */
    public EventManager mRxManager = new EventManager();

    private View titleBar;
    private TextView tvTitle;
    private TextView tvConfirm;
    private ImageButton ibShare;
    private ShineButton btnLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrent();
    }

    private void setCurrent() {
        // Set on create and on every resume, so after returning to an earlier screen these fields
        // point at it again.
        JYApplication.getInstance().currentActivity = this;
        JYApplication.getInstance().currentContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        // Attached to base_content, so the subclass views sit below the title bar.
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        super.setContentView(root);
        titleBar = root.findViewById(R.id.title_bar);
        tvTitle = root.findViewById(R.id.tv_title_text);
        tvConfirm = root.findViewById(R.id.tv_title_confirm);
        ibShare = root.findViewById(R.id.ib_title_share);
        btnLike = root.findViewById(R.id.btn_title_like);
        root.findViewById(R.id.ib_title_back).setOnClickListener(v -> finish());
        // Binding runs last, after the whole tree including the base views is in place.
        ButterKnife.bind(this);
    }

    public JYActivity getActivity() {
        return this;
    }

    public EventManager getRxManager() {
        return mRxManager;
    }

    public void setTitleText(String title) {
        // Needs setContentView first, since titleBar is null until then; setting a title is what
        // reveals the bar.
        titleBar.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void setConfirmText(String text) {
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Setting a listener alone also reveals the button, without a call to setConfirmText.
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setOnClickListener(listener);
    }

    public void setShareListener(View.OnClickListener listener) {
        ibShare.setVisibility(View.VISIBLE);
        ibShare.setOnClickListener(listener);
    }

    public void setLikeListener(ShineButton.OnCheckStateChangeListener listener) {
        btnLike.setVisibility(View.VISIBLE);
        btnLike.setOnCheckStateChangeListener(listener);
    }

    public void setLikeStatus(boolean liked) {
        // Only changes the checked state; the button becomes visible through setLikeListener.
        btnLike.setChecked(liked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxManager.unsubscribeAll();
    }
}
