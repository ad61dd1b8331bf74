package com.misanor.rscb.deposits;

import com.misanor.rscb.account.AccountInfoActivity;

/**
 * Details of one term deposit: the account details screen, opened with the same extras
 * (accountType, accTypeCode, accSubType, pagerPosition, tabPosition, accountDetails).
 */
public class DepositeInfoActivity extends AccountInfoActivity {
}
