/*
 * Lets the user pick images from the device's photo directories, up to a maximum count. loadData
 * fetches the directories through FileFilter and picks a starting one: Camera or 相册, else the
 * first. It fills imageLists, which the grid adapter shows, and the bottom sheet lists every
 * directory and swaps imageLists when one is tapped. Ticks reported by the adapter build
 * mSelectedList, which outlives directory switches and is reapplied to each shown list by
 * refreshSelectedList. Preview opens the chosen paths, and confirming posts the selection and then
 * closes the screen. onCreate must read the intent extras and bind the views before initView runs.
 */
package com.zalnotra.view.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ImageFile;
import com.zalnotra.ddz8.bean.PageResult;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.image.ImageDisplayHelper;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.FileFilter;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.view.addimage.loader.ImageLoaderInterface;
import com.zalnotra.view.addimage.viewpluimg.PlusImageActivity;
import com.zalnotra.view.review.adapter.ImagePickAdapter;
import com.zalnotra.view.review.callback.FilterResultCallback;
import com.zalnotra.view.review.decoration.DividerGridItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener;
import com.common.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
public class ImagePickActivity extends JYActivity {
    /**
     * Directory list inside the bottom sheet; initView looks it up from the dialog, and
     * ButterKnife does not bind it.
     */
    RecyclerView dicRecycle;
    public static final int REQUEST_CODE_TAKE_IMAGE = 0x58;
    public static final int REQUEST_CODE_BROWSER_IMAGE = 0x02;
    public static final String IMAGE_BROWSER_SELECTED_NUMBER = "ImageBrowserSelectedNumber";
    public static final String RESULT_SELECT_IMAGE = "RESULT_SELECT_IMAGE";
    public static final String SELECT_PICTURE_TO_FIELD = "SELECT_PICTURE_TO_FIELD";
    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String MAX_NUMBER = "MAX_NUMBER";
    public static final String TYPE_ATTACHMENT = "TYPE_ATTACHMENT";
    /**
     * Used when the launching intent has no MAX_NUMBER extra.
     */
    public static final int DEFAULT_MAX_NUMBER = 12;
    public static final int COLUMN_NUMBER = 3;

    BottomSheetDialog bottomSheetDialog;
    /**
     * Adapter for the bottom-sheet directory list, backed by dicList.
     */
    private CommonAdapter<PageResult<ImageFile>> dicAdapter;

    @BindView(R.id.rv_image_pick)
    RecyclerView rvImagePick;
    @BindView(R.id.tv_select_pic)
    TextView tvSelectPic;
    @BindView(R.id.tv_display)
    TextView tvDisplay;
    // 已选择图片的个数
    private int mCurrentNumber = 0;

    private int mMaxNumber;

    private ImagePickAdapter mAdapter;

    private boolean isNeedCamera;

    /**
     * Selected images across all directories; it is kept when the shown directory changes, so
     * ticks can be restored from it.
     */
    private ArrayList<ImageFile> mSelectedList = new ArrayList<>();
    /**
     * Images of the directory on show; it is refilled in place rather than replaced, and handed to
     * the grid adapter.
     */
    private ArrayList<ImageFile> imageLists = new ArrayList<>();
    /**
     * One PageResult per photo directory: getNextCursor is its display name, getMessage is the id
     * passed to setDirectoryId, getItems holds its images, and a getTotal of 1 marks the chosen
     * entry.
     */
    private List<PageResult<ImageFile>> dicList = new ArrayList<>();

    private void initView() {
        // Confirming posts mSelectedList on mRxManager under SELECT_PICTURE_TO_FIELD and then
        // closes the screen.
        setConfirmListener(v -> {
            mRxManager.post(SELECT_PICTURE_TO_FIELD, mSelectedList);
            finish();
        });
        loadData();
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN_NUMBER);
        rvImagePick.setLayoutManager(layoutManager);
        // The adapter gets the camera flag and the limit that onCreate read from the intent.
        mAdapter = new ImagePickAdapter(imageLists, this, isNeedCamera, mMaxNumber);
        // isSelected is true for a newly ticked image; mCurrentNumber is kept equal to
        // mSelectedList.size() here.
        mAdapter.setmListener((isSelected, imageFile) -> {//选中回调
            // 共同处理
            if (isSelected) {
                mSelectedList.add(imageFile);
                mCurrentNumber++;
                Logger.error("", "---------add----" + imageFile.getName());
            } else {
                mSelectedList.remove(imageFile);
                mCurrentNumber--;
                Logger.error("", "---------remove----" + imageFile.getName());
            }
            // 刷新确定按钮的标题
            setConfirmText("确定" + "(" + mCurrentNumber + "/" + mMaxNumber + ")");
            tvDisplay.setText("预览(" + mCurrentNumber + ")");
        });
        rvImagePick.setAdapter(mAdapter);
        // Spaces the grid cells with 2dp white dividers.
        rvImagePick.addItemDecoration(new DividerGridItemDecoration(DisplayUtil.dip2px(this, 2), getResources().getColor(R.color.white)));

        //弹出相册选择框
        bottomSheetDialog = new BottomSheetDialog(this);
        //view实例可以在使用该BottomSheetDialog的类中能直接findViewById找到控件
        View view = getLayoutInflater().inflate(R.layout.bottom_select_dic_layout, null);
        bottomSheetDialog.setContentView(view);
        // The behavior belongs to the sheet's container, the parent of the inflated view, so it is
        // taken after setContentView; dismissing resets it to collapsed so the next show starts
        // collapsed.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetDialog.setOnDismissListener(dialog -> behavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
        dicRecycle = bottomSheetDialog.findViewById(R.id.dic_recycle);
        dicAdapter = new CommonAdapter<PageResult<ImageFile>>(ImagePickActivity.this, R.layout.item_picker_image_dic, dicList) {
            @Override
            protected void convert(ViewHolder holder, PageResult<ImageFile> page, int pos) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name_dic);
                // The Camera and Screenshots directories get localized labels; any other name is
                // shown as it is.
                if (page.getNextCursor().equals("Camera")) {
                    tvName.setText("相机");
                } else if (page.getNextCursor().equals("Screenshots")) {
                    tvName.setText("手机截屏");
                } else {
                    tvName.setText(page.getNextCursor());
                }
                holder.setText(R.id.tv_count, page.getItems().size() + "张");
                ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
                // An empty directory shows the default icon instead of a thumbnail of its first
                // image.
                if (page.getItems().size() > 0) {
                    ImageDisplayHelper.showImage(ivPic, page.getItems().get(0).getPath(), null);
                } else {
                    ImageDisplayHelper.showImage(ivPic, R.drawable.icon_normal_default, null);
                }
                ImageView ivState = (ImageView) holder.getView(R.id.iv_state);
                // Only the entry with total 1, the one chosen in loadData or onItemClick, gets the
                // selected state icon.
                if (page.getTotal() == 1) {
                    ivState.setSelected(true);
                } else {
                    ivState.setSelected(false);
                }
            }
        };
        dicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, Object o, int position) {
                // Tapping a directory relabels the picker, points the adapter at the new directory
                // id, marks that entry chosen and swaps the grid contents.
                imageLists.clear();
                PageResult<ImageFile> page = (PageResult<ImageFile>) o;
                if (page.getNextCursor().equals("Camera")) {
                    tvSelectPic.setText("相机");
                } else if (page.getNextCursor().equals("Screenshots")) {
                    tvSelectPic.setText("手机截屏");
                } else {
                    tvSelectPic.setText(page.getNextCursor());
                }
                mAdapter.setDirectoryId(page.getMessage());
                // Exactly one entry ends with total 1; for example, with three directories and
                // position 1 the totals become 2, 1, 2.
                for (int i = 0; i < dicList.size(); i++) {
                    if (i == position) {
                        dicList.get(i).setTotal(1);
                    } else {
                        dicList.get(i).setTotal(2);
                    }
                }
                dicAdapter.notifyDataSetChanged();
                // Ticks are set on the new directory's items before they are shown, so an image
                // picked elsewhere that is still in mSelectedList, matched through contains,
                // appears ticked here.
                refreshSelectedList(dicList.get(position).getItems());
                imageLists.addAll(dicList.get(position).getItems());
                mAdapter.notifyDataSetChanged();

                bottomSheetDialog.dismiss();
            }
        });
        dicRecycle.setAdapter(dicAdapter);
        dicRecycle.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        // Queries device images grouped by directory and, in the callback, picks the directory to
        // show first.
        FileFilter.getImages(this, new FilterResultCallback<ImageFile>() {
            @Override
            public void onResult(List<PageResult<ImageFile>> pageList) {
                // 重新加载时先清空旧的目录，避免重复
                dicList.clear();
                dicList.addAll(pageList);
                for (PageResult<ImageFile> page : dicList) {
                    // The first entry named Camera or 相册 wins and the loop stops there; Camera is
                    // relabelled, while 相册 is shown under its own name.
                    if (page.getNextCursor().equals("Camera") || page.getNextCursor().equals("相册")) {
                        if (page.getNextCursor().equals("Camera"))
                            tvSelectPic.setText("相机");
                        else
                            tvSelectPic.setText(page.getNextCursor());
                        mAdapter.setDirectoryId(page.getMessage());
                        imageLists.clear();
                        imageLists.addAll(page.getItems());
                        page.setTotal(1);
                        break;
                    }
                }
                //没有相机目录，手动赋值给第一个相册
                if (imageLists.size() < 1 && dicList.size() > 0) {
                    imageLists.clear();
                    PageResult<ImageFile> page = dicList.get(0);
                    tvSelectPic.setText(page.getNextCursor());
                    mAdapter.setDirectoryId(page.getMessage());
                    imageLists.addAll(page.getItems());
                    page.setTotal(1);
                }
                // The reloaded images take their ticks from the selection.
                refreshSelectedList(imageLists);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears every item's flag, then sets it only for items that mSelectedList contains, so each
     * call fully rewrites the ticks of the given list; an empty list changes nothing.
     */
    private void refreshSelectedList(List<ImageFile> imageItems) {
        for (ImageFile imageFile : imageItems) {
            imageFile.setSelected(false);
            if (mSelectedList.contains(imageFile)) imageFile.setSelected(true);
        }
    }

    /**
     * Returns the live field itself, not a copy.
     */
    public ArrayList<ImageFile> getmSelectedList() {
        return mSelectedList;
    }

    /**
     * 处理图片浏览界面和拍照返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the image browser with RESULT_OK replaces the selection with the
        // browser's list and count, then reapplies ticks to the shown directory.
        if (REQUEST_CODE_BROWSER_IMAGE == requestCode) {
            if (resultCode == RESULT_OK) {// 从图片浏览界面回来，已经选择了图片
                List<ImageFile> list = data.getParcelableArrayListExtra(RESULT_SELECT_IMAGE);
                // The count comes from its own extra, defaulting to 0, rather than from the list
                // size.
                mCurrentNumber = data.getIntExtra(IMAGE_BROWSER_SELECTED_NUMBER, 0);
                // 从adapter中刷新当前已经选择的图片个数
                mAdapter.setCurrentNumber(mCurrentNumber);
                mSelectedList.clear();//暂时选中的数据
                mSelectedList.addAll(list);
                refreshSelectedList(imageLists);
                Logger.error("", "---------" + imageLists.size());
                // 刷新确定按钮的标题
                setConfirmText("确定" + "(" + mCurrentNumber + "/" + mMaxNumber + ")");
                tvDisplay.setText("预览(" + mCurrentNumber + ")");
                mAdapter.notifyDataSetChanged();
            }
        }
        // Checked separately from the browser result; after a photo is taken, the media scanner is
        // told about the file at the adapter's mImagePath, and directories are reloaded so the new
        // image appears.
        if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(mAdapter.mImagePath)));
                sendBroadcast(intent);
                loadData();
            }
        }
    }

    @OnClick({R.id.tv_display, R.id.tv_select_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_pic:
                // Refreshes the directory rows so their selected icons match the current totals
                // before the sheet opens.
                dicAdapter.notifyDataSetChanged();
                bottomSheetDialog.show();
                break;
            case R.id.tv_display:
                Logger.error("", "------" + mSelectedList.size() + "当前" + imageLists.size());
                // Previewing with nothing selected only shows a toast.
                if (mCurrentNumber < 1) {
                    ToastUtil.showToast(this, "请选择图片");
                    return;
                }
                // Paths are collected in selection order and the viewer opens at the first one; it
                // is started with startActivity, so no result comes back to onActivityResult.
                ArrayList<String> images = new ArrayList<>();
                ArrayList<ImageFile> files = getmSelectedList();
                for (int j = 0; j < files.size(); j++) {
                    images.add(files.get(j).getPath());
                }
                startActivity(PlusImageActivity.getNewIntent(images, 0, false, new ImageLoaderConfig()));
                break;
        }
    }

    // 自定义加载器控件
    public class ImageLoaderConfig implements ImageLoaderInterface<ImageView> {
        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }

        /**
         * Any path object becomes a string through String.valueOf before loading, so a null path
         * becomes the text null.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideImageUtils.loadImageWithPlaceholder(String.valueOf(path), imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView uses them, and the limit and camera flag must be
        // read before the adapter is built there; the limit defaults to 12 and the camera to off.
        setContentView(R.layout.activity_image_pick);
        ButterKnife.bind(this);
        setTitleText("相册");
        mMaxNumber = getIntent().getIntExtra(MAX_NUMBER, DEFAULT_MAX_NUMBER);
        isNeedCamera = getIntent().getBooleanExtra(IS_NEED_CAMERA, false);
        initView();
    }
}
