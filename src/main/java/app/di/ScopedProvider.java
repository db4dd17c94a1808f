package app.di;

import inject.InstanceProvider;

/**
 * A lazy initializer that loads the result from the given {@code
 * Provider} once. This retains the scope of the instance.
 */
public final class ScopedProvider implements InstanceProvider {
  /**
   * Sentinel that tells a value not yet computed apart from a factory that returned null, so null
   * results are cached too.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile InstanceProvider factory;
  public volatile Object instance;

  /**
   * A provider that is already scoped is returned as is, so wrapping twice never adds a second
   * layer.
   */
  public static InstanceProvider wrap(InstanceProvider provider) {
    if (provider instanceof ScopedProvider) {
      return provider;
    }
    ScopedProvider result = new ScopedProvider();
    result.instance = UNINITIALIZED;
    result.factory = provider;
    return result;
  }

  @Override
  public final Object get() {
    // Double-checked read. Both fields are volatile, so the unlocked read sees a fully published
    // instance.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (ScopedProvider.this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = factory.get();
          Object current = instance;
          // A recursive call may already have stored a different instance
          if (current != UNINITIALIZED && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                + current + " & " + result + ". This is likely due to a circular dependency.");
          }
          instance = result;
          // The factory is never called again, and dropping it lets what it holds be collected.
          factory = null;
        }
      }
    }
    return result;
  }
}
