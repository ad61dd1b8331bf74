/*
 * Carries the pair of enum values, an action and a sub-action, that name which server operation a
 * request asks for. DeviceRequestPayload passes both to the constructor and turns the object into
 * JSON with Gson, so the two fields become the keys "action" and "subAction", and each value is
 * sent as its constant's name. The setters let a caller change either value after construction.
 */
package com.misanor.rscb.common.services;

public class BaseRequest
{
	private Action action;
	private SubAction subAction;


	/**
	 * Takes the sub-action first and the action second, the reverse of the field order. The two
	 * parameters have different enum types, so passing them the wrong way round fails to compile.
	 * Either may be null, and the object then carries null for that field.
	 */
	public BaseRequest(SubAction subAction, Action action)
	{
		this.action = action;
		this.subAction = subAction;
	}

	/**
	 * Names sent as the sub-action. It shares most constants with Action but not all: it has
	 * entries such as BBPSUtilityService, FetchBillService and PayBillService that Action lacks,
	 * so a value cannot always be mapped to Action by name. Because Gson writes the constant name,
	 * renaming a constant changes the text that is sent.
	 */
	public enum SubAction
	{
		CIFValidation, AccountAndMobileVerification, GetBranchStateList,
		GetBranchCityList, GetBranchAreaList, LocateBranch, GetProductInfo, GetContactInfo, Submitfeedback, GetBannerImages,
		RegisterViaBranchTokenService, CompleteRegistrationService,CheckUpdateService,CustomerLoginService,
		AddBeneficiary, AccountHolderNameAccNumber, ValidateBeneficiary, ChangeTransactionPinService,
		ViewBeneficiary, DeleteBeneficiary,ChangeLoginPinService,Logout,MobileVerificationService,
		BalanceEnquiryService,AccountStatementService,
		GetFAQs, WhatsNewService, MiniStatementService,LoanStatementPDFService,FetchAllAccountsService,AccountDetailsService,
		FundsTransferService,ForgotPassword,DisableServices,ResetTransactionPin,ChequeBookRequestService,
		ChequeStatusInquiryService,RequestStopChequeService,ResendService,IssueNewDebitCard,ReIssueDebitCard,
		AddReferFriend,UpdateNomineeService,GetNomineeCodes,GetNomineeCity,GetNomineeState,UpdateFavourates,
		GenerateMMIDService,RetrieveMMIDService,CancelMMIDService,ComplaintService,TrackRequestService,
		ComplaintFetch,GetInsArea,GetInsSubArea,GetDebitCardList,BlockUnblockDebitCard,ValidateTpinFIS,ValidateOTPFIS,
		DebitCardVerificationService,NotificationService,GetFeedbackMst,BBPSUtilityService,
		FetchBillService,PayBillService,ComplaintServices,BBPSComplaintServices,TermDepositInquiry,TermDepositOpening,
		EnableDisableBiometric,MPASSBOOK,GenerateBioMetricToken,InterestCertificate,OtpGenerationService,EnableDisableLoginOtp,
		OtpVerificationsService,ValidateTPINService,SendPdfViaEmailService,MpassBookPDFtService,TermDepositMiniStatementService
		,AccountStatementPDFService,SylaLixInquiry,SylaLix,IntrestRatePdfService

	}

	/**
	 * Names sent as the action. Beyond the constants it shares with SubAction, it adds finer steps
	 * such as GetBillers, FetchBill, PayBill and GetComplaintStatus that have no SubAction of the
	 * same name.
	 */
	public enum Action
	{
		CIFValidation, AccountAndMobileVerification,GetBranchStateList,CheckUpdateService,
		GetBranchCityList, GetBranchAreaList, LocateBranch, GetProductInfo, GetContactInfo, Submitfeedback,GetBannerImages,
		RegisterViaBranchTokenService,LoanStatementPDFService,
		CompleteRegistrationService,
		CustomerLoginService,AddBeneficiary,ValidateBeneficiary,ChangeTransactionPinService,
		ViewBeneficiary,DeleteBeneficiary,ChangeLoginPinService,Logout,MobileVerificationService,BalanceEnquiryService,
		AccountStatementService, GetFAQs, WhatsNewService, MiniStatementService,FetchAllAccountsService,AccountDetailsService,
		FundsTransferService,ForgotPassword,DisableServices,AccountHolderNameAccNumber,ResetTransactionPin,
		ChequeBookRequestService,ChequeStatusInquiryService,RequestStopChequeService,ResendService,
		IssueNewDebitCard,ReIssueDebitCard,AddReferFriend,UpdateNomineeService,ComplaintFetch,GetNomineeCodes,
		GetNomineeState, GetNomineeCity,UpdateFavourates,GenerateMMIDService,RetrieveMMIDService,CancelMMIDService,
		ComplaintService,TrackRequestService,GetInsArea,GetInsSubArea,GetDebitCardList,BlockUnblockDebitCard,
		ValidateTpinFIS,ValidateOTPFIS,DebitCardVerificationService,NotificationService,GetFeedbackMst,
		GetLocations,GetBillers,GetParameters,GetBillerCategories,FetchBill,GetCCF,PayBill,GetTransactionStatus,
		RegisterComplaint,GetLastTransaction,GetComplaintStatus,TermDepositInquiry,TermDepositOpening,EnableDisableBiometric,
		MPASSBOOK,GenerateBioMetricToken,InterestCertificate,OtpGenerationService,EnableDisableLoginOtp,
		OtpVerificationsService,ValidateTPINService,SendPdfViaEmailService,MpassBookPDFtService,TermDepositMiniStatementService
		,AccountStatementPDFService,SylaLixInquiry,SylaLix,IntrestRatePdfService

	}

	public Action getAction() {
		return action;
	}

	public SubAction getSubAction() {
		return subAction;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void setSubAction(SubAction subAction) {
		this.subAction = subAction;
	}
}
