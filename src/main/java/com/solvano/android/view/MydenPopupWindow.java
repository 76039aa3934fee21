package com.solvano.android.view;

import android.widget.PopupWindow;

/**
 * The location pop-up's window.
 */
public class MydenPopupWindow extends PopupWindow {
}
