/*
 * Wraps a list reply's items; with no setter, items stays null unless deserialization fills it.
 */
package com.mimelix.fireplayer.Models;

import java.util.List;

public class BaseListResponse<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
