package app.listeners;

/**
 * The screen that hosts a NotificationAdapter; a row's delete button removes the row from that
 * screen's adapter.
 */
public interface ItemActionListener {
}
