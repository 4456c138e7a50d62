package com.mivorio.dev761382.app866633;

/**
 * Told which grid position was tapped.
 */
public interface ItemClickListener {
    void openPhotoDetail(int position);
}
