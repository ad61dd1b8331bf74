package callback;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/**
 * A payee list's screen hears here what the user did to the payee at position: a favourite
 * toggled, or a payee to delete (flag tells which way).
 */
public interface PayeeActionListener {
    void onPayeeAction(int position, Beneficiary beneficiary, boolean flag);
}
