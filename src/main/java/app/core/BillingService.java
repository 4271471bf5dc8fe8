package app.core;

/**
 * Billing operations; check isConnected, isReady and isSupported before calling the rest.
 */
public abstract interface BillingService {
  public abstract boolean isConnected();

  public abstract boolean isReady();

  public abstract boolean isSupported();

  public abstract void restore(AdData data);

  public abstract void consume(AdData data);

  public abstract void purchase(AdData data);

  public abstract void queryItems(String[] skus);
}
