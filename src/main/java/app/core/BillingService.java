/*
 * Hooks for billing and ads: three capability checks, three AdData event callbacks, and a request
 * to show reward items by SKU.
 */
package app.core;

/**
 * Billing operations; check canShowLevel1-3 before calling the rest.
 */
public abstract interface BillingService {
  public abstract boolean canShowLevel3();

  public abstract boolean canShowLevel1();

  public abstract boolean canShowLevel2();

  public abstract void onRewardShown(AdData data);

  public abstract void onAdShown(AdData data);

  public abstract void onAdClicked(AdData data);

  public abstract void showRewardItems(String[] skus);
}
