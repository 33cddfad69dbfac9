/*
 * Shows an update prompt built from the arguments set in newInstance. When the user accepts and
 * storage permissions are granted, it starts DownLoadIntentService with the download address. When
 * the update is marked mandatory, the dialog cannot be closed by its close button, the back key or
 * an outside touch. SITE_URL is also sent by the download service as its Referer header.
 */
package com.zalnotra.frame.update;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.PermissionUtil;
import com.zalnotra.utils.ToastUtil;

public class UpdateDialogFragment extends DialogFragment {
    public static final String SITE_URL = "http://www.app-vendor.example";
    /**
     * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String KEY_ADDRESS = "ADDRESS";
    private static final String KEY_FILE_SIZE = "FILE_SIZE";
    private static final String KEY_DESC = "DESC";
    private static final String KEY_LAST_VERSION = "LAST_VERSION";
    private static final String KEY_IS_MUST = "IS_MUST";


    /**
     * Filled from the arguments in onCreateView and read by startDownload; an empty or null value
     * means nothing is downloaded.
     */
    private String downloadAddress = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style, so the inflated layout supplies the whole look of the dialog.
        setStyle(STYLE_NO_FRAME, R.style.UpdateAlertDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_layout, null);
        //取值
        Bundle bundle = getArguments();
        String currentVersion = bundle.getString(KEY_LAST_VERSION);
        String fileSize = bundle.getString(KEY_FILE_SIZE);
        String desc = bundle.getString(KEY_DESC);
        downloadAddress = bundle.getString(KEY_ADDRESS);
        // getInt returns 0 when the key is absent, which counts as an optional update.
        int isMust = bundle.getInt(KEY_IS_MUST);

        ImageView negativeButton = view.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView positiveButton = view.findViewById(R.id.positiveButton);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(desc);

        // Mandatory only for exactly 1; any other value leaves the dialog closable.
        if (isMust == 1) {
            negativeButton.setVisibility(View.GONE);
            setCancelable(false);
            // getDialog() is available here because DialogFragment creates the dialog before
            // onCreateView.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key keeps the mandatory dialog open; other keys pass
                    // through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            setCancelable(true);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download starts only when PermissionUtil reports both storage permissions as
                // granted.
                PermissionUtil.requestPermissions(getActivity(), "获取读写权限失败！", granted -> {
                    if (granted) {
                        startDownload();
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("Permission", "onRequestPermissionsResult UpdateDialog：===========================> " + requestCode);
        // Only the first result decides. Granted starts the download; denied closes the dialog and
        // shows a failure toast. An empty result goes to the default handling.
        if (null != grantResults && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                dismiss();
                ToastUtil.showToastAtTop(getActivity(), "更新失败！错误原因：获取读写权限失败");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static UpdateDialogFragment newInstance(String desc, String currentVersion, String fileSize,
                                                   String address, int isMust) {
        // Arguments go through a Bundle so they survive the fragment being recreated.
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILE_SIZE, fileSize);
        bundle.putString(KEY_DESC, desc);
        bundle.putString(KEY_LAST_VERSION, currentVersion);
        bundle.putString(KEY_ADDRESS, address);
        bundle.putInt(KEY_IS_MUST, isMust);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void startDownload() {
        // The dialog is dismissed before the address check, so an empty address closes it without
        // downloading.
        dismiss();
        if (TextUtils.isEmpty(downloadAddress)) {
            return;
        }
        Intent downloadIntent = new Intent(getActivity(),
                DownLoadIntentService.class);
        downloadIntent.setAction(DownLoadIntentService.ACTION_UPDATE);
        downloadIntent.putExtra(DownLoadIntentService.EXTRA_URL, downloadAddress);
        // The service is started from the host activity, and the intent carries the only action
        // the service accepts.
        getActivity().startService(downloadIntent);
    }

}
