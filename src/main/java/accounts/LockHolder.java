/*
 * An empty class. DepositsAdapter holds one instance in its lock field.
 */
package accounts;

public final class LockHolder {
}
