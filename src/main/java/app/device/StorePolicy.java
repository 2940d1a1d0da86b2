package app.device;

/**
 * How a value stored through UtdidHelper.setStoredValue is kept.
 */
public interface StorePolicy {
}
