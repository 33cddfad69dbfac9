/*
 * Binds each view field of CityPickerActivity by its layout id and clears those fields again on
 * unbind. The constructor resolves every id from the source view with a required, typed lookup, so
 * a missing or mistyped view fails during binding. unbind works once and throws if it is called
 * again.
 */
package com.zalnotra.ddz8.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.view.SideLetterBar;

public class CityPickerActivity_ViewBinding implements Unbinder
{
    private CityPickerActivity target;

    @UiThread
    public CityPickerActivity_ViewBinding(CityPickerActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityPickerActivity_ViewBinding(CityPickerActivity target, View source)
    {
        this.target = target;
        // The field names in the quoted labels are used only in the error raised when a view is
        // missing or has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
        target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
        target.overlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'overlay'", TextView.class);
        target.searchBox = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchBox'", EditText.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
        target.mResultListView = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mResultListView'", ListView.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'clearBtn'", ImageView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'cancelBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // target doubles as the bound flag: it is nulled first, so a second call reaches the
        // exception instead of clearing the fields again.
        CityPickerActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            target.mListView = null;
            target.mSearchLayout = null;
            target.mLetterBar = null;
            target.overlay = null;
            target.searchBox = null;
            target.emptyView = null;
            target.mResultListView = null;
            target.clearBtn = null;
            target.cancelBtn = null;
        }
    }
}
