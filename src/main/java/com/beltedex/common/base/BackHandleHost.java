package com.beltedex.common.base;

/**
 * Activities hosting a BackHandleFragment implement this interface
 */
public interface BackHandleHost {
    /**
     * Called from each fragment's onStart, so the same fragment may arrive more than once.
     */
    void registerFragment(BackHandleFragment fragment);
}
