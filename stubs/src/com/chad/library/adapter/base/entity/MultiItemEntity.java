/* Stand-in for the BaseRecyclerViewAdapterHelper library (not served at a compatible version): an item that says which layout type it binds to. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
