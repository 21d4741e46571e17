/*
 * Callback interface notified when an animation starts and when it ends.
 */
package com.syvevel.vasantham.common;

public interface SmallBangListener {

    void onAnimationEnd();

    void onAnimationStart();
}
