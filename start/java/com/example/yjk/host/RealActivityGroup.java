package com.example.yjk.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real ActivityGroup run under Robolectric, so a tab's activity is created and resumed. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
