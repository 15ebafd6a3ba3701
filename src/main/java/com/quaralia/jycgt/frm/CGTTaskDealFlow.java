/*
 * Routes one parsed server reply to caller callbacks. dealFlow reads ReturnInfo.Code from the
 * JsonObject. A null reply or code "0" goes to ErrorOperation with a message, and code "1" goes to
 * SuccessOperation. Either callback may be null; with no error handler, the message is shown as a
 * short toast instead.
 */
package com.quaralia.jycgt.frm;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.utils.ToastUtil;
import com.google.gson.JsonObject;

public class CGTTaskDealFlow
{

	BaseActivity context;

	JsonObject jsonObj;

	SuccessOperation successOperation;

	ErrorOperation errorOperation;

	public CGTTaskDealFlow(BaseActivity context, JsonObject jsonObj, SuccessOperation successOperation,
			ErrorOperation errorOperation)
	{
		this.context = context;
		this.jsonObj = jsonObj;
		this.successOperation = successOperation;
		this.errorOperation = errorOperation;

	}

	public void dealFlow()
	{
		// 请求超时
		if (this.jsonObj == null)
		{
			if (this.errorOperation == null)
				ToastUtil.toastShort(this.context, "网络请求超时");
			else
				this.errorOperation.deal("网络请求超时");
		}
		else
		{
			JsonObject returnInfo = this.jsonObj.get("ReturnInfo").getAsJsonObject();
			String returnCode = returnInfo.get("Code").getAsString();
			// Codes other than "0" and "1" fall through both branches, so no callback runs and
			// nothing is shown.
			if (returnCode.equals("0"))
			{
				// Starts empty so that a reply without Description still reaches the handler, as
				// an empty message.
				String returnDescription = "";
				if (returnInfo.has("Description"))
				{
					returnDescription = returnInfo.get("Description").getAsString();
				}
				if (this.errorOperation == null)
					ToastUtil.toastShort(this.context, returnDescription);
				else
					this.errorOperation.deal(returnDescription);
			}
			else if (returnCode.equals("1"))
			{
				if (this.successOperation != null)
					this.successOperation.deal();

			}

		}
	}

	public void toast(String message)
	{
		EpointToast.showShort(this.context, message);
	}

	public interface SuccessOperation
	{
		void deal();
	}

	public interface ErrorOperation
	{
		void deal(String ErrorMessage);
	}

}
