/*
 * Declares an activity whose onCreate only defers to the JYActivity base and adds nothing.
 */
package com.zalnotra.view.review;

import android.os.Bundle;

import com.zalnotra.frame.JYActivity;

public class ReViewActivity extends JYActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
