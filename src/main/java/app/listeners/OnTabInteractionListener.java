package app.listeners;

/**
 * Marks a host of the account and payee list tabs (AccountListFragment, PayeeTabsFragment); the
 * tabs call their host through its own members.
 */
public interface OnTabInteractionListener {
}
