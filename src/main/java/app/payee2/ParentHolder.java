/*
 * SessionEvents.Listener that only keeps a reference to its FundTransferFragment and declares no
 * methods.
 */
package app.payee2;

import app.session.SessionEvents;

public final class ParentHolder implements SessionEvents.Listener {
    public final FundTransferFragment owner;

    public ParentHolder(FundTransferFragment owner) {
        this.owner = owner;
    }
}
