/*
 * Hosts a search screen with two modes chosen by an intent extra: a general search backed by
 * CommSearchFragment with stored keyword history, and an order search backed by OrderListFragment
 * without history. Typing feeds two paths. A TextWatcher toggles the clear button and history
 * panel immediately, while a debounced RxTextView stream waits for 700 ms of quiet before
 * performSearch sends the keyword to the shown fragment and, in general mode, saves it. Tapping a
 * history chip writes its text into the input, which triggers that same debounced search.
 */
package com.zalnotra.frame.comm;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.pay.fragment.OrderListFragment;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DialogUtil;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.view.RxTextView;
import com.zalnotra.view.WarpViewLayout;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class SearchActivity extends JYActivity {
  public static final String TYPE_SEARCH_KEY = "TYPE_SEARCH";
  /**
   * Only TYPE_ORDER_SEARCH is ever tested, so any other value in the extra behaves as the general
   * search.
   */
  public static final int TYPE_SEARCH_DEFAULT = 2454;
  public static final int TYPE_ORDER_SEARCH = 2455;

  @BindView(R.id.ll_history)
  LinearLayout ll_history;

  @BindView(R.id.view_history)
  WarpViewLayout historyGroup;

  @BindView(R.id.et_input)
  EditText etInput;

  @BindView(R.id.ib_clear)
  ImageButton ibClear;

  @BindView(R.id.ib_clear_history)
  ImageButton ibClearHistory;

  @BindView(R.id.tv_confirm)
  TextView tvConfirm;

  private TextWatcher inputWatcher;

  private boolean firstSearchPending = true;
  /**
   * True only while stored history is displayed; toggleHistoryVisibility checks it so that
   * clearing the input never reveals an empty panel.
   */
  private boolean hasHistory = false;

  private CommSearchFragment commSearchFragment;
  private OrderListFragment orderSearchFragment;
  public int searchType;

  /** 初始化搜索输入 */
  private void setupInputListeners() {
    // 设置清空按钮
    ibClear.setOnClickListener(
        view -> {
          etInput.setText("");
        });

    // 设置关闭按钮
    tvConfirm.setOnClickListener(
        view -> {
          finish();
        });

    // 监听内容变化
    // Ended with the screen, so no search runs after it closes.
    getRxManager().addSubscription(RxTextView.textChanges(etInput)
        .subscribeOn(AndroidSchedulers.mainThread())
        .debounce(700, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            arg -> {
              // 处理搜索逻辑
              String keyword = etInput.getText().toString().trim();
              // Runs after 700 ms without a new change. debounce emits on RxJava's computation
              // scheduler, so observeOn brings it back to the main thread before views are read.
              // The keyword is taken trimmed from the field, not from the emitted value.
              Logger.print("initSearchInput textChanges content=" + etInput.getText().toString());
              performSearch(keyword);
            }));

    inputWatcher =
        new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
              ibClear.setVisibility(View.VISIBLE);
              toggleHistoryVisibility(false);
            } else {
              ibClear.setVisibility(View.GONE);
              toggleHistoryVisibility(true);
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        };
    etInput.addTextChangedListener(inputWatcher);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comm_search);
    // Read first because the watcher, history loading and fragment setup all branch on it.
    searchType = getIntent().getIntExtra(SearchActivity.TYPE_SEARCH_KEY, TYPE_SEARCH_DEFAULT);
    setupInputListeners();
    // Sets hasHistory before any text change, so the watcher's first toggle knows whether a panel
    // exists.
    loadSearchHistory();
    initFragments();
    setInputFocus(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (inputWatcher != null) {
      etInput.removeTextChangedListener(inputWatcher);
    }
  }

  private void initFragments() {
    commSearchFragment =
        (CommSearchFragment) getSupportFragmentManager().findFragmentById(R.id.commSearchFragment);
    orderSearchFragment =
        (OrderListFragment) getSupportFragmentManager().findFragmentById(R.id.orderSearchFragment);
    // Both fragments come from the layout by id, and the casts throw if those ids hold other
    // fragment types.
    orderSearchFragment.setAutoLoad(false);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Both fragments stay attached; only their visibility is switched, in a single committed
    // transaction.
    if (searchType == TYPE_ORDER_SEARCH) {
      transaction.hide(commSearchFragment);
      transaction.show(orderSearchFragment);
    } else {
      transaction.hide(orderSearchFragment);
      transaction.show(commSearchFragment);
    }
    transaction.commit();
  }

  /** 加载搜索记录 */
  private void loadSearchHistory() {
    // Order mode returns before anything is set, leaving hasHistory false.
    if (searchType == TYPE_ORDER_SEARCH) {
      return;
    }

    ViewGroup.MarginLayoutParams params =
        new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Each chip gets a 10 dp top and right margin, converted to pixels.
    params.setMargins(
        0, DisplayUtil.dip2px(getActivity(), 10.0F), DisplayUtil.dip2px(getActivity(), 10.0F), 0);
    String[] history = SPUtils.getInstance(getActivity()).getSearchHistory();
    historyGroup.removeAllViews();
    if (history != null && history.length > 0) {
      hasHistory = true;
      ll_history.setVisibility(View.VISIBLE);
      // Runs from the last stored entry to the first, so the entry stored last is shown first.
      for (int i = history.length - 1; i >= 0; i--) {
        View view = getLayoutInflater().inflate(R.layout.layout_keyword, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        nameView.setText(history[i]);
        historyGroup.addView(nameView, params);
        // The tag carries the keyword that SearchHistoryClickListener reads back.
        view.setTag(history[i]);
        view.setOnClickListener(new SearchHistoryClickListener());
      }

    } else {
      hasHistory = false;
      ll_history.setVisibility(View.GONE);
    }
    // Only the confirm button clears the store and hides the panel; cancel just dismisses the
    // dialog.
    ibClearHistory.setOnClickListener(
        view -> {
          DialogUtil.showAlertDialog(
              getActivity(),
              "你确认要清空搜索记录吗？",
              "确认",
              (dialog, which) -> {
                SPUtils.getInstance(getActivity()).clearSearchHistory();
                historyGroup.removeAllViews();
                hasHistory = false;
                ll_history.setVisibility(View.GONE);
              },
              "取消",
              (dialog, which) -> {
                dialog.dismiss();
              });
        });
  }

  private void toggleHistoryVisibility(boolean visibility) {
    if (searchType == TYPE_ORDER_SEARCH) {
      return;
    }

    // The panel shows only when it is requested and stored history exists.
    if (visibility && hasHistory) {
      ll_history.setVisibility(View.VISIBLE);
    } else {
      ll_history.setVisibility(View.GONE);
    }
  }

  /**
   * With true, makes the field focusable, focuses it, forces the keyboard up and puts the cursor
   * at the end; with false, clears focus and hides the keyboard. Does nothing if no
   * InputMethodManager is available.
   */
  public void setInputFocus(boolean flag) {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) {
      return;
    }
    if (flag) {
      etInput.setFocusable(true);
      etInput.setFocusableInTouchMode(true);
      etInput.requestFocus();
      imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
      etInput.setSelection(etInput.getText().toString().length());
    } else {
      etInput.clearFocus();
      imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }
  }

  private void performSearch(String keyword) {
    if (searchType == TYPE_ORDER_SEARCH) {
      // Order mode passes every keyword, empty ones included. General mode also passes empty
      // keywords to the fragment but saves only non-empty ones to history.
      orderSearchFragment.onOrderChanged(keyword);
    } else {
      if (!TextUtils.isEmpty(keyword)) {
        SPUtils.getInstance(getActivity()).setSearchHistory(keyword);
      }
      commSearchFragment.updateSearch(keyword);
    }
    firstSearchPending = false;
  }

  private class SearchHistoryClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // A missing tag becomes the text "null" through String.valueOf, which the check below
      // rejects.
      String history = String.valueOf(v.getTag());
      if (TextUtils.isEmpty(history) || "null".equals(history)) {
        return;
      }
      // Setting the text fires both the watcher and the debounced stream, so a tap hides the
      // history panel and runs the search 700 ms later.
      etInput.setText(history);
      etInput.setSelection(history.length());
    }
  }
}
