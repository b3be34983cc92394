package com.jallavan.memorybooster.cleanmaster.ui.shimmer;

/**
 * Interface for a class to implement a shimmer animation.
 *
 */
public interface Shimmerable {

  /**
   * Getter method to find out if the animation was successfully set up.
   *
   * @return boolean True if the animation is set up and ready to be played, false otherwise.
   */
  boolean isAnimationSetUp();

  /**
   * Sets the shimmering flag to true or false.
   *
   * @param shimmering True or false to indicate if the view should be shimmering or not.
   */
  void setShimmering(boolean shimmering);

  /**
   * Setter method for the {@link ShimmerHelper.AnimationSetupCallback} callback, which is
   * notified once the animation has been set up.
   *
   * @param callback The {@link ShimmerHelper.AnimationSetupCallback} instance.
   */
  void setAnimationSetupCallback(ShimmerHelper.AnimationSetupCallback callback);

}
