package model;

import android.os.IInterface;

/**
 * Delegate object the maps service hands out through MapViewDelegate.getFragmentDelegateHolder.
 */
public interface MapViewHolder extends IInterface {
}
