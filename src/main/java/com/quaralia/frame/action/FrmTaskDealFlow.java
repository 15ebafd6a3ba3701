package com.quaralia.frame.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.google.gson.JsonObject;

/**
 * Routes a reply of the OA / frame service to one of four handlers, reading it the way
 * MOACommonAction.checkReturn does:
 * <ul>
 * <li>no reply (null): the network failed → NetErrorOperation;</li>
 * <li>ReturnInfo.Code "0": the service refused the request → ServerErrorOperation;</li>
 * <li>ReturnInfo.Code "1" with BusinessInfo.Code "0": the request failed for a business reason
 * → BusinessErrorOperation with BusinessInfo.Description;</li>
 * <li>otherwise → BusinessOperation.</li>
 * </ul>
 * A null error handler leaves the message as a toast instead.
 */
public class FrmTaskDealFlow {

	BaseActivity context;

	JsonObject jsonObj;

	BusinessOperation businessOperation;

	BusinessErrorOperation businessErrorOperation;

	NetErrorOperation netErrorOperation;

	ServerErrorOperation serverErrorOperation;

	public FrmTaskDealFlow(BaseActivity context, JsonObject jsonObj, BusinessOperation businessOperation,
			BusinessErrorOperation businessErrorOperation, NetErrorOperation netErrorOperation,
			ServerErrorOperation serverErrorOperation) {
		this.context = context;
		this.jsonObj = jsonObj;
		this.businessOperation = businessOperation;
		this.businessErrorOperation = businessErrorOperation;
		this.netErrorOperation = netErrorOperation;
		this.serverErrorOperation = serverErrorOperation;
	}

	public void dealFlow() {
		if (jsonObj == null) {
			if (netErrorOperation == null) {
				EpointToast.showShort(context, "网络请求超时");
			} else {
				netErrorOperation.deal();
			}
			return;
		}
		JsonObject returnInfo = jsonObj.getAsJsonObject("ReturnInfo");
		String returnCode = returnInfo.get("Code").getAsString();
		if (returnCode.equals("0")) {
			if (serverErrorOperation == null) {
				EpointToast.showShort(context, returnInfo.get("Description").getAsString());
			} else {
				serverErrorOperation.deal();
			}
		} else if (returnCode.equals("1")
				&& jsonObj.getAsJsonObject("BusinessInfo").get("Code").getAsString().equals("0")) {
			String description = jsonObj.getAsJsonObject("BusinessInfo").get("Description").getAsString();
			if (businessErrorOperation == null) {
				EpointToast.showShort(context, description);
			} else {
				businessErrorOperation.deal(description);
			}
		} else {
			if (businessOperation != null) {
				businessOperation.deal();
			}
		}
	}

	public interface BusinessOperation {
		void deal();
	}

	public interface BusinessErrorOperation {
		void deal(String message);
	}

	public interface NetErrorOperation {
		void deal();
	}

	public interface ServerErrorOperation {
		void deal();
	}
}
