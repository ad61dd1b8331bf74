package listener;

/**
 * Marks a logged-in host screen (FundTransferActivity) that its child screens call back through
 * its own members.
 */
public interface SessionAwareCallback {
}
