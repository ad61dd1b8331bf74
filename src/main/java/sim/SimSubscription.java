package sim;

/**
 * One active SIM subscription, by its subscription id as text.
 */
public final class SimSubscription {
    public final String subscriptionId;

    public SimSubscription(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
