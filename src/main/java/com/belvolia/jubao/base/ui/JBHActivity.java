/*
 * Empty abstract activity base that inherits the lifecycle-bound subscription support of
 * RxLifecycle.
 */
package com.belvolia.jubao.base.ui;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class JBHActivity extends RxAppCompatActivity {
}
