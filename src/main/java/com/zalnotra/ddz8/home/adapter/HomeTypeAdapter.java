/*
 * Renders the home feed as a list in which each HomeFeed's getType() picks one of seven delegates:
 * a banner fragment, a category pager, a news marquee, a looping activity carousel, a horizontal
 * goods row, a filter bar and a merchant card. The filter delegate keeps the FilterView it last
 * bound in a field, so setFilterClickListener and resetFilter can reach it later.
 * bindActivityBanner builds the carousel pages, ZoomPageTransformer shrinks and fades side pages,
 * and ActivityPageChangeListener moves the pager off the end copies. Page state is kept in adapter
 * fields shared with that listener.
 */
package com.zalnotra.ddz8.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.base.ItemViewDelegate;
import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.MainActivity;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ActiveBanner;
import com.zalnotra.ddz8.bean.BannerItem;
import com.zalnotra.ddz8.bean.CategoryGroup;
import com.zalnotra.ddz8.bean.CategoryItem;
import com.zalnotra.ddz8.bean.GoodsSpec;
import com.zalnotra.ddz8.bean.HomeFeed;
import com.zalnotra.ddz8.bean.InfoItem;
import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.ddz8.bean.TextTriple;
import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.pay.RecommendCommodityActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.fragment.BannerFragment;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.ActivityTransitionUtil;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.GlobalUtil;
import com.zalnotra.utils.MoneyUtils;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.view.CycleFilterViewPager;
import com.zalnotra.view.FilterView;
import com.zalnotra.view.marquee.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeAdapter extends MultiItemTypeAdapter {

    /**
     * Used to inflate views, load images and start activities; bindActivityBanner also casts it to
     * JYActivity, so it must be one for the activity delegate to bind.
     */
    private Context context;

    /**
     * Only its fragment manager is used, to look up the BannerFragment for the banner row.
     */
    private JYFragment fragment;

    /**
     * Each TYPE_ value is compared with HomeFeed.getType() in one delegate's isForViewType, so a
     * feed item whose type matches none of the seven has no delegate.
     */
    public static final int TYPE_BANNER = 1;

    public static final int TYPE_FILTER = 2;

    public static final int TYPE_NEWS = 3;

    public static final int TYPE_ACTIVITY = 4;

    public static final int TYPE_RECOMMEND = 5;

    public static final int TYPE_FILTER_VIEW = 6;

    public static final int TYPE_MERCHANT = 7;

    /**
     * The FilterView of the most recently bound TYPE_FILTER_VIEW row; it is null until such a row
     * is bound, and the two public filter methods do nothing while it is null.
     */
    private FilterView filterView;
    /**
     * Kept so the listener can be applied again each time the filter row is bound, even if it was
     * set before any FilterView existed.
     */
    private FilterView.OnFilterClickListener filterClickListener;

    /**
     * Registers one delegate per TYPE_ value; the constructor only wires them up, and binding
     * happens later as rows scroll into view.
     */
    public HomeTypeAdapter(Context context, List<HomeFeed> datas, JYFragment fragment, FilterView.OnFilterClickListener filterClickListener) {
        super(context, datas);
        this.context = context;
        this.fragment = fragment;
        this.filterClickListener = filterClickListener;
        addItemViewDelegate(TYPE_BANNER, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_BANNER;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed bannerWrapper, int position) {
                // The banner lives in a fragment with a fixed id rather than in the holder; if the
                // manager or the fragment is missing, the row binds nothing.
                FragmentManager sfm = fragment.getFragmentManager();
                if (sfm != null) {
                    BannerFragment bannerFragment = (BannerFragment) sfm.findFragmentById(R.id.home_tab_banner);
                    if (bannerFragment != null) {
                        bannerFragment.updateHeightFromScreen();
                        bannerFragment.setAutoPlayInterval(3000);
                        bannerFragment.setBanners(bannerWrapper.getCards());
                    }
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_banner;
            }
        });

        addItemViewDelegate(TYPE_FILTER, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_FILTER;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed filterWrapper, int position) {
                CycleFilterViewPager filterViewPager = (CycleFilterViewPager) holder.getView(R.id.cycleFilterViewPager);

                List<TextTriple> filterList = filterWrapper.getShops();
                filterViewPager.setData(filterList, null);

                // Five or fewer shops fit in one row, more need two; for example 8 shops give 2
                // rows, so the pager is set to twice the pixel value of 84dp.
                int size = filterList.size() <= 5 ? 1 : 2;
                double filterViewHeight = DisplayUtil.dip2px(context, 84.0F) * size;
                ViewGroup.LayoutParams lp = filterViewPager.getLayoutParams();
                lp.height = (int) Math.floor(filterViewHeight);
                filterViewPager.setLayoutParams(lp);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_filter;
            }
        });

        addItemViewDelegate(TYPE_NEWS, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_NEWS;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed newsWrapper, int position) {

                ImageView iv_hot = (ImageView) holder.getView(R.id.iv_hot);
                // The category's code is used as the image address for the hot icon.
                CategoryGroup group = newsWrapper.getPlatform();
                GlideImageUtils.loadImageDefault(group.getCode(), iv_hot);

                String[] array = group.getItemNames();
                // The marquee is started only when there are item names; otherwise it keeps
                // whatever it showed before.
                if (array != null && array.length > 0) {
                    MarqueeView marqueeView = (MarqueeView) holder.getView(R.id.marqueeView);

                    List<String> textslist = new ArrayList<>();
                    for (int j = 0; j < array.length; j++) {
                        textslist.add(array[j]);
                    }

                    marqueeView.startWithList(textslist);
                    marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            // The marquee's click position is used as an index into getItems(), so
                            // the click lookup relies on the item list lining up with the names
                            // passed to the marquee.
                            CategoryItem item = group.getItems().get(position);
                            Logger.print("marqueeView onclick typeId=" + item.getLinkType() + " labelName=" + item.getTitle());
                            // A link type that is not numeric is only logged, so the click does
                            // nothing else.
                            if (TextUtil.isNumber(item.getLinkType())) {
                                BannerFragment.openBanner(context, Integer.parseInt(item.getLinkType()), item.getLinkData());
                            }
                        }
                    });
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_news;
            }
        });

        addItemViewDelegate(TYPE_ACTIVITY, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_ACTIVITY;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed bannerWrapper, int position) {
                LinearLayout ll_activity = (LinearLayout) holder.getView(R.id.ll_activity);
                ViewPager activityViewPager = (ViewPager) holder.getView(R.id.vp_activity);
                LinearLayout vpIndicator = (LinearLayout) holder.getView(R.id.vp_indicator);
                // getHeaders() supplies the activities for the carousel.
                bindActivityBanner(activityViewPager, vpIndicator, bannerWrapper.getHeaders());

                TextView tv_more_activity = (TextView) holder.getView(R.id.tv_more_activity);
                tv_more_activity.setOnClickListener(v -> {
                    Intent i = new Intent(context, MainActivity.class);
                    // MainActivity is started with TYPE_HOME_SHOW set to 112.
                    i.putExtra("TYPE_HOME_SHOW", 112);
                    context.startActivity(i);
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_activity;
            }
        });

        addItemViewDelegate(TYPE_RECOMMEND, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_RECOMMEND;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed recommendWrapper, int position) {
                RecyclerView rv_recommend = (RecyclerView) holder.getView(R.id.rv_recommend);
                // A new inner adapter is created on every bind, so the goods row always reflects
                // the current feed item's goods list.
                MultiItemTypeAdapter adapter = new CommonAdapter<GoodsSpec>(context, R.layout.item_home_rv_commodity, recommendWrapper.getGoods()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, GoodsSpec item, int pos) {
                        ImageView iv_pic = (ImageView) viewHolder.getView(R.id.iv_pic);
                        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                        TextView tv_price = (TextView) viewHolder.getView(R.id.tv_price);
                        viewHolder.setText(R.id.tv_name, item.getName());
                        viewHolder.setText(R.id.tv_price, "¥" + MoneyUtils.format(item.getSalePrice()));
                        GlideImageUtils.loadBorderedImage(context, item.getImgUrl(), iv_pic, 5);
                        // Transition attributes are set per position, so the detail screen can
                        // animate from this picture, name and price.
                        ActivityTransitionUtil.generateCommodityTransitionAttribute(context, iv_pic, tv_name, tv_price, pos);
                    }
                };
                rv_recommend.setAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_recommend.setLayoutManager(layoutManager);
                // Tapping a goods card passes only its id to the detail screen.
                adapter.setOnItemClickListener((MultiItemTypeAdapter.OnItemClickListener<GoodsSpec>) (parent, v, itemSpec, pos) -> {
                    Intent intent = new Intent(context, CommodityDetailActivity.class);
                    intent.putExtra("id", itemSpec.getId());
                    context.startActivity(intent);
                });

                TextView tv_more_recommend = (TextView) holder.getView(R.id.tv_more_recommend);
                //跳转到推荐商品页面
                tv_more_recommend.setOnClickListener(v -> {
                    Intent i = new Intent(context, RecommendCommodityActivity.class);
                    context.startActivity(i);
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_recommend;
            }
        });

        addItemViewDelegate(TYPE_FILTER_VIEW, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_FILTER_VIEW;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed bannerWrapper, int position) {
                // Overwriting the field means only the latest bound filter row receives later
                // listener and reset calls.
                filterView = (FilterView) holder.getView(R.id.filterView);
                filterView.setFilterData(bannerWrapper.getSlots());
                // Reapplies the stored listener so the one given to the constructor reaches the
                // newly bound FilterView.
                setFilterClickListener(HomeTypeAdapter.this.filterClickListener);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_filter_view;
            }
        });

        addItemViewDelegate(TYPE_MERCHANT, new ItemViewDelegate<HomeFeed>() {
            @Override
            public boolean isForViewType(HomeFeed item, int position) {
                return item.getType() == TYPE_MERCHANT;
            }

            @Override
            public void convert(ViewHolder holder, HomeFeed bannerWrapper, int position) {
                StoreInfo store = bannerWrapper.getStore();
                holder.setText(R.id.tv_name, store.getName());
                // Area names are joined with a trailing space after each one, so a non-empty
                // result ends with a space.
                StringBuffer labels = new StringBuffer();
                String[] areas = store.getAreas();
                if (areas != null) {
                    for (int i = 0; i < areas.length; i++) {
                        labels.append(areas[i] + " ");
                    }
                }
                holder.setText(R.id.tv_labels, labels.toString());
                holder.setText(R.id.tv_distance, store.getDistance());
                LinearLayout ll_discount = (LinearLayout) holder.getView(R.id.ll_discount);
                ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
                TextView tv_discount_count = (TextView) holder.getView(R.id.tv_discount_count);
                GlideImageUtils.loadBorderedImage(context, store.getImgUrl(), iv_pic, 5);

                // The holder is reused across merchants, so discount rows from the previous
                // binding are cleared before new ones are added.
                ll_discount.removeAllViews();
                // The discount block is shown when there is at least one goods item; the count
                // label only when there are more than two.
                if (store.getGoods() == null || store.getGoods().size() <= 0) {
                    holder.setVisible(R.id.ll_discount, false);
                } else {
                    holder.setVisible(R.id.ll_discount, true);
                }

                if (store.getGoods() == null || store.getGoods().size() <= 2) {
                    holder.setVisible(R.id.tv_discount_count, false);
                } else {
                    holder.setVisible(R.id.tv_discount_count, true);
                }
                // Shows at most two discount rows; for example 4 goods give the label "4个优惠", the
                // first two rows and a tap handler on the label that calls bindDiscounts.
                if (store.getGoods() != null && store.getGoods().size() > 0) {
                    int count = store.getGoods().size();
                    holder.setText(R.id.tv_discount_count, count + "个优惠");
                    if (count > 2) {
                        tv_discount_count.setOnClickListener((v) -> bindDiscounts(ll_discount, store.getGoods(), position));
                        count = 2;
                    }
                    for (int i = 0; i < count; i++) {
                        InfoItem item = store.getGoods().get(i);
                        // Each row is inflated without a parent and then added to ll_discount.
                        View discountView = LayoutInflater.from(context).inflate(R.layout.view_discount_item, null);
                        ((TextView) discountView.findViewById(R.id.tv_name)).setText(item.getName());
                        ImageView ic_discount = (ImageView) discountView.findViewById(R.id.iv_icon);
                        GlideImageUtils.loadImageDefault(item.getLabel(), ic_discount);
                        ll_discount.addView(discountView);
                    }
                }


            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.fragment_home_type_merchant;
            }
        });
    }

    /**
     * Stores the listener and, if a filter row is already bound, passes it on at once; otherwise
     * the next filter-row bind applies it.
     */
    public void setFilterClickListener(FilterView.OnFilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
        if (filterView != null) {
            filterView.setOnFilterClickListener(filterClickListener);
        }
    }

    public void resetFilter() {
        if (filterView != null) {
            filterView.reset();
        }
    }

    /**
     * Switches the discount list between collapsed and full. With two rows shown the child count
     * is 2, so all goods are listed (5 goods give 5 rows); with more than two shown, it goes back
     * to the first two.
     */
    private void bindDiscounts(LinearLayout ll, List<InfoItem> goods, int pos) {
        int count = goods.size();
        if (ll.getChildCount() > 2) {
            count = 2;
        }

        ll.removeAllViews();
        for (int i = 0; i < count; i++) {
            InfoItem item = goods.get(i);
            View discountView = LayoutInflater.from(context).inflate(R.layout.view_discount_item, null);
            ((TextView) discountView.findViewById(R.id.tv_name)).setText(item.getName());
            ImageView ic_discount = (ImageView) discountView.findViewById(R.id.iv_icon);
            GlideImageUtils.loadImageDefault(item.getLabel(), ic_discount);
            ll.addView(discountView);
        }
    }

    /**
     * Carousel state shared by the adapter and ActivityPageChangeListener; these are single
     * fields, so all carousels bound by this adapter share them.
     */
    private boolean dragging = false;
    private long lastScrollTime = 0L;
    /**
     * Pager index of the real page the carousel should rest on; onPageSelected sets it and the
     * idle state jumps to it.
     */
    private int currentPage = 0;


    /**
     * Builds pages as [copy of last, activity 0 … activity n-1, copy of first], so 3 activities
     * give 5 pages. Each page's tag holds the real activity index. If the list is null or empty,
     * only the indicator is cleared and the pager keeps its old adapter.
     */
    private void bindActivityBanner(ViewPager activityViewPager, LinearLayout vpIndicator, List<ActiveBanner> activities) {
        List<View> viewPagerList = new ArrayList<>();

        vpIndicator.removeAllViews();
        if (activities != null && activities.size() > 0) {
            //如果有活动，循环添加，第一个为最后一个，最后一个为第一个，做到尾部与之链接，保证循环播放
            ImageView[] tips = new ImageView[activities.size()];

            View headerView = LayoutInflater.from(context).inflate(R.layout.item_home_viewpager_activity, null);
            View.OnClickListener clickListener = new ActivityClickListener(activities.get(activities.size() - 1));
            headerView.setOnClickListener(clickListener);
            ImageView iv = (ImageView) headerView.findViewById(R.id.iv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            double scale = 0.4;
            // The image is 40% of the screen width less 70dp, and the pager is 20dp taller; for a
            // 1080px screen where dip2px(70) is 210 and dip2px(20) is 60, the image is 348px and
            // the pager 408px.
            double imageHeight = (GlobalUtil.SCREEN_WIDTH - DisplayUtil.dip2px(70.0F)) * scale;
            activityViewPager.getLayoutParams().height = (int) (DisplayUtil.dip2px(20.0F) + imageHeight);
            layoutParams.height = (int) imageHeight;

            ActiveBanner ab = activities.get(activities.size() - 1);
            GlideImageUtils.loadTransformedImage(ab.getActiveImgUrl(), iv, 10);
            headerView.setTag(activities.size() - 1);
            viewPagerList.add(headerView);

            for (int i = 0; i < activities.size(); i++) {
                View activityView = LayoutInflater.from(context).inflate(R.layout.item_home_viewpager_activity, null);
                View.OnClickListener itemClickListener = new ActivityClickListener(activities.get(i));
                activityView.setOnClickListener(itemClickListener);

                ImageView iv_activity = (ImageView) activityView.findViewById(R.id.iv);
                RelativeLayout.LayoutParams pageLayoutParams = (RelativeLayout.LayoutParams) iv_activity.getLayoutParams();
                // Every real page reuses the height computed for the header copy, so all pages
                // match.
                pageLayoutParams.height = layoutParams.height;

                GlideImageUtils.loadTransformedImage(activities.get(i).getActiveImgUrl(), iv_activity, 10);

                activityView.setTag(i);
                viewPagerList.add(activityView);

                // Dots are made only for more than one activity; with a single one the tips array
                // keeps a null entry, which is why dot updates are guarded by the item count.
                if (activities.size() > 1) {
                    ImageView dot = new ImageView(context);
                    LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first dot starts selected to match the initial page 1; later dots get a
                    // 5dp left gap.
                    if (i == 0) {
                        dot.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_bit_dot_s));
                    } else {
                        dotLayoutParams.leftMargin = DisplayUtil.dip2px(context, 5.0F);
                        dot.setBackgroundResource(R.drawable.icon_dot_n);
                    }
                    tips[i] = dot;
                    vpIndicator.addView(dot, dotLayoutParams);
                }
            }

            vpIndicator.setVisibility(activities.size() > 1 ? View.VISIBLE : View.GONE);

            View footerView = LayoutInflater.from(context).inflate(R.layout.item_home_viewpager_activity, null);
            View.OnClickListener footerClickListener = new ActivityClickListener(activities.get(0));
            footerView.setOnClickListener(footerClickListener);
            ImageView footerImage = (ImageView) footerView.findViewById(R.id.iv);
            RelativeLayout.LayoutParams footerLayoutParams = (RelativeLayout.LayoutParams) footerImage.getLayoutParams();
            footerLayoutParams.height = layoutParams.height;
            GlideImageUtils.loadTransformedImage(activities.get(0).getActiveImgUrl(), footerImage, 10);
            footerView.setTag(0);
            viewPagerList.add(footerView);

            activityViewPager.setAdapter(new ViewPagerAdapter(viewPagerList));
            // Keeping three pages on each side alive lets the neighbours that the negative margin
            // reveals stay drawn.
            activityViewPager.setOffscreenPageLimit(3);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((JYActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The negative page margin makes side pages overlap into view: a 1080px-wide screen
            // gives -360 + 10 = -350, and a 480px one gives -160 - 10 = -170.
            int diff = -10;
            //屏幕宽度不超过480像素时使用另一间距
            if (displayMetrics.widthPixels != 0 && displayMetrics.widthPixels <= 480) {
                diff = 10;
            }
            int pageMargin = -displayMetrics.widthPixels / 3 - diff;
            Logger.print("pageMargin = " + pageMargin);
            activityViewPager.setPageMargin(pageMargin);
            // The listener receives the full page list, including both copies, as its dotViews,
            // and uses its size to find the end copies.
            activityViewPager.setOnPageChangeListener(new ActivityPageChangeListener(activityViewPager, activities, viewPagerList, tips));
            activityViewPager.setPageTransformer(true, new ZoomPageTransformer());

            // 设置viewPager的初始界面为第一张图片
            activityViewPager.setCurrentItem(1);
        }
    }

    /**
     * Resets every dot and then highlights currentIndex, but only when that index lies inside the
     * array.
     */
    private void updateDots(ImageView[] tips, int currentIndex) {
        for (int i = 0; i < tips.length; i++) {
            tips[i].setBackgroundResource(R.drawable.icon_dot_n);
        }
        if (tips.length > currentIndex) {
            tips[currentIndex].setBackground(ContextCompat.getDrawable(context, R.drawable.icon_bit_dot_s));
        }
    }


    /**
     * Maps pager positions to real pages and keeps the dots in step; it writes the adapter's
     * shared dragging, lastScrollTime and currentPage fields.
     */
    class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {
        private List<View> dotViews;
        private ViewPager pager;
        private List<ActiveBanner> items;

        private ImageView[] dots;

        public ActivityPageChangeListener(ViewPager pager, List<ActiveBanner> items, List<View> dotViews, ImageView[] dots) {
            this.pager = pager;
            this.items = items;
            this.dotViews = dotViews;
            this.dots = dots;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle the pager jumps without animation to currentPage, so landing on a copy page
            // silently becomes its real page.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Returns early so dragging stays true until the scroll settles or goes idle.
                dragging = true;
                return;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                lastScrollTime = System.currentTimeMillis();
                pager.setCurrentItem(currentPage, false);
            }
            dragging = false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // count is the index of the end copy; with 3 activities there are 5 pages, so count is
            // 4: position 0 maps to 3 and position 4 to 1.
            int count = dotViews.size() - 1;
            currentPage = position;
            if (position == 0) {
                currentPage = count - 1;
            } else if (position == count) {
                currentPage = 1;
            }

            // Real pages are 1..n, so subtracting 1 gives the dot index 0..n-1.
            int index = currentPage - 1;
            if (items.size() > 1) {
                updateDots(dots, index % dotViews.size());
            }
        }
    }

    /**
     * Keeps the centred page at full size, shrinks others and fades them between full and half
     * opacity.
     */
    public class ZoomPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float ALPHA_BASE = 0.5f;

        private static final float MIN_Z_SCALE = 0.85f;


        @SuppressLint("NewApi")
        @Override
        public void transformPage(View view, float position) {
            if (position == 0) {
                //正常居中，大小适中
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
                view.setTranslationZ(1.0f);
            } else {
                //缩小并降低透明度
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Elevation follows the same curve, so nearer pages draw above farther ones.
                float z = Math.max(MIN_Z_SCALE, 1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(((scale - MIN_SCALE) / (1 - MIN_SCALE)) * ALPHA_BASE + ALPHA_BASE);
                view.setTranslationZ(z);
            }
        }
    }

    /**
     * Each page holds the activity it was built from: the leading copy holds the last activity and
     * the trailing copy holds the first.
     */
    private class ActivityClickListener implements View.OnClickListener {

        private ActiveBanner item;

        public ActivityClickListener(ActiveBanner item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Every activity opens as banner type LINK_TYPE_H5 with its own id.
            BannerFragment.openBanner(context, BannerItem.LINK_TYPE_H5, item.getId());
        }
    }
}
