/*
 * Declares a single refresh() callback for anything that can reload itself.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

public interface Refreshable {
    void refresh();
}
